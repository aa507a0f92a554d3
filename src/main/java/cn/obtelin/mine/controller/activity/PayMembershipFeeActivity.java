/*
 * Shows the membership fee a user still owes and turns it into an order. initRequest fetches the
 * fee record and passes it to showView, which fills the card name, deadline, price and badge and
 * keeps the service id and price in two fields. Tapping next runs onCreateOrder, which needs those
 * two fields. It posts them to create an order and, on success, opens the payment screen with the
 * order number and price and closes this page. The tip line under the button carries a tappable
 * link to the agreement.
 */
package cn.obtelin.mine.controller.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obtelin.R;
import cn.obtelin.common.base.BaseActivityX;
import cn.obtelin.common.constant.AppConstant;
import cn.obtelin.common.network.HttpResponse;
import cn.obtelin.login.controller.activity.DocumentsActivity;
import cn.obtelin.mine.model.bean.RepairFeeResult;
import cn.obtelin.payment.activity.PaymentFrontActivity;
import cn.obtelin.service.model.ServiceOrderResult;
import cn.obtelin.weidget.ToastUtils;

import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.Map;

public class PayMembershipFeeActivity extends BaseActivityX {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.next)
    TextView next;
    @BindView(R.id.iv_card)
    ImageView ivCard;
    @BindView(R.id.tv_card)
    TextView tvCard;
    @BindView(R.id.tv_deadline)
    TextView deadline;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.tv_tip)
    TextView tip;

    /**
     * Both stay null until showView runs. A tap on "next" before the fee request succeeds is
     * ignored with a message.
     */
    private String servicePrice;
    private String serviceID;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_pay_membership_fee);
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText("补缴会员费");

        // The span set below covers indices 10 to 18. In this string, index 10 is the opening
        // bracket and index 18 the closing one, so the whole bracketed title, brackets included,
        // becomes the link. If the text changes, both offsets must be recounted.
        String btnStr = "确认并继续，即为同意[卡拉易会员协议]。";
        SpannableString spannableString = new SpannableString(btnStr);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // 阅读协议书
                Intent intent = new Intent(PayMembershipFeeActivity.this, DocumentsActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putString("DocumentType", "ServiceProtocol");
                intent.putExtras(mBundle);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Draws the link in the blue resource colour with an underline so it stands apart
                // from the rest of the tip.
                ds.setColor(getResources().getColor(R.color.color_0090D8));
                ds.setUnderlineText(true);
            }
        }, 10, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // A transparent highlight hides the press colour on tap. LinkMovementMethod is what sends
        // touches on the text to the span's onClick; without it the link does not respond.
        tip.setHighlightColor(Color.TRANSPARENT);
        tip.setText(spannableString);
        tip.setMovementMethod(LinkMovementMethod.getInstance());

        next.setOnClickListener(v -> onCreateOrder());
    }

    /**
     * 创建补缴会员费订单
     */
    private void onCreateOrder() {
        // Stops taps that come before showView has run, or after the fee request failed, when
        // there is no service to order.
        if (serviceID == null || servicePrice == null) {
            ToastUtils.show("网络错误，请稍后重试");
            return;
        }
        // The button stays disabled while the request is in flight, so repeated taps cannot post a
        // second order. Both the success and the error callback turn it back on.
        setNextEnabled(false);
        Dialog dialog = createRequestLoading(this);
        dialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("service_id", serviceID);
        map.put("item_id", "0");
        HttpResponse<ServiceOrderResult> response = new HttpResponse<ServiceOrderResult>(ServiceOrderResult.class) {
            @Override
            public void onSuccess(ServiceOrderResult serviceOrderResult) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Code 0 counts as success. The payment screen gets the new order number, the
                // price string kept from showView and the fixed value 1, and this activity
                // finishes. Any other code shows the server's message, or a generic failure text
                // when the body is null.
                if (serviceOrderResult != null && serviceOrderResult.getCode() == 0) {
                    startActivity(PaymentFrontActivity.newIntent(PayMembershipFeeActivity.this,
                            serviceOrderResult.getResult().getOrder_number(), servicePrice, 1));
                    finish();
                } else {
                    if (serviceOrderResult != null) {
                        ToastUtils.show(serviceOrderResult.getMessage());
                    } else {
                        ToastUtils.show("订单创建失败");
                    }
                }
                setNextEnabled(true);
            }

            @Override
            public void onError(String s) {
                ToastUtils.show(s);
                if (dialog != null) {
                    dialog.dismiss();
                }
                setNextEnabled(true);
            }
        };
        postRequestData(AppConstant.BASE_URL + AppConstant.Post_Order_Create, map, response, true);
    }

    /**
     * The binding's unbind sets next to null; this check keeps the call harmless once that has
     * happened.
     */
    private void setNextEnabled(boolean enabled) {
        if (next != null) {
            next.setEnabled(enabled);
        }
    }

    @Override
    protected void initRequest() {
        super.initRequest();
        HttpResponse<RepairFeeResult> response = new HttpResponse<RepairFeeResult>
                (RepairFeeResult.class) {
            @Override
            public void onSuccess(RepairFeeResult repairFeeResult) {
                // On failure only a toast is shown and both fields stay null, so a later tap on
                // next stops at the guard in onCreateOrder.
                if (repairFeeResult != null && repairFeeResult.success()) {
                    showView(repairFeeResult.getResult());
                } else {
                    if (repairFeeResult != null) {
                        ToastUtils.show(repairFeeResult.getMessage());
                    } else {
                        ToastUtils.show("网络错误，请稍后重试");
                    }
                }
            }

            @Override
            public void onError(String s) {
                ToastUtils.show(s);
            }
        };
        getRequestData(AppConstant.BASE_URL + AppConstant.GET_REPAIR_FEE, response, true);
    }

    /**
     * Stores the id and price as strings for onCreateOrder, then fills each label only when its
     * value is present, leaving the layout's default text otherwise.
     */
    private void showView(RepairFeeResult.RepairFeeBean bean) {
        servicePrice = String.valueOf(bean.getPrice());
        serviceID = String.valueOf(bean.getService_id());

        if (!TextUtils.isEmpty(bean.getLevel_name())) {
            tvCard.setText(bean.getLevel_name());
        }

        if (!TextUtils.isEmpty(bean.getEnd_date())) {
            deadline.setText(bean.getEnd_date());
        }

        if (bean.getPrice() != null) {
            price.setText(getString(R.string.price_2_formatter, bean.getPrice()));
        }

        // A badge URL, when present, is loaded with Glide. Without one, the level id picks a
        // bundled image: for example, level "2" gives the gold icon, and any id other than 1, 2 or
        // 3 leaves the image unchanged.
        if (TextUtils.isEmpty(bean.getMember_badge())) {
            String levelId = bean.getLevel_id();
            if (!TextUtils.isEmpty(levelId)) {
                if (TextUtils.equals(levelId, "1")) {
                    ivCard.setImageResource(R.mipmap.silver_level_icon);
                } else if (TextUtils.equals(levelId, "2")) {
                    ivCard.setImageResource(R.mipmap.gold_level_icon);
                } else if (TextUtils.equals(levelId, "3")) {
                    ivCard.setImageResource(R.mipmap.black_card);
                }
            }
        } else {
            Glide.with(this).load(bean.getMember_badge()).into(ivCard);
        }

    }

    @OnClick(R.id.iv_back)
    public void onBack() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected String setAnnounceType() {
        return "PAY_MEMBERSHIP_FEE";
    }
}
