/*
 * Shows whether the user has passed real-name verification and sends taps on the screen's rows to
 * the password-change, password-reset, identity-upload or profile screens. The status first comes
 * from the "real_status" intent extra. It is reloaded from the wallet-info endpoint when the
 * identity-upload screen, opened with request code 1, returns. The field strIsRealname drives both
 * the status label and the route clickRealName takes, so any change to its values affects both.
 */
package cn.obtelin.mine.controller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obtelin.R;
import cn.obtelin.common.base.BaseActivityX;
import cn.obtelin.common.constant.AppConstant;
import cn.obtelin.common.network.HttpResponse;
import cn.obtelin.mine.model.bean.WalletInfoResult;
import cn.obtelin.service.activity.MountCompletionUploadIdInfo;

public class WalletSecuritySettingActivity extends BaseActivityX {


    @BindView(R.id.layout_realname)
    RelativeLayout layout_realname;

    @BindView(R.id.txt_real_status)
    TextView txt_real_status;

    /**
     * Holds "Y", "N" or whatever the extra or server supplied. Only "Y" and "N" lead anywhere in
     * clickRealName; null or any other value makes the real-name row do nothing.
     */
    private String strIsRealname;

    @Override
    protected void setLayout() {
        setContentView(R.layout.wallet_security_setting_layout);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Without extras the label keeps the layout's default text and strIsRealname stays null,
        // so the real-name row stays inert until a refresh.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            strIsRealname = bundle.getString("real_status");
            if(!TextUtils.isEmpty(strIsRealname) && strIsRealname.equals("Y")){
                txt_real_status.setText("已认证");
            }else{
                txt_real_status.setText("未认证");
            }
        }
    }
    @Override
    protected void initRequest() {
        super.initRequest();
    }


    @OnClick(R.id.layout_change_play_password)
    public void clickchange_play_password() {
        Intent intent = new Intent(this, SettingWalletPasswdActivity.class);
        // The change flow sends forpage "1" plus isModification "Y"; the forget flow below sends
        // forpage "0" and no isModification.
        intent.putExtra("forpage", "1");
        intent.putExtra("isModification", "Y");
        startActivity(intent);
    }

    @OnClick(R.id.layout_forget_play_password)
    public void clickforget_play_password() {
        Intent intent = new Intent(this, ForgetPasswordActivity.class);
        intent.putExtra("forpage", "0");
        startActivity(intent);
    }

    @OnClick(R.id.layout_realname)
    public void clickRealName() {
        if(!TextUtils.isEmpty(strIsRealname) && strIsRealname.equals("Y")){
            Intent intent = new Intent(this, MinePersonInfoActivity.class);
            startActivity(intent);
        }else if(!TextUtils.isEmpty(strIsRealname) && strIsRealname.equals("N")){
            // Started for a result with request code 1, which onActivityResult matches to reload
            // the verification status.
            Intent intent1 = new Intent(this, MountCompletionUploadIdInfo.class);
            intent1.putExtra("isBindidentity", "Y");
            intent1.putExtra("prepage", 2);
            startActivityForResult(intent1,1);
        }

    }




    @OnClick(R.id.bt_bakc)
    public void clickbakc(){
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so a cancelled upload also triggers a refresh request.
        if (requestCode == 1) {
            requestMineDetailInfo();
        }
    }

    public void requestMineDetailInfo() {
        HttpResponse httpresult = new HttpResponse<WalletInfoResult>(WalletInfoResult.class) {
            @Override
            public void onSuccess(WalletInfoResult walletInfoResult) {
                // The response can arrive after the views were unbound, and then the callback does
                // nothing.
                if (txt_real_status == null) return;
                if (walletInfoResult != null && walletInfoResult.getCode() == 0) {
                    WalletInfoResult.WalletInfoBean walletInfoBean = walletInfoResult.getResult();
                    if(walletInfoBean != null){
                        strIsRealname = walletInfoBean.getIs_realname();
                        // Any value other than "Y", including null, shows the unverified text and
                        // leaves the row routing by the new value.
                        if("Y".equals(strIsRealname)){
                            txt_real_status.setText("已认证");
                        }else{
                            txt_real_status.setText("未认证");
                        }
                    }
                }
            }
            @Override
            public void onError(String msg) {

            }
        };
        getRequestData(AppConstant.BASE_URL + AppConstant.GET_WALLET_INFO, httpresult, true);
    }
}
