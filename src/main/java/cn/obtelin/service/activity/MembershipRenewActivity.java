/*
 * Lets a member renew. On start it fetches the renewal offer and fills in the level name, badge,
 * end date and price, keeping the service id and price for later. Once that offer has arrived,
 * tapping next posts an order-create request. On a code of 0 it opens PaymentFrontActivity with
 * the returned order number and the fetched price, then finishes. The scene id comes from the
 * intent and is sent only when it is non-empty.
 */
package cn.obtelin.service.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obtelin.R;
import cn.obtelin.common.base.BaseActivityX;
import cn.obtelin.common.constant.AppConstant;
import cn.obtelin.common.network.HttpResponse;
import cn.obtelin.payment.activity.PaymentFrontActivity;
import cn.obtelin.service.model.RefillResultBean;
import cn.obtelin.service.model.ServiceOrderResult;
import cn.obtelin.weidget.ToastUtils;

import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.Map;

public class MembershipRenewActivity extends BaseActivityX {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tv_card)
    TextView tvCard;
    @BindView(R.id.iv_card)
    ImageView ivCard;
    @BindView(R.id.tv_time)
    TextView time;
    @BindView(R.id.tv_price)
    TextView price;
    @BindView(R.id.next)
    TextView next;
    private String strServiceId;
    private String servicePrice;
    private String scene_id;


    /**
     * scene becomes scene_id in the order request. The one-argument overload passes an empty
     * string, which onNext leaves out of the request.
     */
    public static Intent newIntent(Context packageContext, String scene) {
        Intent intent = new Intent(packageContext, MembershipRenewActivity.class);
        intent.putExtra("scene", scene);
        return intent;
    }

    public static Intent newIntent(Context packageContext) {
        return newIntent(packageContext, "");
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_membership_renew);
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText("会员续费");

        if(getIntent() != null) {
            scene_id = getIntent().getStringExtra("scene");
        }
    }

    /**
     * A non-zero code shows the server message, a null result shows a retry toast, and a network
     * error shows its message. In every one of these cases strServiceId is never set, so onNext
     * keeps refusing.
     */
    @Override
    protected void initRequest() {
        super.initRequest();
        HttpResponse<RefillResultBean> request = new HttpResponse<RefillResultBean>(RefillResultBean.class) {
            @Override
            public void onSuccess(RefillResultBean result) {
                if (result != null && result.getCode() == 0) {
                    showView(result.getResult());
                } else if (result != null) {
                    ToastUtils.show(result.getMessage());
                } else {
                    ToastUtils.show("请稍后重试");
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtils.show(msg);
            }
        };
        getRequestData(AppConstant.BASE_URL + AppConstant.get_refill, request, true);
    }

    private void showView(RefillResultBean.RefillResult refillResult) {
        // Sets strServiceId and servicePrice, which onNext relies on; tapping next before this
        // response only shows a toast.
        strServiceId = refillResult.getService_id();
        tvCard.setText(refillResult.getLevel_name());
        Glide.with(this).load(refillResult.getMember_badge()).into(ivCard);
        time.setText("有效期：" + refillResult.getEnd_date());
        servicePrice = refillResult.getPrice();
        // The price is appended after a yuan sign. For example, a price of "99" makes the button
        // read "确认，支付¥99".
        next.setText("确认，支付\u00a5" + servicePrice);
        price.setText(servicePrice);
    }

    @OnClick(R.id.back)
    public void onBack() {
        finish();
    }

    @OnClick(R.id.next)
    public void onNext() {
        if (TextUtils.isEmpty(strServiceId)) {
            ToastUtils.show("请稍后重试");
            return;
        }
        // Disabled while the order request runs. Both callbacks enable it again, whatever the
        // outcome.
        setNextEnabled(false);
        Dialog dialog = createRequestLoading(this);
        dialog.show();

        Map<String, String> map = new HashMap<>();
        map.put("service_id", strServiceId);
        map.put("item_id", "0");
        // scene_id is sent only when the intent carried a non-empty scene.
        if(!TextUtils.isEmpty(scene_id))
            map.put("scene_id", scene_id);
        HttpResponse<ServiceOrderResult> request = new HttpResponse<ServiceOrderResult>(ServiceOrderResult.class) {
            @Override
            public void onSuccess(ServiceOrderResult result) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Only a code of 0 counts as success. getResult() is then read directly for the
                // order number.
                if (result != null && result.getCode() == 0) {
                    // 打开付款页面
                    startActivity(PaymentFrontActivity.newIntent(MembershipRenewActivity.this,
                            result.getResult().getOrder_number(), String.valueOf(servicePrice), 1));
                    finish();
                } else if (result != null) {
                    ToastUtils.show(result.getMessage());
                } else {
                    ToastUtils.show("订单创建失败");
                }
                setNextEnabled(true);
            }

            @Override
            public void onError(String msg) {
                ToastUtils.show(msg);
                if (dialog != null) {
                    dialog.dismiss();
                }
                setNextEnabled(true);
            }
        };
        postRequestData(AppConstant.BASE_URL + AppConstant.Post_Order_Create, map, request, true);
    }

    /**
     * The null check matters because unbind sets next to null, and either response can still
     * arrive after that.
     */
    private void setNextEnabled(boolean enabled) {
        if (next != null) {
            next.setEnabled(enabled);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected String setAnnounceType() {
        return "MEMBERSHIP_RENEW";
    }
}
