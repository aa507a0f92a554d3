/*
 * Lists the user's trade log as income and expense rows and opens a detail screen for a tapped
 * row. initViews builds the RecyclerView and its adapter. initRequest then fetches all entries in
 * one request behind a loading dialog, passes them to that adapter and toggles an empty-state
 * layout. If the adapter is null when the response arrives, the entries are not shown. The handler
 * is set to null in onDestroy, so an error that arrives later does nothing.
 */
package cn.obtelin.mine.controller.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obtelin.R;
import cn.obtelin.common.base.BaseActivityX;
import cn.obtelin.common.base.HeaderFooterRecyclerBaseAdapter;
import cn.obtelin.common.base.RecyclerBaseViewHolder;
import cn.obtelin.common.constant.AppConstant;
import cn.obtelin.common.custom.SpaceItemDecoration;
import cn.obtelin.common.network.HttpResponse;
import cn.obtelin.mine.model.bean.UsersAllTradelogResult;

public class MineProfitListActivity extends BaseActivityX {
    @BindView(R.id.recycler_profit_list)
    RecyclerView recycler_profit_list;
    @BindView(R.id.layout_empty)
    RelativeLayout layout_empty;
    @BindView(R.id.iv_back_page)
    ImageView iv_back_page;
    private HeaderFooterRecyclerBaseAdapter adapter;

    /**
     * Posts the dialog dismissal from onError to the main thread; it is set to null in onDestroy.
     */
    Handler handler = new Handler();

    @Override
    protected void setLayout() {
        this.setContentView(R.layout.mine_profit_list);
    }

    @Override
    protected void initViews() {
        super.initViews();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_profit_list.setLayoutManager(layoutManager);
        recycler_profit_list.addItemDecoration(new SpaceItemDecoration(0));
        adapter = new HeaderFooterRecyclerBaseAdapter<UsersAllTradelogResult.TradeCardx>(this, R.layout.mine_profit_item) {
            @Override
            public void bindData(RecyclerBaseViewHolder viewHolder, UsersAllTradelogResult.TradeCardx result, int position) {
                String price = "";
                // The sign comes from the mark: PLUS with amount 12.5 gives "+ ￥12.5", and MINUS
                // gives "- ￥12.5". Any other mark leaves the price empty.
                if (TextUtils.equals(result.getMark(), "PLUS")) {
                    price = "+ ￥" + result.getAmount();
                } else if (TextUtils.equals(result.getMark(), "MINUS")) {
                    price = "- ￥" + result.getAmount();
                }
                viewHolder.setText(R.id.txt_profit_price, price);
                viewHolder.setText(R.id.txt_profit_title, result.getTrade_title());
                viewHolder.setText(R.id.txt_profit_date, result.getTrade_time());

                // Copied into an effectively final local so the lambda can capture it; the detail
                // screen receives this formatted string as its amount.
                String finalPrice = price;
                viewHolder.setOnClickListener(R.id.layout_profit_item, view -> {
                    startActivity(MineProfitDetailActivity.newIntent(
                            MineProfitListActivity.this,
                            result.getMark(),
                            finalPrice,
                            result.getTrade_title(),
                            result.getTrade_time()));
                });
            }
        };
        recycler_profit_list.setAdapter(adapter);
    }

    @Override
    protected void initRequest() {
        super.initRequest();
        // The dialog is created before the request and shown after it is issued, and both
        // callbacks dismiss it.
        Dialog dialog = createRequestLoading(this);
        getRequestData(AppConstant.BASE_URL + AppConstant.GET_USERS_ALL_TRADELOG, new HttpResponse<UsersAllTradelogResult>(UsersAllTradelogResult.class) {
            @Override
            public void onSuccess(UsersAllTradelogResult usersAllTradelogResult) {
                if (usersAllTradelogResult != null && usersAllTradelogResult.getCode() == 0) {
                    if (adapter != null) {
                        adapter.setDataToAdapter(usersAllTradelogResult.getResult().getData(), false);
                    }

                    // The empty state is shown for a null or empty list and hidden otherwise; a
                    // non-zero code leaves it unchanged.
                    if (usersAllTradelogResult.getResult().getData() != null && usersAllTradelogResult.getResult().getData().size() > 0) {
                        layout_empty.setVisibility(View.GONE);
                    } else {
                        layout_empty.setVisibility(View.VISIBLE);
                    }
                }
                // Dismissed on every success, whatever the response code.
                if (dialog != null)
                    dialog.dismiss();
            }

            @Override
            public void onError(String s) {
                // After onDestroy the handler is null, so no dismissal is posted for a destroyed
                // activity.
                if (handler == null)
                    return;

                // Dismissal is posted to the main thread, and the empty layout is not changed on
                // error.
                handler.post(() -> {
                    if (dialog != null)
                        dialog.dismiss();
                });
            }
        }, true);
        if (dialog != null)
            dialog.show();
    }

    @OnClick(R.id.iv_back_page)
    public void onBack() {
        this.finish();
    }

    @OnClick(R.id.iv_next)
    public void onService() {
        startActivity(new Intent(this, StewardsServiceActivity.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the handler makes any later onError return early.
        handler = null;
    }
}
