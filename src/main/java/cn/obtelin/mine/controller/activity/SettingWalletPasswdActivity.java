package cn.obtelin.mine.controller.activity;

import android.app.Dialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.TextView;

import cn.obtelin.R;
import cn.obtelin.common.base.BaseActivityX;
import cn.obtelin.common.constant.AppConstant;
import cn.obtelin.common.custom.PasswordEditText;
import cn.obtelin.common.network.HttpResponse;
import cn.obtelin.common.network.RequestBaseResult;
import cn.obtelin.weidget.ToastUtils;

import java.util.HashMap;

/**
 * Sets the 6-digit wallet payment code, or changes it ("isModification" "Y"). A change first asks
 * for the current code and has the server check it (POST_CHECK_PAYMENTCODE). The new code is typed
 * twice and must match; it is then posted with the "findPwdToken" the reset flow passes, if any,
 * and the screen returns RESULT_OK.
 */
public class SettingWalletPasswdActivity extends BaseActivityX {

    private static final int CODE_LENGTH = 6;

    private TextView txtTip;
    private PasswordEditText editPassword;

    private String isModification;
    private String findPwdToken;
    /**
     * The code typed the first time; null while the first entry is being typed.
     */
    private String firstCode;
    /**
     * True when no current code is asked for: the code is set, not changed, or the current code
     * has passed the check.
     */
    private boolean currentChecked;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_setting_wallet_passwd);
    }

    @Override
    protected void initViews() {
        super.initViews();
        isModification = getIntent().getStringExtra("isModification");
        findPwdToken = getIntent().getStringExtra("findPwdToken");
        currentChecked = !TextUtils.equals(isModification, "Y");

        TextView title = findViewById(R.id.tv_title);
        title.setText(TextUtils.equals(isModification, "Y") ? "修改支付密码" : "设置支付密码");
        txtTip = findViewById(R.id.txt_tip);
        editPassword = findViewById(R.id.edit_password);
        findViewById(R.id.iv_back_page).setOnClickListener(v -> finish());
        editPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == CODE_LENGTH) {
                    onCodeEntered(s.toString());
                }
            }
        });
        showFirstStep();
    }

    private void showFirstStep() {
        firstCode = null;
        if (!currentChecked) {
            txtTip.setText("请输入当前6位数字支付密码");
        } else {
            txtTip.setText(TextUtils.equals(isModification, "Y") ? "请输入新的6位数字支付密码" : "请设置6位数字支付密码");
        }
        editPassword.setText("");
    }

    private void onCodeEntered(String code) {
        if (!currentChecked) {
            checkCurrentCode(code);
        } else if (firstCode == null) {
            firstCode = code;
            txtTip.setText("请再次输入支付密码");
            editPassword.setText("");
        } else if (firstCode.equals(code)) {
            postPaymentCode(code);
        } else {
            ToastUtils.show("两次输入的密码不一致，请重新设置");
            showFirstStep();
        }
    }

    /**
     * Has the server check the current code, as paying with the wallet does; a right one lets the
     * new code be set.
     */
    private void checkCurrentCode(String code) {
        HashMap<String, String> params = new HashMap<>();
        params.put("paymentcode", code);
        postRequestData(AppConstant.BASE_URL + AppConstant.POST_CHECK_PAYMENTCODE, params, new HttpResponse<RequestBaseResult>(RequestBaseResult.class) {
            @Override
            public void onSuccess(RequestBaseResult result) {
                currentChecked = result != null && result.success();
                if (!currentChecked) {
                    ToastUtils.show(result != null ? result.getMessage() : getString(R.string.error_tip));
                }
                showFirstStep();
            }

            @Override
            public void onError(String message) {
                ToastUtils.show(message);
                showFirstStep();
            }
        }, true);
    }

    private void postPaymentCode(String code) {
        editPassword.setEnabled(false);
        Dialog dialog = createRequestLoading(this, false);
        HashMap<String, String> params = new HashMap<>();
        params.put("paymentcode", code);
        if (!TextUtils.isEmpty(findPwdToken)) {
            params.put("findpwd_token", findPwdToken);
        }
        postRequestData(AppConstant.BASE_URL + "/wallet/paymentcode", params, new HttpResponse<RequestBaseResult>(RequestBaseResult.class) {
            @Override
            public void onSuccess(RequestBaseResult result) {
                dialog.dismiss();
                if (result != null && result.success()) {
                    ToastUtils.show("支付密码设置成功");
                    setResult(RESULT_OK);
                    finish();
                    return;
                }
                ToastUtils.show(result != null ? result.getMessage() : getString(R.string.error_tip));
                startOver();
            }

            @Override
            public void onError(String message) {
                dialog.dismiss();
                ToastUtils.show(message);
                startOver();
            }
        }, true);
        dialog.show();
    }

    /**
     * After a refused post the screen starts over, with the current code again when changing it,
     * as the server takes a check once.
     */
    private void startOver() {
        editPassword.setEnabled(true);
        currentChecked = !TextUtils.equals(isModification, "Y");
        showFirstStep();
    }

    @Override
    protected String setAnnounceType() {
        return "WALLET";
    }
}
