/*
 * Shows the user's wallet balance and routes taps on the bill, withdraw and security-setting
 * entries. On each resume, and on each return from a screen started for a result, the screen
 * requests wallet info again through the mHttpResCommon callback built in initRequest. A reply
 * with code 0 stores walletInfo and fills the balance text. Every click handler first checks
 * walletInfo: while it is null, the tap only sends the same request again. The withdraw handler
 * checks the wallet flags in a fixed order to choose a screen, a toast or a dialog.
 */
package cn.obtelin.mine.controller.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obtelin.R;
import cn.obtelin.common.app.AppApplication;
import cn.obtelin.common.base.BaseActivityX;
import cn.obtelin.common.constant.AppConstant;
import cn.obtelin.common.network.HttpResponse;
import cn.obtelin.common.webview.ZtWebViewActivity;
import cn.obtelin.login.controller.activity.LoginActivity;
import cn.obtelin.mine.model.bean.WalletInfoResult;
import cn.obtelin.service.activity.MountCompletionUploadIdInfo;
import cn.obtelin.weidget.ToastUtils;

/**
 * 我的---钱包
 */
public class MineWalletActivity extends BaseActivityX {
    /**
     * Result of the last successful wallet request; the click handlers treat null as not loaded
     * yet.
     */
    WalletInfoResult.WalletInfoBean walletInfo;
    HttpResponse mHttpResCommon;
    /**
     * Posts error toasts on the thread that created the activity. It is set to null in onDestroy,
     * so later errors show no toast.
     */
    Handler handler = new Handler();
    @BindView(R.id.txt_balance)
    TextView txt_balance;
    /**
     * Kept as a field so onResume and onActivityResult can close the safety tip dialog when the
     * user comes back from setting the code.
     */
    private Dialog alertDialog;

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, MineWalletActivity.class);
        return intent;
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.mine_wallet_layout);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // With no stored self info, the user is sent to login. finish only schedules the close, so
        // initViews still returns normally.
        if (AppApplication.getSelfInfo() == null) {
            startActivity(new Intent(MineWalletActivity.this, LoginActivity.class));
            finish();
        }
    }

    @Override
    protected void initRequest() {
        super.initRequest();
        mHttpResCommon = new HttpResponse<WalletInfoResult>(WalletInfoResult.class) {
            @Override
            public void onSuccess(WalletInfoResult walletInfoResult) {
                // Only code 0 updates state. Any other code, or a null result, leaves walletInfo
                // and the shown balance unchanged, and so does an empty balance string.
                if (walletInfoResult != null && walletInfoResult.getCode() == 0) {
                    walletInfo = walletInfoResult.getResult();
                    if (walletInfo != null && !TextUtils.isEmpty(walletInfo.getBalance())) {
                        txt_balance.setText(walletInfo.getBalance());
                    }
                }
            }

            @Override
            public void onError(String error) {
                if (handler != null) {
                    // The toast is posted through the handler rather than shown directly in the
                    // callback.
                    handler.post(() -> ToastUtils.show(error));
                }
            }
        };
    }

    private void showDialog() {
        alertDialog = new Dialog(this, R.style.CardDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.mine_wellat_safety_tips_dialog, null);
        alertDialog.setContentView(view);
        alertDialog.setCancelable(true);
        if (alertDialog.getWindow() != null) {
            WindowManager.LayoutParams layoutParams = alertDialog.getWindow().getAttributes();
            // MATCH_PARENT width and height together with zero decor padding make the dialog cover
            // the whole window.
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            alertDialog.getWindow().setAttributes(layoutParams);
            alertDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        }
        view.findViewById(R.id.txt_enter_btn).setOnClickListener(v -> {
            //去设置交易码
            Intent intent = new Intent(MineWalletActivity.this, SettingWalletPasswdActivity.class);
            // The flag is passed as the string "N". Request code 1 leads to onActivityResult,
            // which ignores both codes and refreshes the wallet.
            intent.putExtra("isModification", "N");
            startActivityForResult(intent, 1);
        });
        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }
    }

    private void showPayTipDialog() {
        Dialog dialog = new Dialog(this, R.style.CardDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.pay_tips_dialog, null);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        if (dialog.getWindow() != null) {
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setAttributes(layoutParams);
            dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        }
        TextView tv_content = view.findViewById(R.id.tv_content);
        // Only the first character of the real name is shown; an empty name gives "".
        String userName = TextUtils.isEmpty(AppApplication.getSelfInfo().getRealname()) ? ""
                : AppApplication.getSelfInfo().getRealname().substring(0, 1);
        String starTime = TextUtils.isEmpty(walletInfo.getStart_time()) ? "" : walletInfo.getStart_time();
        String endTime = TextUtils.isEmpty(walletInfo.getEnd_time()) ? "" : walletInfo.getEnd_time();
        // The end time is passed twice because the format string takes four arguments.
        tv_content.setText(getString(R.string.tip_show_pay_member, userName, starTime, endTime, endTime));
        view.findViewById(R.id.tv_no).setOnClickListener(v -> {
            if (dialog.isShowing()) dialog.dismiss();
        });
        view.findViewById(R.id.tv_yes).setOnClickListener(v -> {
            startActivity(new Intent(MineWalletActivity.this, PayMembershipFeeActivity.class));
            dialog.dismiss();
        });
        if (!dialog.isShowing()) dialog.show();
    }

    @OnClick({R.id.layout_wallet_bill})
    public void onClickProfit() {
        // Before data has loaded, a tap only fetches it, so the user must tap again to open the
        // profit list.
        if (walletInfo == null) {
            getRequestData(AppConstant.BASE_URL + AppConstant.GET_WALLET_INFO, mHttpResCommon, true);
        } else {
            startActivity(new Intent(MineWalletActivity.this, MineProfitListActivity.class));
        }
    }

    @OnClick({R.id.layout_get_cash})
    public void onClickGetCash() {
        if (walletInfo == null) {
            getRequestData(AppConstant.BASE_URL + AppConstant.GET_WALLET_INFO, mHttpResCommon, true);
        } else {
            // is_realname "N" opens identity upload with isBindidentity "Y" and prepage 2. "Y"
            // goes on to the checks below. Any other value, including empty, does nothing.
            if (!TextUtils.isEmpty(walletInfo.getIs_realname()) && TextUtils.equals(walletInfo.getIs_realname(), "N")) {
                Intent intent=new Intent(MineWalletActivity.this, MountCompletionUploadIdInfo.class);
                intent.putExtra("isBindidentity","Y");
                intent.putExtra("prepage",2);
                startActivity(intent);
            } else if (!TextUtils.isEmpty(walletInfo.getIs_realname()) && TextUtils.equals(walletInfo.getIs_realname(), "Y")) {
                // Checks run in this order: not a member, no payment code, status FORBID,
                // postpaid, then has a payment code. For example, with is_member "Y",
                // has_paymentcode "Y" and status "FORBID", the user sees the status toast and not
                // the withdraw page, because the status check comes first.
                if (!TextUtils.isEmpty(walletInfo.getIs_member()) && TextUtils.equals(walletInfo.getIs_member(), "N")) {
                    ToastUtils.show("您还不是会员，无法提现，快去加入会员吧");
                } else if (!TextUtils.isEmpty(walletInfo.getHas_paymentcode()) && TextUtils.equals(walletInfo.getHas_paymentcode(), "N")) {
                    showDialog();
                } else if (!TextUtils.isEmpty(walletInfo.getStatus()) && TextUtils.equals(walletInfo.getStatus(), "FORBID")) {
                    ToastUtils.show("会员状态异常，请联系客服");
                } else if (!TextUtils.isEmpty(walletInfo.getIs_postpaid()) && TextUtils.equals(walletInfo.getIs_postpaid(),"Y")) {//是否后付费
                    showPayTipDialog();
                } else if (!TextUtils.isEmpty(walletInfo.getHas_paymentcode()) && TextUtils.equals(walletInfo.getHas_paymentcode(), "Y")) {
                    // The withdraw page opens in the shared web view at the H5 base URL plus
                    // "/withDraw".
                    startActivity(ZtWebViewActivity.newIntent(this, AppConstant.H5_TOTAL_URL + "/withDraw"));
                }
            }
        }
    }

    @OnClick({R.id.layout_security_setting})
    public void onClickSecuritySetting() {
        if (walletInfo == null) {
            getRequestData(AppConstant.BASE_URL + AppConstant.GET_WALLET_INFO, mHttpResCommon, true);
        } else {
            Intent intent = new Intent(MineWalletActivity.this, WalletSecuritySettingActivity.class);
            Bundle mBundle = new Bundle();
            // Passes the raw is_realname value under the key "real_status".
            mBundle.putString("real_status", walletInfo.getIs_realname());
            intent.putExtras(mBundle);
            startActivity(intent);
        }
    }

    @OnClick({R.id.iv_back_page})
    public void onClickBack() {
        finish();
    }

    @Override
    protected String setAnnounceType() {
        return "WALLET";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes the tip dialog before the refresh, so a user who has just set the code does not
        // see the prompt again.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        getRequestData(AppConstant.BASE_URL + AppConstant.GET_WALLET_INFO, mHttpResCommon, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        // Refreshes on every resume, so the balance and the flags stay current after returning
        // from any child screen.
        getRequestData(AppConstant.BASE_URL + AppConstant.GET_WALLET_INFO, mHttpResCommon, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler = null;
    }
}
