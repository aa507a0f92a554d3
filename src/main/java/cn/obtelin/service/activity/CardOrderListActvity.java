/*
 * Lists the user's orders fetched from the server, one row per order with title, status, amount
 * and date. Tapping a row opens that order's detail page in a web view. initViews builds a
 * vertical RecyclerView and an adapter whose bindData fills each row. initRequest sends a GET for
 * all orders and gives the result list to that adapter. The adapter null check skips the update if
 * the response arrives before initViews has created it. Leaving through the back button or the
 * back key starts MainActivity and finishes this screen.
 */
package cn.obtelin.service.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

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
import cn.obtelin.common.main.MainActivity;
import cn.obtelin.common.network.HttpResponse;
import cn.obtelin.common.webview.ZtWebViewActivity;
import cn.obtelin.mine.model.bean.OrderInfoResult;

public class CardOrderListActvity extends BaseActivityX {

    @BindView(R.id.recycler_service_order_list)
    RecyclerView recycler_service_order_list;

    private HeaderFooterRecyclerBaseAdapter mFooterRecyclerAdapter;
    private LinearLayoutManager mlinearLayoutManager;
    private String strCardType;

    @Override
    protected void setLayout() {
        setContentView(R.layout.card_order_all_layout);
    }

    @Override
    protected void initViews() {
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            strCardType = extras.getString("strCardType");
        }
        mlinearLayoutManager = new LinearLayoutManager(this);
        mlinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_service_order_list.setLayoutManager(mlinearLayoutManager);
        recycler_service_order_list.addItemDecoration(new SpaceItemDecoration(0));

        // bindData runs for every visible row, including rows being recycled, so each view it
        // touches is set on every call.
        mFooterRecyclerAdapter = new HeaderFooterRecyclerBaseAdapter<OrderInfoResult.OrderInfoBean>(this, R.layout.card_order_item) {
            @Override
            public void bindData(RecyclerBaseViewHolder holder, final OrderInfoResult.OrderInfoBean data, int position) {

                holder.setText(R.id.txt_order_title, data.getService_title());

                TextView mStatus = holder.itemView.findViewById(R.id.txt_order_status);
                holder.setText(R.id.txt_order_status, data.getStatus_label());
                // The colour follows the status code while the text shows the server's label. Only
                // "ORDER_UNPAID" is red, and every other code, known or not, is black.
                if (data.getStatus().equals("ORDER_UNPAID")) {
                    mStatus.setTextColor(getResources().getColor(R.color.card_red_color));
                } else {
                    mStatus.setTextColor(getResources().getColor(R.color.card_black_color));
                }

                // The amount is shown after a yuan sign, so "30.00" appears as "￥30.00".
                holder.setText(R.id.txt_integration_price, "￥" + data.getPayable_amount());
                holder.setText(R.id.txt_order_date_time, data.getCreated_at());

                data.getOrder_number();
                // A new listener replaces the recycled row's old one. It captures this row's final
                // data, so a tap always opens the order now bound there.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String orderNumber = data.getOrder_number();
                        // The page URL is built from the order number; for example, number "N1"
                        // gives H5_TOTAL_URL + "/orderDetail?id=N1".
                        context.startActivity(ZtWebViewActivity.newIntent(context, AppConstant.H5_TOTAL_URL + "/orderDetail?id=" + orderNumber));
                    }
                });
            }
        };
        recycler_service_order_list.setAdapter(mFooterRecyclerAdapter);
        requestSendIntegration();
    }


    @OnClick({R.id.iv_back_page})
    public void clickiv_back_page() {
        // Back starts MainActivity explicitly and finishes this activity, instead of returning to
        // whatever screen launched it.
        Intent intent = new Intent(CardOrderListActvity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super.onKeyDown is never called, and false is returned for every key, including back
        // after this activity has finished.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(CardOrderListActvity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void requestSendIntegration() {
    }

    @Override
    protected void initRequest() {
        // The same dialog is dismissed in both onSuccess and onError, so it closes whatever the
        // outcome.
        Dialog progressLoading = createRequestLoading(this);
        HttpResponse response = new HttpResponse<OrderInfoResult>(OrderInfoResult.class) {

            @Override
            public void onSuccess(OrderInfoResult bean) {
                if (null != bean) {
                    // Only a non-null body with code 0 updates the list; any other code leaves the
                    // rows as they were.
                    if (bean.getCode() == 0) {

                        if (mFooterRecyclerAdapter != null) {
                            mFooterRecyclerAdapter.setDataToAdapter(bean.getResult(), false);
                        }

                    }
                }
                if (null != progressLoading) {
                    progressLoading.dismiss();
                }
            }

            @Override
            public void onError(String error) {
                if (null != progressLoading) {
                    progressLoading.dismiss();
                }
            }
        };
        String url = AppConstant.BASE_URL + "/orders?status=all";
        getRequestData(url, response, true);
        // The dialog is shown only after the request has been started.
        if (null != progressLoading) {
            progressLoading.show();
        }
    }

}
