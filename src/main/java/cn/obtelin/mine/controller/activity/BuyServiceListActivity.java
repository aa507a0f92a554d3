/*
 * Shows a list of service orders filtered by one status string. A static factory packs the status
 * into the launch intent. initViews reads it back to choose the title and build the row adapter,
 * then requestSendIntegration fetches the orders for that status and hands them to the adapter.
 * The orderType field is the state everything shares: it must be settled in initViews before the
 * request builds its URL and before setAnnounceType reads it. Tapping a row opens that order's
 * detail page in a web view.
 */
package cn.obtelin.mine.controller.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obtelin.R;
import cn.obtelin.common.base.BaseActivityX;
import cn.obtelin.common.base.RecyclerBaseAdapter;
import cn.obtelin.common.base.RecyclerBaseViewHolder;
import cn.obtelin.common.constant.AppConstant;
import cn.obtelin.common.custom.SpaceItemDecoration;
import cn.obtelin.common.network.HttpResponse;
import cn.obtelin.common.webview.ZtWebViewActivity;
import cn.obtelin.mine.model.bean.OrderInfoResult;
import cn.obtelin.weidget.ToastUtils;

public class BuyServiceListActivity extends BaseActivityX {
    @BindView(R.id.recycler_order_all_list)
    RecyclerView recycler_order_all_list;
    @BindView(R.id.tv_title)
    TextView tv_all_title;
    @BindView(R.id.tv_no_list)
    TextView tvNoList;
    /**
     * Created in initViews and filled only by a successful order request; rows bind through its
     * bindData override.
     */
    private RecyclerBaseAdapter<OrderInfoResult.OrderInfoBean> mFooterRecyclerAdapter;
    /**
     * Starts as ALL and is replaced by the intent extra whenever extras exist, so a launch without
     * extras lists every order.
     */
    private String orderType = "ALL";

    /**
     * Stores the status in a Bundle under the key orderType, the same key initViews reads back.
     */
    public static Intent newIntent(Context context, String orderType) {
        Intent intent = new Intent(context, BuyServiceListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("orderType", orderType);
        intent.putExtras(bundle);

        return intent;
    }

    /**
     * Each shortcut below fixes one status value. The strings must match those tested in
     * initViews, or the screen falls back to the generic title.
     */
    public static Intent all(Context context) {
        return newIntent(context, "ALL");
    }


    public static Intent unpayed(Context context) {
        return newIntent(context, "PAY_UNPAYED");
    }


    public static Intent paid(Context context) {
        return newIntent(context, "PAY_PAID");
    }


    public static Intent ing(Context context) {
        return newIntent(context, "ORDER_ONGOING");
    }


    public static Intent after(Context context) {
        return newIntent(context, "ORDER_REFUND");
    }


    @Override
    protected void setLayout() {
        setContentView(R.layout.buy_service_all_list);
    }


    @Override
    protected void initViews() {
        // Extras are null when the activity is started without any bundle; the default ALL then
        // stays in place.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderType = bundle.getString("orderType");
        }

        // Maps the status to a title string. Any value not listed, including ALL or a null from a
        // missing key, takes the final branch; for example ORDER_REFUND shows pay_after.
        if (TextUtils.equals(orderType, "PAY_UNPAYED")) {
            tv_all_title.setText(R.string.un_payed);
        } else if (TextUtils.equals(orderType, "PAY_PAID")) {
            tv_all_title.setText(R.string.payed);
        } else if (TextUtils.equals(orderType, "ORDER_ONGOING")) {
            tv_all_title.setText(R.string.pay_ing);
        } else if (TextUtils.equals(orderType, "ORDER_REFUND")) {
            tv_all_title.setText(R.string.pay_after);
        } else {
            tv_all_title.setText(R.string.all);
        }

        // Vertical list with no extra spacing between cards.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_order_all_list.setLayoutManager(linearLayoutManager);
        recycler_order_all_list.addItemDecoration(new SpaceItemDecoration(0));
        // Each OrderInfoBean is drawn into a card_order_item row. The anonymous subclass reads the
        // activity's resources for the status colour.
        mFooterRecyclerAdapter = new RecyclerBaseAdapter<OrderInfoResult.OrderInfoBean>(this, R.layout.card_order_item) {
            @Override
            public void bindData(RecyclerBaseViewHolder holder, OrderInfoResult.OrderInfoBean orderInfoBean, int position) {
                holder.setText(R.id.txt_order_title, orderInfoBean.getService_title());
                holder.setText(R.id.txt_order_status, orderInfoBean.getStatus_label());
                // The payable amount is joined after a currency sign as text, with no number
                // formatting.
                holder.setText(R.id.txt_integration_price, "￥" + orderInfoBean.getPayable_amount());
                holder.setText(R.id.txt_order_date_time, orderInfoBean.getCreated_at());
                holder.setText(R.id.txt_order_status, orderInfoBean.getStatus_label());
                TextView textORder = (TextView) holder.itemView.findViewById(R.id.txt_order_status);
                // Rows whose raw status is ORDER_UNPAID, ORDER_ONGOING or ORDER_REFUND get the red
                // colour, and every other row gets black. Both branches must set a colour because
                // RecyclerView reuses row views, so a recycled red row would otherwise keep its
                // colour.
                if (orderInfoBean.getStatus().equals("ORDER_UNPAID") || orderInfoBean.getStatus().equals("ORDER_ONGOING") ||
                        orderInfoBean.getStatus().equals("ORDER_REFUND")) {
                    textORder.setTextColor(getResources().getColor(R.color.card_red_color));
                } else {
                    textORder.setTextColor(getResources().getColor(R.color.card_black_color));
                }
                // The order number is captured during each bind, so the listener opens the order
                // shown in this row even after the view is recycled.
                String orderId = orderInfoBean.getOrder_number();
                // The click listener is set again on every bind and replaces the one left from the
                // row's earlier item.
                holder.itemView.setOnClickListener(v -> {
                    context.startActivity(ZtWebViewActivity.newIntent(context, AppConstant.H5_TOTAL_URL + "/orderDetail?id=" + orderId));
                });
            }
        };
        recycler_order_all_list.setAdapter(mFooterRecyclerAdapter);
        // Runs after the adapter is attached so that a successful response has somewhere to put
        // its rows.
        requestSendIntegration();
    }

    /**
     * Shows a loading dialog when the base class can make one, then GETs the orders for the
     * current orderType. The outcome is one of three: an empty-list label, rows in the adapter, or
     * a toast.
     */
    public void requestSendIntegration() {
        Dialog progressLoading = createRequestLoading(BuyServiceListActivity.this);
        if (progressLoading != null) {
            progressLoading.show();
        }
        HttpResponse httpResponse = new HttpResponse<OrderInfoResult>(OrderInfoResult.class) {
            @Override
            public void onSuccess(OrderInfoResult baseResult) {
                // Dismissed first so that the dialog closes on every success path, including
                // server-side failures.
                if (progressLoading != null) {
                    progressLoading.dismiss();
                }
                if (baseResult != null && baseResult.success()) {
                    // A null or empty result only shows the no-list label; the adapter is left
                    // untouched in that case.
                    if (baseResult.getResult() == null || baseResult.getResult().size() == 0) {
                        tvNoList.setVisibility(View.VISIBLE);
                    } else {
                        tvNoList.setVisibility(View.GONE);
                        if (mFooterRecyclerAdapter != null) {
                            mFooterRecyclerAdapter.setDataToAdapter(baseResult.getResult(), false);
                        }
                    }
                } else {
                    // A failed response shows the server's message when a body exists, and the
                    // generic error string otherwise.
                    if (baseResult != null) {
                        ToastUtils.show(baseResult.getMessage());
                    } else {
                        ToastUtils.show(getString(R.string.error_tip));
                    }
                }
            }

            @Override
            public void onError(String string) {
                // The transport error text is shown before the dialog is dismissed; both happen on
                // every error.
                ToastUtils.show(string);
                if (progressLoading != null) {
                    progressLoading.dismiss();
                }
            }
        };

        // For example, the paid shortcut produces a URL ending in /orders?status=PAY_PAID.
        String url = AppConstant.BASE_URL + "/orders?status=" + orderType;
        getRequestData(url, httpResponse, true);
    }

    @OnClick({R.id.iv_back_page})
    public void clickiv_back_page() {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Only the unpaid and paid statuses get their own announce values. Ongoing, refund, ALL and
     * any other value all report ORDER_ALL.
     */
    @Override
    protected String setAnnounceType() {
        if (TextUtils.equals(orderType, "PAY_UNPAYED")) {
            return "ORDER_UNPAYED";
        } else if (TextUtils.equals(orderType, "PAY_PAID")) {
            return "ORDER_PAYED";
        } else {
            return "ORDER_ALL";
        }
    }

}
