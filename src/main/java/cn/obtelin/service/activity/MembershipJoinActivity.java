/*
 * Shows a membership offer taken from intent extras (card image, level name and price), along with
 * a one-year validity range counted from today and a tappable agreement link. Tapping next posts
 * an order-create request with the service id, a fixed item id of "0" and an optional scene id. On
 * a code of 0 it opens PaymentFrontActivity with the returned order number and the displayed
 * price, then finishes. initViews reads each value under the same keys that newIntent writes. The
 * next view is disabled while the request is in flight and enabled again by every response branch.
 */
package cn.obtelin.service.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import cn.obtelin.common.webview.ZtWebViewActivity;
import cn.obtelin.payment.activity.PaymentFrontActivity;
import cn.obtelin.service.model.ServiceOrderResult;
import cn.obtelin.weidget.ToastUtils;

import com.bumptech.glide.Glide;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class MembershipJoinActivity extends BaseActivityX {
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
    @BindView(R.id.tv_tip)
    TextView tip;
    @BindView(R.id.next)
    View next;

    /**
     * strServiceId and scene_id are filled from the intent in initViews and sent by onNext.
     * servicePrice is both shown and passed on to the payment screen.
     */
    private String strServiceId;
    private String servicePrice;
    private String scene_id;

    /**
     * Each argument goes under its own extra key. A null or empty scene leads onNext to leave
     * scene_id out of the request.
     */
    public static Intent newIntent(Context packageContext, String serviceId,
                                   String image, String level, String price, String scene) {
        Intent intent = new Intent(packageContext, MembershipJoinActivity.class);
        intent.putExtra("service_id", serviceId);
        intent.putExtra("image", image);
        intent.putExtra("level", level);
        intent.putExtra("price", price);
        intent.putExtra("scene",scene);
        return intent;
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_membership_join);
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText("加入卡拉易会员");
        Glide.with(this).load(getIntent().getStringExtra("image")).into(ivCard);
        tvCard.setText(getIntent().getStringExtra("level"));
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added. For example, month index 2 with day 5 shows
        // as "3.5" at both ends of the range, with the end year one higher than the start year.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        time.setText("有效期：" + year + "." + month + "." + day + "-" + (year + 1) + "." + month + "." + day);
        servicePrice = getIntent().getStringExtra("price");
        price.setText(servicePrice);

        SpannableString agreement = new SpannableString("确认并继续，即为同意[卡拉易会员协议]。");
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                startActivity(ZtWebViewActivity.newIntent(MembershipJoinActivity.this, AppConstant.H5_TOTAL_URL + "/agreement/vips/readonly"));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                ds.setColor(getResources().getColor(R.color.color_0090D8));
            }
        };
        // Indices 10 to 19, end exclusive, cover the bracketed agreement title including both
        // brackets. Only that part opens the agreement page, while the leading clause and the
        // final full stop stay plain text.
        agreement.setSpan(span, 10, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A transparent highlight hides the colored flash that a TextView draws behind a tapped
        // link.
        tip.setHighlightColor(Color.TRANSPARENT);
        tip.setText(agreement);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan, and the
        // link would not respond.
        tip.setMovementMethod(LinkMovementMethod.getInstance());

        strServiceId = getIntent().getStringExtra("service_id");
        this.scene_id = getIntent().getStringExtra("scene");
    }

    @OnClick(R.id.back)
    public void onBack() {
        finish();
    }

    @OnClick(R.id.next)
    public void onNext() {
        // Disabled before the request so further taps cannot start more order requests. The
        // success path and the error path both turn it back on.
        setNextEnabled(false);
        Dialog dialog = createRequestLoading(this);
        dialog.show();

        Map<String, String> map = new HashMap<>();
        map.put("service_id", strServiceId);
        map.put("item_id", "0");
        // The scene_id key is added only for a non-empty scene. A missing or empty scene sends
        // just service_id and item_id.
        if(!TextUtils.isEmpty(scene_id))
            map.put("scene_id", scene_id);
        HttpResponse<ServiceOrderResult> request = new HttpResponse<ServiceOrderResult>(ServiceOrderResult.class) {
            @Override
            public void onSuccess(ServiceOrderResult result) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Only a code of 0 counts as success. In that case getResult() is read directly
                // for the order number.
                if (result != null && result.getCode() == 0) {
                    // 打开付款页面
                    startActivity(PaymentFrontActivity.newIntent(MembershipJoinActivity.this,
                            result.getResult().getOrder_number(), MembershipJoinActivity.this.servicePrice, 1));
                    // Finishing right after starting payment means pressing back from the payment
                    // screen does not return to this offer.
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
     * The null check matters because the binding's unbind sets next to null, and a response can
     * still arrive after that.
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
        return "MEMBERSHIP_JOIN";
    }
}
