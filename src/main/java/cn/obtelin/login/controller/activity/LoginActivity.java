/*
 * Runs the phone-number sign-in screen: the user asks for a code by SMS, types it in with an
 * optional invite code, accepts the policy terms, and signs in. The click handlers copy the field
 * text into strName and strPassword, and the requests read those copies. A sign-in posts to
 * /signin and stores the returned token pair. It then loads /users/profile, and only a good
 * profile finishes the screen with RESULT_OK. A TimeCount countdown locks the send button and
 * onDestroy cancels it, while clickable spans in the tip text open DocumentsActivity for one
 * document type.
 */
package cn.obtelin.login.controller.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obtelin.R;
import cn.obtelin.common.app.AppApplication;
import cn.obtelin.common.base.BaseActivityX;
import cn.obtelin.common.constant.AppConstant;
import cn.obtelin.common.network.HttpResponse;
import cn.obtelin.common.network.NetWorkUtil;
import cn.obtelin.common.network.RequestBaseResult;
import cn.obtelin.common.util.SharePreferenceUtil;
import cn.obtelin.login.model.bean.LoginStateBean;
import cn.obtelin.mine.model.bean.DetaiUserInfoResult;
import cn.obtelin.weidget.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivityX {

    @BindView(R.id.edit_password)
    EditText mEditPassword;
    @BindView(R.id.edit_name)
    EditText mEditName;
    @BindView(R.id.edit_invite_code)
    EditText inviteCode;
    @BindView(R.id.img_send_phone_sms)
    TextView img_send_phone_sms;
    @BindView(R.id.tv_tips)
    TextView tv_tips;
    @BindView(R.id.cb_article_policy)
    CheckBox cbArticlePolicy;

    /**
     * The only result this activity sets is RESULT_OK, from jumpToContentPage, which runs after
     * both the sign-in and the profile request succeed.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, LoginActivity.class);
    }

    /**
     * checkInputValue fills both fields, and the SMS click fills strName alone; the requests use
     * these trimmed copies, not the views.
     */
    private String strName;
    private String strPassword;
    /**
     * Holds the most recent countdown so onDestroy can cancel it; it stays null until a code send
     * succeeds.
     */
    private TimeCount timeCount;

    @Override
    protected void setLayout() {
        setContentView(R.layout.login_activity);
    }

    @Override
    public void initViews() {
        // Stored values are read only when isRemember is true, and a stored empty string leaves
        // its field as laid out; otherwise both fields are cleared.
        SharedPreferences sharepreferences = getSharedPreferences("RememberUserPassword", Context.MODE_PRIVATE);
        boolean isRemember = sharepreferences.getBoolean("isRemember", false);
        if (isRemember) {
            String storeUserName = sharepreferences.getString("username", "");
            String storePassword = sharepreferences.getString("userpassword", "");
            if (!TextUtils.isEmpty(storeUserName)) {
                mEditName.setText(storeUserName);
            }
            if (!TextUtils.isEmpty(storePassword)) {
                mEditPassword.setText(storePassword);
            }
        } else {
            mEditName.setText("");
            mEditPassword.setText("");
        }

        // onResume and jumpToContentPage reset this flag to false, so the re-login toast is tied
        // to the flag being set when this screen starts.
        if (AppApplication.alreadyJumpToLoginPage) {
            ToastUtils.show("请重新登录");
        }

        tv_tips.setText(getSpannableString());
        // Without LinkMovementMethod the ClickableSpans are drawn but never receive taps.
        tv_tips.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private SpannableString getSpannableString() {
        String text = getResources().getString(R.string.article_policy);
        SpannableString spannableString = new SpannableString(text);
        // These offsets are fixed character ranges in article_policy, end exclusive, so 7 to 11
        // covers four characters; editing the string means moving them, and a range past its
        // length makes setSpan throw.
        spannableString.setSpan(new Clickable(v -> onOpenDocumentsActivity("ServiceProtocol")), 7, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new Clickable(v -> onOpenDocumentsActivity("PaymentProtocol")), 12, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new Clickable(v -> onOpenDocumentsActivity("PrivacyPolicy")), 19, 23, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * s goes out as the DocumentType extra and is one of ServiceProtocol, PaymentProtocol or
     * PrivacyPolicy from getSpannableString.
     */
    private void onOpenDocumentsActivity(String s) {
        Intent intent = new Intent(LoginActivity.this, DocumentsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("DocumentType", s);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Wraps a lambda so each text range opens its own document, and draws the linked text in
     * color_67bef1.
     */
    class Clickable extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener mListener;

        Clickable(View.OnClickListener listener) {
            mListener = listener;
        }

        @Override
        public void onClick(View widget) {
            mListener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.color_67bef1));//设置文字颜色
            ds.setUnderlineText(false);//去除下划线
        }
    }

    /**
     * Trims both fields into the shared strings, then checks in order the name, the code and the
     * policy box; the first failure shows its toast and returns false, and a field of only spaces
     * counts as empty.
     */
    private boolean checkInputValue() {
        strName = mEditName.getText().toString().trim();
        strPassword = mEditPassword.getText().toString().trim();

        if (strName == null || strName.isEmpty()) {
            ToastUtils.show(getResources().getString(R.string.please_input_phoneNumber));
            return false;
        }

        if (strPassword == null || strPassword.isEmpty()) {
            ToastUtils.show(getResources().getString(R.string.input_vertical_code));
            return false;
        }
        if (!cbArticlePolicy.isChecked()) {
            ToastUtils.show(getResources().getString(R.string.please_agree_article_policy));
            return false;
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the flag here means it reads false for as long as this screen is showing.
        AppApplication.alreadyJumpToLoginPage = false;
    }

    @Override
    protected void onDestroy() {
        // Stops any pending ticks so the timer no longer updates the send button after the
        // activity is gone.
        if (timeCount != null) {
            timeCount.cancel();
        }
        super.onDestroy();
    }

    @Override
    public Resources getResources() {//还原字体大小
        // Every resource lookup in this class, including colors and toast strings, comes through
        // here, so each one first resets the configuration to defaults, which sets the font scale
        // to 1.
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    @OnClick(R.id.img_send_phone_sms)
    public void clickimg_send_phone_sms() {
        strName = mEditName.getText().toString().trim();
        if (TextUtils.isEmpty(strName)) {
            ToastUtils.show("请输入手机号");
            return;
        }
        requestSendVerificationCode(strName);
    }

    @OnClick(R.id.btn_login)
    public void clickLogin(View view) {
        if (checkInputValue()) {
            requestLogin(strName, strPassword);
        }
    }

    /**
     * Posts mobile with type 1 to /utils/captcha while a loading dialog shows; both callbacks
     * dismiss it.
     */
    public void requestSendVerificationCode(String phoneNum) {
        Map<String, String> requestParam = new HashMap<>();
        requestParam.put("mobile", phoneNum);
        requestParam.put("type", "1");

        final Dialog progressLoading = createRequestLoading(this);
        if (progressLoading != null) {
            progressLoading.show();
        }

        HttpResponse<RequestBaseResult> onClickRequestResponse = new HttpResponse<RequestBaseResult>(RequestBaseResult.class) {
            @Override
            public void onSuccess(RequestBaseResult bean) {
                if (progressLoading != null) {
                    progressLoading.dismiss();
                }

                // Code 0 means the code was sent: a countdown of 60 seconds at one tick per second
                // starts on the send button and its text turns grey; any other code shows the
                // server message, or a generic error for a null body.
                if (bean != null && bean.getCode() == 0) {
                    ToastUtils.show("验证码发送成功");
                    timeCount = new TimeCount(60 * 1000, 1000, img_send_phone_sms);
                    timeCount.start();
                    img_send_phone_sms.setTextColor(getResources().getColor(R.color.black_35));
                } else {
                    if (bean != null) {
                        ToastUtils.show(bean.getMessage());
                    } else {
                        ToastUtils.show(getString(R.string.error_tip));
                    }
                }
            }

            @Override
            public void onError(String message) {
                ToastUtils.show(message);
                if (progressLoading != null) {
                    progressLoading.dismiss();
                }
            }
        };
        postRequestData(AppConstant.BASE_URL + "/utils/captcha", requestParam, onClickRequestResponse, true);
    }

    /**
     * authcode is the text of mEditPassword, and the invite code goes out as partner_code,
     * possibly empty.
     */
    public void requestLogin(String phoneNum, String authcode) {
        Map<String, String> requestParam = new HashMap<>();
        requestParam.put("mobile", phoneNum);
        requestParam.put("captcha", authcode);
        requestParam.put("partner_code", inviteCode.getText().toString().trim());

        final Dialog progressLoading = createRequestLoading(this);

        HttpResponse<LoginStateBean> loginResult = new HttpResponse<LoginStateBean>(LoginStateBean.class) {
            @Override
            public void onSuccess(LoginStateBean bean) {
                if (bean != null && bean.getCode() == 0 && bean.getResult() != null) {
                    // Only a Map result is read; any other type skips the token handling and just
                    // dismisses the dialog below.
                    if (bean.getResult() instanceof Map) {
                        LoginStateBean.LoginResBean loginResBean = new LoginStateBean.LoginResBean();
                        @SuppressWarnings("unchecked")
                        Map<String, String> map = (Map) bean.getResult();
                        String token = map.get("token");
                        loginResBean.setToken(token);
                        String tokenType = map.get("token_type");
                        loginResBean.setToken_type(tokenType);
                        // The pair is saved before the token is checked, and an empty token is
                        // then overwritten with empty strings in the else branch.
                        SharePreferenceUtil.setLoginResult(tokenType, token);
                        if (!TextUtils.isEmpty(loginResBean.getToken())) {
                            loginResBean.setPhone(mEditName.getText().toString().trim());
                            // Sign-in is complete only once the profile loads; until then this
                            // screen stays open.
                            requestMineDetailInfo();
                        } else {
                            SharePreferenceUtil.setLoginResult("", "");
                            ToastUtils.show("登录失败");
                        }
                    }
                } else {
                    if (bean != null) {
                        // Each failure path stores empty strings, so no token from a failed
                        // sign-in is kept.
                        SharePreferenceUtil.setLoginResult("", "");
                        ToastUtils.show("登录失败：" + bean.getMessage());
                    } else {
                        SharePreferenceUtil.setLoginResult("", "");
                        ToastUtils.show("登录失败");
                    }
                }
                if (progressLoading != null) {
                    progressLoading.dismiss();
                }

            }

            @Override
            public void onError(String message) {
                SharePreferenceUtil.setLoginResult("", "");
                ToastUtils.show(message);
                if (progressLoading != null) {
                    progressLoading.dismiss();
                }
            }
        };
        postRequestData(AppConstant.BASE_URL + "/signin", requestParam, loginResult, true);

        if (progressLoading != null) {
            progressLoading.show();
        }
    }

    /**
     * Completes login. The activity finishes only when the profile returns code 0 with a result.
     * An error shows its message and keeps the stored login result, as the other profile loads do.
     * Any other code leaves the user on this screen with no message.
     */
    private void requestMineDetailInfo() {
        // Makes sure the inherited netWorkUtil is set before getRequestData runs.
        if (netWorkUtil == null) {
            netWorkUtil = NetWorkUtil.getInstance();
        }
        HttpResponse<DetaiUserInfoResult> netWorkResponse = new HttpResponse<DetaiUserInfoResult>(DetaiUserInfoResult.class) {
            @Override
            public void onSuccess(DetaiUserInfoResult bean) {
                // bean is checked for null, like the other callbacks.
                if (bean != null && bean.getCode() == 0 && bean.getResult() != null) {
                    // Caches the profile app-wide before the screen closes.
                    AppApplication.setSelfInfo(bean.getResult());
                    ToastUtils.show("登录成功");
                    jumpToContentPage();
                }
            }

            @Override
            public void onError(String message) {
                ToastUtils.show(message);
            }
        };
        getRequestData(AppConstant.BASE_URL + "/users/profile", netWorkResponse, true);
    }

    private void jumpToContentPage() {
        // The keyboard is hidden while the name field's window still exists, before finish.
        closeSoftKeyboard();
        AppApplication.alreadyJumpToLoginPage = false;
        //跳转
        Intent intent = new Intent();
        // Callers read loginstate as RESULT_FIRST_USER, whose value is 1, alongside RESULT_OK.
        intent.putExtra("loginstate", Activity.RESULT_FIRST_USER);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void closeSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditName.getWindowToken(), 0);
    }

    @Override
    protected String setAnnounceType() {
        return "LOGIN";
    }
}
