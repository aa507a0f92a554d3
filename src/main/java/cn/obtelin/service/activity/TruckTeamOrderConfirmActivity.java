/*
 * Shows the final summary of the fleet fee order and creates the order. initViews parses the
 * moorage JSON from the intent. For a custom or transfer order it shows the typed amount;
 * otherwise it lists each selected region, adds its price to price and collects one RequestCart
 * per region. onSubmit posts the vehicle, region, fleet, plate colour, the optional typed amount
 * and the cart list to the order-create endpoint. When an order number comes back, it opens
 * PaymentFrontActivity with that number and priceString.
 */
package cn.obtelin.service.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obtelin.R;
import cn.obtelin.common.base.BaseActivityX;
import cn.obtelin.common.constant.AppConstant;
import cn.obtelin.common.network.HttpResponse;
import cn.obtelin.common.util.ScreenUtil;
import cn.obtelin.payment.activity.PaymentFrontActivity;
import cn.obtelin.service.model.GetBonusResult;
import cn.obtelin.service.model.RequestCart;
import cn.obtelin.service.model.ServiceOrderResult;
import cn.obtelin.service.model.VehicleMoorageResult;
import cn.obtelin.weidget.ToastUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TruckTeamOrderConfirmActivity extends BaseActivityX {
    @BindView(R.id.truck_number)
    TextView truckNumber;
    @BindView(R.id.truck_team_info)
    TextView truckTeamInfo;
    @BindView(R.id.tv_bonus)
    TextView bonus;
    @BindView(R.id.layout_fee)
    LinearLayout layoutFee;
    @BindView(R.id.layout_fee2)
    LinearLayout layoutFee2;
    @BindView(R.id.fee)
    TextView fee;
    /**
     * Top padding for each fee row: 10dp converted to pixels.
     */
    int top = ScreenUtil.dp2px(10);
    VehicleMoorageResult.VehicleMoorage vehicleMoorage;
    /**
     * Running total that createFeeView adds to; for example, selected regions priced 300.0 and
     * 200.0 give 500.0, and priceString becomes "500.0".
     */
    double price;
    /**
     * Amount handed to the payment screen: the typed price for custom or transfer orders,
     * otherwise String.valueOf(price). It stays null when the extra is empty or the region list is
     * null.
     */
    String priceString;
    Gson gson = new Gson();
    /**
     * Holds one entry per selected region; it is cleared at the start of initViews and sent as
     * cart_list.
     */
    List<RequestCart> carts = new ArrayList<>();


    /**
     * Returns the result of the three-argument form, so the intent carries isTransfer=false.
     */
    public static Intent newIntent(Context context, String vehicleMoorage) {
        Intent intent = new Intent(context, TruckTeamOrderConfirmActivity.class);
        intent.putExtra("extra", vehicleMoorage);
        return newIntent(context, vehicleMoorage, false);
    }

    public static Intent newIntent(Context context, String vehicleMoorage, boolean isTransfer) {
        Intent intent = new Intent(context, TruckTeamOrderConfirmActivity.class);
        intent.putExtra("extra", vehicleMoorage);
        intent.putExtra("isTransfer", isTransfer);
        return intent;
    }

    private String extra;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads back the values written in onSaveInstanceState; isTransfer is kept as the int 1 or
        // 0.
        if (savedInstanceState != null) {
            extra = savedInstanceState.getString("extra");
            isTransfer = savedInstanceState.getInt("isTransfer", 0) == 1;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("extra", extra);
        outState.putInt("isTransfer", isTransfer ? 1 : 0);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_truck_team_order_confirm);
    }

    private boolean isTransfer = false;

    @Override
    protected void initViews() {
        super.initViews();
        Intent intent = getIntent();
        extra = intent.getStringExtra("extra");
        isTransfer = intent.getBooleanExtra("isTransfer", false);
        // Cleared so that a repeated initViews does not send any region twice.
        carts.clear();
        if (!TextUtils.isEmpty(extra)) {
            // TypeToken gives Gson the nested record type, so it can rebuild the record from the
            // JSON that TruckTeamConfirmInfoActivity wrote.
            Type type = new TypeToken<VehicleMoorageResult.VehicleMoorage>() {
            }.getType();
            vehicleMoorage = gson.fromJson(extra, type);
            truckNumber.setText(vehicleMoorage.getPlate_number());
            truckTeamInfo.setText(vehicleMoorage.getMotorcade_name());
            // Follows the same split as the previous screen: custom or transfer orders show the
            // typed amount as it was entered, and fixed orders list only the regions marked
            // selected there.
            if (vehicleMoorage.isCustom() || isTransfer) {
                layoutFee2.setVisibility(View.VISIBLE);
                fee.setText(vehicleMoorage.getPrice());
                priceString = vehicleMoorage.getPrice();
            } else {
                layoutFee.setVisibility(View.VISIBLE);
                if (vehicleMoorage.getService_region_list() != null) {
                    for (VehicleMoorageResult.ServiceRegion s : vehicleMoorage.getService_region_list()) {
                        if (s.isSelected()) {
                            View fee = createFeeView(s);
                            layoutFee.addView(fee);
                        }
                    }
                    priceString = String.valueOf(price);
                }
            }
        }
    }

    /**
     * Besides building the row, this adds the region to price and to carts, so it must run exactly
     * once per selected region. The label joins the region type, its price and a per-year suffix.
     */
    private View createFeeView(VehicleMoorageResult.ServiceRegion s) {
        price += s.getPrice();
        RequestCart requestCart = new RequestCart();
        // Every cart entry uses item_id 0; only the service and region ids tell the entries apart.
        requestCart.setItem_id(0);
        requestCart.setService_id(vehicleMoorage.getService_id());
        requestCart.setService_region_id(s.getService_region_id());
        carts.add(requestCart);
        TextView feeTextView = new TextView(this);
        feeTextView.setText(s.getType() + "：¥" + s.getPrice() + "/年");
        feeTextView.setTextSize(16);
        feeTextView.setTextColor(getResources().getColor(R.color.color_4A4A4A));
        feeTextView.setPadding(0, top, 0, 0);
        return feeTextView;
    }

    private void getBonus(int item_id) {
        getRequestData(AppConstant.BASE_URL + AppConstant.GET_BONUS + "?item_id=" + item_id + "&type=MOORAGE", new HttpResponse<GetBonusResult>(GetBonusResult.class) {
            @Override
            public void onSuccess(GetBonusResult entity) {
                if (entity != null && entity.success()) {
                    if (TextUtils.equals("Y", entity.getResult().getIs_member())) {
                        String s = "根据您的会员等级，完成支付后可得 <b>" + entity.getResult().getBouns() + "</b>元 “返还消费”。";
                        bonus.setText(Html.fromHtml(s));
                    } else {
                        bonus.setText("您还不是卡拉易会员，无法获得“返还消费”。");
                    }
                }
            }

            @Override
            public void onError(String errorMessage) {

            }
        }, true);
    }

    @OnClick(R.id.back)
    public void onBack() {
        finish();
    }

    @OnClick(R.id.submit)
    public void onSubmit() {
        // There is nothing to order until initViews has parsed the extra.
        if (vehicleMoorage==null) return ;
        // Both callbacks dismiss the loading dialog, so it closes after either a response or an
        // error.
        final Dialog loadingDialog = createRequestLoading(TruckTeamOrderConfirmActivity.this);
        loadingDialog.show();
        HttpResponse<ServiceOrderResult> httpResponse = new HttpResponse<ServiceOrderResult>(ServiceOrderResult.class) {
            @Override
            public void onSuccess(ServiceOrderResult entity) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // An order number is needed to go on to payment; a result without one shows a
                // toast asking the user to contact support.
                if (entity != null && entity.getResult() != null) {
                    String order_number = entity.getResult().getOrder_number();
                    if (!TextUtils.isEmpty(order_number)) {
                        startActivity(PaymentFrontActivity.newIntent(TruckTeamOrderConfirmActivity.this, order_number, priceString));
                    } else {
                        ToastUtils.show("订单创建失败，请联系客服");
                    }
                } else {
                    if (entity != null) {
                        ToastUtils.show(entity.getMessage());
                    } else {
                        ToastUtils.show(getString(R.string.error_tip));
                    }
                }
            }

            @Override
            public void onError(String errorMessage) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                ToastUtils.show(errorMessage);
            }
        };
        HashMap<String, String> params = new HashMap<>();
        // Transfer orders are placed under a fixed service id
        if(isTransfer){
            params.put("service_id", String.valueOf(18));
        } else {
            params.put("service_id", String.valueOf(vehicleMoorage.getService_id()));
        }
        params.put("vehicle_id", String.valueOf(vehicleMoorage.getVehicle_id()));
        params.put("region_id", String.valueOf(vehicleMoorage.getRegion_id()));
        params.put("motorcade_id", String.valueOf(vehicleMoorage.getMotorcade_id()));
        params.put("plate_color", vehicleMoorage.getPlate_color());
        if(vehicleMoorage.isCustom() || isTransfer){
            // input_amount is the amount typed for a custom moorage or a transfer.
            params.put("input_amount", vehicleMoorage.getPrice());
        }
        // JSON array of the collected RequestCart entries; it is empty for custom or transfer
        // orders, since no region rows were built for them.
        params.put("cart_list", gson.toJson(carts));
        postRequestData(AppConstant.BASE_URL + AppConstant.Post_Order_Create, params, httpResponse, true);
    }
}
