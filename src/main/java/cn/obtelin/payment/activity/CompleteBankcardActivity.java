/*
 * Shows the bank-card details form. Its next button opens InputVerificationCodePayActivity.
 */
package cn.obtelin.payment.activity;

import android.content.Intent;

import butterknife.OnClick;

import cn.obtelin.R;
import cn.obtelin.common.base.BaseActivityX;

public class CompleteBankcardActivity extends BaseActivityX {
    @Override
    protected void setLayout() {
        setContentView(R.layout.payment_complete_bankcard_layout);
    }

    /**
     * Left empty; this screen keeps no view fields and only handles one click.
     */
    @Override
    protected void initViews() {

    }

    /**
     * Starts the verification-code payment screen and keeps this activity underneath it.
     */
    @OnClick(R.id.txt_jumpto_next)
    public void clicktxt_jumpto_next()
    {
        //跳转输入验证码支付界面
        Intent intent = new Intent(CompleteBankcardActivity.this, InputVerificationCodePayActivity.class);
        startActivity(intent);
    }

}
