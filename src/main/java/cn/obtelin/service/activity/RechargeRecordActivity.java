/*
 * Lists the user's orders from the "/orders?status=all" endpoint and opens
 * CardOrderDetailsActivity for a tapped oil-card or ETC order. initViews builds the adapter and
 * its per-row binding; initRequest fetches the orders and hands the result to that adapter. A
 * loading dialog covers the request and is dismissed by either callback.
 */
package cn.obtelin.service.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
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
import cn.obtelin.common.network.HttpResponse;
import cn.obtelin.mine.model.bean.OrderInfoResult;

public class RechargeRecordActivity extends BaseActivityX {

    @BindView(R.id.recycler_recharge_list)
    RecyclerView recycler_recharge_list;


    /**
     * Created in initViews and filled in initRequest's success callback, which checks for null
     * before using it.
     */
    private HeaderFooterRecyclerBaseAdapter mFooterRecyclerAdapter;

    @Override
    protected void setLayout() {
        setContentView(R.layout.card_recharge_record_layout);
    }

    @Override
    protected void initViews() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_recharge_list.setLayoutManager(linearLayoutManager);
        recycler_recharge_list.addItemDecoration(new SpaceItemDecoration(0));
        mFooterRecyclerAdapter = new HeaderFooterRecyclerBaseAdapter<OrderInfoResult.OrderInfoBean>(
                RechargeRecordActivity.this, R.layout.card_order_item) {
            @Override
            public void bindData(RecyclerBaseViewHolder recyclerBaseViewHolder, OrderInfoResult.OrderInfoBean infoBean, int i) {

                recyclerBaseViewHolder.setText(R.id.txt_order_title, infoBean.getService_title());

                TextView txt_order_status = (TextView) recyclerBaseViewHolder.itemView.findViewById(R.id.txt_order_status);
                recyclerBaseViewHolder.setText(R.id.txt_order_status,infoBean.getStatus_label());
                // "ORDER_UNPAID" rows get the red colour and every other status the black one, set
                // on each bind because recycled rows keep the colour of their previous order.
                if(infoBean.getStatus().equals("ORDER_UNPAID")){
                    txt_order_status.setTextColor(RechargeRecordActivity.this.getResources().getColor(R.color.card_red_color));
                }else{
                    txt_order_status.setTextColor(RechargeRecordActivity.this.getResources().getColor(R.color.card_black_color));
                }

                // The amount string is shown as given with a yen sign in front, so "100.00"
                // becomes "￥100.00".
                recyclerBaseViewHolder.setText(R.id.txt_integration_price, "￥" + infoBean.getPayable_amount());

                recyclerBaseViewHolder.setText(R.id.txt_order_date_time, infoBean.getCreated_at());

                String orderNumber = infoBean.getOrder_number();

                // The listener is replaced on every bind, so a recycled row opens the order it
                // currently shows.
                recyclerBaseViewHolder.itemView.setOnClickListener(v-> {
                    Intent intent = new Intent(context, CardOrderDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("orderNumber", infoBean.getOrder_number());
                    bundle.putString("orderStatus", infoBean.getStatus());
                    bundle.putString("orderAmount", infoBean.getPayable_amount());
                    // Card type comes from the service title: one containing "油卡" maps to
                    // "OLI_CARD", otherwise one containing "ETC" maps to "ETC_CARD". The oil check
                    // runs first, so a title with both opens as an oil card, and a null or
                    // unmatched title makes the tap do nothing.
                    if(infoBean.getService_title() != null && infoBean.getService_title().contains("油卡")){

                        bundle.putString("strCardType", "OLI_CARD");
                        bundle.putString("created_at", infoBean.getCreated_at());

                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }else if(infoBean.getService_title() != null && infoBean.getService_title().contains("ETC")){

                        bundle.putString("strCardType", "ETC_CARD");
                        bundle.putString("created_at", infoBean.getCreated_at());

                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });

            };
        };

        recycler_recharge_list.setAdapter(mFooterRecyclerAdapter);
    }

    @Override
    protected void initRequest() {

        super.initRequest();

        // The dialog is created before the request and shown after getRequestData is called.
        Dialog progressLoading = createRequestLoading(this);

        getRequestData(AppConstant.BASE_URL + "/orders?status=all",
                new HttpResponse<OrderInfoResult>(OrderInfoResult.class) {
                    @Override
                    public void onSuccess(OrderInfoResult response) {
                        // Only a non-null response with code 0 feeds the adapter; any other code
                        // leaves the list unchanged, but the dialog is dismissed in both cases.
                        if(response != null
                                && response.getCode() == 0 ) {

                            if(mFooterRecyclerAdapter != null){
                                mFooterRecyclerAdapter.setDataToAdapter(response.getResult(), false);
                            }
                        }
                        if(progressLoading != null) {
                            progressLoading.dismiss();
                        }
                    }

                    @Override
                    public void onError(String errMessage) {
                        if (progressLoading != null) {
                            progressLoading.dismiss();
                        }
                    }
                },
                true);

        if(progressLoading != null){
            progressLoading.show();
        }

    }

    @OnClick(R.id.iv_back_page)
    public void clickback(){
        finish();
    }

}
