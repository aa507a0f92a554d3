/*
 * Second step of password recovery: the user enters a phone number, requests an SMS code, then
 * submits the number and code with step VERIFY_PHONE. If the reply succeeds and carries a result,
 * its findpwd token goes to SettingWalletPasswdActivity along with isModification "N" and the
 * forwarded "forpage" value, and this screen finishes. Asking for a code shows a loading dialog
 * until the captcha call answers. On success it also starts a 60-second TimeCount that locks the
 * send button and shows the seconds left.
 */
package cn.obtelin.mine.controller.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obtelin.R;
import cn.obtelin.common.base.BaseActivityX;
import cn.obtelin.common.constant.AppConstant;
import cn.obtelin.common.network.HttpResponse;
import cn.obtelin.common.network.RequestBaseResult;
import cn.obtelin.mine.model.bean.ForgetResult;
import cn.obtelin.weidget.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class ForgetPasswordRegSMSActivity extends BaseActivityX {


    @BindView(R.id.img_send_phone_sms)
    TextView img_send_phone_sms;

    @BindView(R.id.edit_input_name)
    EditText edit_input_name;
    @BindView(R.id.edit_input_regcode)
    EditText edit_input_regcode;

    private String strForpage;
    /**
     * Trimmed phone number from the last send-code tap; it is set only there and used only as the
     * argument to that request.
     */
    private String   strName;

    private TimeCount timeCount;

    @Override
    protected void setLayout() {
        setContentView(R.layout.forget_password_regsms_layout);
    }

    @Override
    protected void initViews() {
        super.initViews();

        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            strForpage = bundle.getString("forpage");
        }
    }

    @Override
    protected void initRequest() {
        super.initRequest();
    }

    @OnClick(R.id.img_send_phone_sms)
    public void clickimg_send_phone_sms() {
        // Only the phone field matters for requesting a code; the code field is not checked here.
        strName = edit_input_name.getText().toString().trim();
        if (TextUtils.isEmpty(strName)) {
            ToastUtils.show("请输入手机号");
            return;
        }
        requestSendVerificationCode(strName);

    }

    @OnClick(R.id.txt_next_step)
    public void clicktxt_next_step() {
        if(edit_input_name.getText().toString().trim().isEmpty()) {
            ToastUtils.show("请输入手机号");
            return;
        }
        if(edit_input_regcode.getText().toString().trim().isEmpty()) {
            ToastUtils.show("请输入验证码");
            return;
        }

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("step", "VERIFY_PHONE");
        // As in the checks above, trimming applies only to validation, and the raw text is what
        // the server receives.
        paramsMap.put("phone", edit_input_name.getText().toString());
        paramsMap.put("captcha", edit_input_regcode.getText().toString());

        HttpResponse<ForgetResult> responseCallback = new HttpResponse<ForgetResult>(ForgetResult.class) {

            @Override
            public void onSuccess(ForgetResult result) {
                // If success() holds but the reply has no result object, nothing happens: there is
                // no navigation and no toast.
                if (result != null && result.success()) {
                    if (result.getResult() != null) {
                        String strPhoneToken = result.getResult().getFindpwd_token();
                        Intent intent = new Intent(ForgetPasswordRegSMSActivity.this, SettingWalletPasswdActivity.class);
                        intent.putExtra("findPwdToken", strPhoneToken);
                        intent.putExtra("isModification", "N");
                        intent.putExtra("forpage",strForpage);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    if (result != null) {
                        ToastUtils.show(result.getMessage());
                    } else {
                        ToastUtils.show(getString(R.string.error_tip));
                    }
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtils.show(msg);
            }
        };
        postRequestData(AppConstant.BASE_URL + AppConstant.POST_FINDPWD, paramsMap, responseCallback, true);
    }

    public void requestSendVerificationCode(String mobile) {
        // The captcha request sends the phone as "mobile" with type "1".
        String url = AppConstant.BASE_URL + "/utils/captcha";
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("mobile", mobile);
        paramsMap.put("type", "1");
        Class entityClass = RequestBaseResult.class;
        // The dialog is created before the request, shown right after posting, and dismissed by
        // both callbacks; the null checks let the flow run without a dialog.
        Dialog progressLoading = createRequestLoading(this);
        HttpResponse<RequestBaseResult> responseCallback = new HttpResponse<RequestBaseResult>(entityClass) {

            @Override
            public void onSuccess(RequestBaseResult result) {
                // A non-null reply that is not a success shows no toast and starts no countdown,
                // but the dialog is still dismissed below.
                if (result != null && result.success()) {
                    ToastUtils.show("验证码发送成功");
                    // 60000 ms in 1000 ms ticks: the label counts down from about 60s to 0s, then
                    // onFinish makes the button usable again.
                    timeCount = new TimeCount(60000, 1000, img_send_phone_sms);
                    timeCount.start();
                }
                if (progressLoading != null) {
                    progressLoading.dismiss();
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtils.show(msg);
                if (progressLoading != null) {
                    progressLoading.dismiss();
                }
            }
        };
        postRequestData(url, paramsMap, responseCallback, true);
        if (progressLoading != null) {
            progressLoading.show();
        }
    }

    /**
     * Countdown that locks the given text view while an SMS code is pending and restores it when
     * the time runs out.
     */
    class TimeCount extends CountDownTimer {

        private TextView mImgSendPhoneSmsTv;

        public TimeCount(long millisInFuture, long countDownInterval, TextView imgSendPhoneSms) {
            super(millisInFuture, countDownInterval);
            this.mImgSendPhoneSmsTv = imgSendPhoneSms;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mImgSendPhoneSmsTv.setClickable(false);
            // Integer division drops the remainder, so 12500 ms left shows "12s".
            mImgSendPhoneSmsTv.setText(millisUntilFinished / 1000 + "s 重发");
            mImgSendPhoneSmsTv.setTextColor(getResources().getColor(R.color.color_D8D8D8));
            mImgSendPhoneSmsTv.setBackground(getResources().getDrawable(R.drawable.edit_circle_board_gray_bg));
        }

        @Override
        public void onFinish() {
            mImgSendPhoneSmsTv.setText("发送验证码");
            mImgSendPhoneSmsTv.setTextColor(getResources().getColor(R.color.color_FF5959));
            mImgSendPhoneSmsTv.setBackground(getResources().getDrawable(R.drawable.red_circle_bg_selector));
            // The view becomes clickable again only after its label and styling are restored.
            mImgSendPhoneSmsTv.setClickable(true);
        }

    }

    @OnClick(R.id.iv_back_page)
    public void onBack() {
        finish();
    }

    @Override
    protected void onDestroy() {
        if (timeCount != null) {
            timeCount.cancel();
        }
        super.onDestroy();
    }
}
