/*
 * Shows a screen whose only action, the txt_complete_other_info button, opens
 * CompleteInsuranceInfoActivity; initViews has nothing to set up.
 */
package cn.obtelin.payment.activity;

import android.content.Intent;

import butterknife.OnClick;

import cn.obtelin.R;
import cn.obtelin.common.base.BaseActivityX;

public class CompleteOtherInfoActivity extends BaseActivityX {

    @Override
    protected void setLayout() {
        setContentView(R.layout.payment_complete_otherinfo_layout);
    }

    @Override
    protected void initViews() {

    }

    @OnClick(R.id.txt_complete_other_info)
    public void clicktxt_complete_other_info(){
        // Starts the next screen without finishing this one, so Back returns here.
        Intent intent = new Intent(this, CompleteInsuranceInfoActivity.class);
        startActivity(intent);
    }
}
