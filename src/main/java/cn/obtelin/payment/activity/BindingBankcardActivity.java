/*
 * Shows the bank-card binding layout. Its next button leads to CompleteBankcardActivity.
 */
package cn.obtelin.payment.activity;

import android.content.Intent;

import butterknife.OnClick;

import cn.obtelin.R;
import cn.obtelin.common.base.BaseActivityX;

public class BindingBankcardActivity extends BaseActivityX {
    @Override
    protected void setLayout() {
        setContentView(R.layout.payment_bind_bankcard_layout);
    }

    /**
     * Starts CompleteBankcardActivity and leaves this activity on the back stack, so back returns
     * here.
     */
    @OnClick(R.id.txt_jumpto_next)
    public void clicktxt_jumpto_next()
    {
        //跳转完善银行卡信息界面
        Intent intent = new Intent(BindingBankcardActivity.this, CompleteBankcardActivity.class);
        startActivity(intent);
    }

}
