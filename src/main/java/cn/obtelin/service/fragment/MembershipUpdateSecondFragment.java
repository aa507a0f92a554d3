/*
 * Shows the price of moving from the current membership level to the chosen one, and turns a
 * confirm tap into an order. create packs cardId, serviceId and sceneId into the arguments, which
 * initView reads back while wiring the views. initRequest fetches the upgrade amount for cardId,
 * and showAmount fills the views and stores payPrice. onNext needs that price and a service id; it
 * posts the order, then opens the payment screen with the order number and price and finishes the
 * host activity. onDestroyView clears next, which the callbacks check to tell whether the view
 * still exists.
 */
package cn.obtelin.service.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.obtelin.R;
import cn.obtelin.common.base.BaseFragment;
import cn.obtelin.common.constant.AppConstant;
import cn.obtelin.common.network.HttpResponse;
import cn.obtelin.payment.activity.PaymentFrontActivity;
import cn.obtelin.service.model.MembershipUpdateAmountRes;
import cn.obtelin.service.model.ServiceOrderResult;
import cn.obtelin.weidget.ToastUtils;

import com.bumptech.glide.Glide;

import java.util.HashMap;

/**
 * Second upgrade step: shows the current and the chosen level with the amount to pay for the
 * upgrade, then creates the order and opens the payment screen, as the renewal page does.
 */
public class MembershipUpdateSecondFragment extends BaseFragment {

    private ImageView ivNowCard;
    private TextView tvNowCard;
    private ImageView ivUpCard;
    private TextView tvUpCard;
    private TextView tvEndDate;
    private TextView tvLevelPrice;
    private TextView tvPayPrice;
    private TextView next;

    /**
     * Level id of the chosen card; it stays 0 when no arguments were given.
     */
    private int cardId;
    private String serviceId;
    private String sceneId;
    /**
     * Set from the amount response; next refuses to create an order before it arrives.
     */
    private String payPrice;

    /**
     * Takes the ids as arguments, so they survive the fragment being recreated.
     */
    public static Fragment create(int cardId, String serviceId, String sceneId) {
        MembershipUpdateSecondFragment fragment = new MembershipUpdateSecondFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("cardId", cardId);
        bundle.putString("serviceId", serviceId);
        bundle.putString("sceneId", sceneId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int setLayoutID() {
        return R.layout.fragment_membership_update_second;
    }

    @Override
    protected void initView() {
        super.initView();
        // Without arguments the ids keep their defaults (cardId 0, serviceId and sceneId null), so
        // onNext later refuses to create an order.
        Bundle bundle = getArguments();
        if (bundle != null) {
            cardId = bundle.getInt("cardId");
            serviceId = bundle.getString("serviceId");
            sceneId = bundle.getString("sceneId");
        }
        // Requires the view to exist already; if getView returned null, the findViewById calls
        // below would throw.
        View root = getView();
        ivNowCard = root.findViewById(R.id.iv_now_card);
        tvNowCard = root.findViewById(R.id.tv_now_card);
        ivUpCard = root.findViewById(R.id.iv_up_card);
        tvUpCard = root.findViewById(R.id.tv_up_card);
        tvEndDate = root.findViewById(R.id.tv_end_date);
        tvLevelPrice = root.findViewById(R.id.tv_level_price);
        tvPayPrice = root.findViewById(R.id.tv_pay_price);
        next = root.findViewById(R.id.tv_next);
        next.setOnClickListener(v -> onNext());
    }

    @Override
    protected void initRequest() {
        super.initRequest();
        // The amount depends only on the target level id; for example, cardId 5 requests
        // ...upgrade_amount?level_id=5.
        getRequestData(AppConstant.BASE_URL + "/memberships/upgrade_amount?level_id=" + cardId,
                new HttpResponse<MembershipUpdateAmountRes>(MembershipUpdateAmountRes.class) {
                    @Override
                    public void onSuccess(MembershipUpdateAmountRes result) {
                        // Dropped when the view is already gone.
                        if (next == null || getContext() == null)
                            return;
                        // Only a successful response with a result fills the views. Otherwise
                        // payPrice stays unset, and a tap on next only shows the retry hint.
                        if (result != null && result.success() && result.getResult() != null) {
                            showAmount(result.getResult());
                        } else if (result != null) {
                            ToastUtils.show(result.getMessage());
                        } else {
                            ToastUtils.show(getString(R.string.error_tip));
                        }
                    }

                    @Override
                    public void onError(String errorMessage) {
                        ToastUtils.show(errorMessage);
                    }
                }, true);
    }

    private void showAmount(MembershipUpdateAmountRes.Result amount) {
        tvNowCard.setText(amount.getNow_level_name());
        Glide.with(this).load(amount.getNow_badge()).into(ivNowCard);
        tvUpCard.setText(amount.getUp_level_name());
        Glide.with(this).load(amount.getUp_badge()).into(ivUpCard);
        tvEndDate.setText("有效期至：" + amount.getEnd_date());
        tvLevelPrice.setText("\u00a5" + amount.getLevel_price());
        // Stored as well as shown, because onNext sends this exact text on to the payment screen.
        payPrice = amount.getPay_price();
        tvPayPrice.setText("\u00a5" + payPrice);
        next.setText("确认，支付\u00a5" + payPrice);
    }

    private void onNext() {
        // This is true before the amount has arrived or when no service id was passed, and nothing
        // is sent then.
        if (TextUtils.isEmpty(payPrice) || TextUtils.isEmpty(serviceId)) {
            ToastUtils.show("请稍后重试");
            return;
        }
        // Kept disabled while the order is being created, so orders are not duplicated.
        next.setEnabled(false);
        Dialog dialog = createRequestLoading(getContext());
        dialog.show();

        HashMap<String, String> map = new HashMap<>();
        map.put("service_id", serviceId);
        map.put("item_id", "0");
        // When there is no scene id, the key is left out entirely rather than sent empty.
        if (!TextUtils.isEmpty(sceneId))
            map.put("scene_id", sceneId);
        postRequestData(AppConstant.BASE_URL + AppConstant.Post_Order_Create, map, new HttpResponse<ServiceOrderResult>(ServiceOrderResult.class) {
            @Override
            public void onSuccess(ServiceOrderResult result) {
                dialog.dismiss();
                // Code 0 counts as success here. The order number is needed to open payment, and
                // getActivity is checked because the fragment may have been detached while the
                // request ran.
                if (result != null && result.getCode() == 0 && result.getResult() != null && getActivity() != null) {
                    // 打开付款页面; pay_service 1 refreshes the profile after payment.
                    startActivity(PaymentFrontActivity.newIntent(getActivity(),
                            result.getResult().getOrder_number(), payPrice, 1));
                    // Finishing the host closes the upgrade flow once the payment screen has been
                    // started.
                    getActivity().finish();
                    return;
                } else if (result != null) {
                    ToastUtils.show(result.getMessage());
                } else {
                    ToastUtils.show("订单创建失败");
                }
                // next is null after onDestroyView, so the button is re-enabled only while the
                // view still exists, and then only on a failed order.
                if (next != null) {
                    next.setEnabled(true);
                }
            }

            @Override
            public void onError(String msg) {
                dialog.dismiss();
                ToastUtils.show(msg);
                // A failed request re-enables the button just as a refused order does, so the user
                // can try again.
                if (next != null) {
                    next.setEnabled(true);
                }
            }
        }, true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that callbacks arriving later see null and leave the views alone.
        next = null;
    }
}
