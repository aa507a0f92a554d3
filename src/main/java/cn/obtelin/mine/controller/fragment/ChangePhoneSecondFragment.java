/*
 * Second step of changing the account's phone number. The user types a new number and asks for an
 * SMS captcha, then submits the number, the captcha and a modifyphone_token taken from the
 * fragment arguments. The host activity acts as ChangePhoneController when it implements that
 * interface. It is stored in onAttach, cleared in onDetach, and told to advance after a successful
 * change. Both requests post the parameters first, then show a loading dialog that the callback
 * dismisses.
 */
package cn.obtelin.mine.controller.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obtelin.R;
import cn.obtelin.common.app.AppApplication;
import cn.obtelin.common.base.BaseFragment;
import cn.obtelin.common.constant.AppConstant;
import cn.obtelin.common.network.HttpResponse;
import cn.obtelin.common.network.RequestBaseResult;
import cn.obtelin.mine.controller.ChangePhoneController;
import cn.obtelin.mine.model.bean.DetaiUserInfoResult;
import cn.obtelin.weidget.ToastUtils;

import java.util.HashMap;

public class ChangePhoneSecondFragment extends BaseFragment {

    @BindView(R.id.send_code)
    TextView sendCode;
    @BindView(R.id.edt_phone)
    EditText editPhone;
    @BindView(R.id.edt_code)
    EditText editCode;
    @BindView(R.id.next)
    TextView next;

    /**
     * phone and password are read from the text fields at click time, and password holds the typed
     * captcha. modifyphone_token stays null when no arguments were supplied.
     */
    private String phone, password, modifyphone_token;

    /**
     * Set only when the attaching context implements ChangePhoneController; otherwise it stays
     * null.
     */
    ChangePhoneController controller;

    /**
     * The captcha countdown while it runs; null otherwise.
     */
    private TimeCount timeCount;

    @Override
    protected int setLayoutID() {
        return R.layout.fragment_change_phone_second;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The instanceof guard lets the fragment attach to any context without a
        // ClassCastException.
        if (context instanceof ChangePhoneController) {
            controller = (ChangePhoneController) context;
        }

    }

    @Override
    protected void initView() {
        super.initView();
        if (getArguments() != null) {
            // Read under the key modifyphone_token and sent unchanged with the set_new_phone
            // request.
            modifyphone_token = getArguments().getString("modifyphone_token");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.controller = null;
    }


    @OnClick(R.id.send_code)
    public void onSendCode() {
        phone = editPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show("请输入手机号");
            return;
        }
        // Disabled before the request so repeated taps cannot ask for several captchas; a failed
        // request or the countdown started on success enables it again.
        sendCode.setEnabled(false);
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("type", "2");
        Dialog dialog = createRequestLoading(getActivity());
        HttpResponse callback = new HttpResponse<RequestBaseResult>(RequestBaseResult.class) {
            @Override
            public void onSuccess(RequestBaseResult response) {
                // Only a non-null response with code 0 counts as sent; any other response
                // re-enables the button and closes the dialog.
                if (null != response && response.getCode() == 0) {
                    ToastUtils.show("验证码发送成功");
                    // Counts down 60000 ms in 1000 ms steps, driving the label on sendCode.
                    timeCount = new TimeCount(60 * 1000l, 1000, sendCode);
                    timeCount.start();
                } else if (null != sendCode) {
                    sendCode.setEnabled(true);
                }
                if (null != dialog) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onError(String msg) {
                if (null != sendCode) {
                    sendCode.setEnabled(true);
                }
                ToastUtils.show(msg);
                if (null != dialog) {
                    dialog.dismiss();
                }
            }
        };
        String url = AppConstant.BASE_URL + "/utils/captcha";
        postRequestData(url, params, callback, true);
        if (null != dialog) {
            dialog.show();
        }
    }


    //倒数计时器
    class TimeCount extends CountDownTimer {
        /**
         * The button whose label and enabled state follow the countdown.
         */
        private TextView mImgSendPhoneSmsTv;

        TimeCount(long millisInFuture, long countDownInterval, TextView imgSendPhoneSmsTv) {
            super(millisInFuture, countDownInterval);
            mImgSendPhoneSmsTv = imgSendPhoneSmsTv;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The button is disabled again on every tick, so it stays locked for the whole
            // countdown.
            mImgSendPhoneSmsTv.setEnabled(false);
            // Integer division truncates the seconds: 42500 ms left shows as 42s.
            mImgSendPhoneSmsTv.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            mImgSendPhoneSmsTv.setText("重新发送");
            timeCount = null;
            // The button is usable again only after the full countdown has run.
            mImgSendPhoneSmsTv.setEnabled(true);
        }
    }


    @OnClick(R.id.next)
    public void onNext() {
        // Runs only when both the number and the captcha are non-empty.
        if (checkInputValue()) {
            onVerifyNewPhone(password);
        }
    }

    private void onVerifyNewPhone(String password) {
        // Both buttons are locked while the change is pending. next is re-enabled on any reply,
        // sendCode only on failure when no countdown is running.
        next.setEnabled(false);
        sendCode.setEnabled(false);
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("captcha", password);
        params.put("modifyphone_token", modifyphone_token);
        Dialog dialog = createRequestLoading(getActivity());
        HttpResponse callback = new HttpResponse<RequestBaseResult>(RequestBaseResult.class) {
            @Override
            public void onSuccess(RequestBaseResult response) {
                // The views are unbound once the fragment's view is gone.
                if (null != next) {
                    next.setEnabled(true);
                }
                if (null != response && response.getCode() == 0) {
                    // On success the cached self info gets the new number and is stored back, so
                    // later reads of getSelfInfo see it.
                    DetaiUserInfoResult.DetaiUserInfoBean userInfoBean = AppApplication.getSelfInfo();
                    userInfoBean.setPhone(phone);
                    AppApplication.setSelfInfo(userInfoBean);
                    // Passes control back to the host to move on with arguments false and an empty
                    // string.
                    if (null != controller) {
                        controller.onNext(false, "");
                    }
                } else {
                    if (null != sendCode) {
                        sendCode.setEnabled(timeCount == null);
                    }
                    if (null != response) {
                        // A non-zero code shows the server's message; the fixed failure text is
                        // used only when the response is null.
                        ToastUtils.show(response.getMessage());
                    } else {
                        ToastUtils.show("更换失败");
                    }

                }
                if (null != dialog) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onError(String msg) {
                // Re-enabling next on error lets the user correct the input and retry.
                next.setEnabled(true);
                sendCode.setEnabled(timeCount == null);
                ToastUtils.show(msg);
                if (null != dialog) {
                    dialog.dismiss();
                }
            }
        };
        String url = AppConstant.BASE_URL + "/users/set_new_phone";
        postRequestData(url, params, callback, true);
        if (null != dialog) {
            dialog.show();
        }
    }

    private boolean checkInputValue() {
        // The checks do not stop early, so when both fields are empty both toasts are shown and
        // false is returned.
        boolean valid = true;
        // The number is read again here, so whatever is in the field at submit time is sent, even
        // if it changed after the captcha was requested.
        phone = editPhone.getText().toString().trim();
        password = editCode.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            valid = false;
            ToastUtils.show("请输入手机号");
        }

        if (TextUtils.isEmpty(password)) {
            valid = false;
            ToastUtils.show("请输入验证码");
        }

        return valid;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (timeCount != null) {
            timeCount.cancel();
            timeCount = null;
        }
    }
}
