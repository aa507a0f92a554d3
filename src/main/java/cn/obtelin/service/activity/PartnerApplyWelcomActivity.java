/*
 * Shows the partner-apply welcome layout, where only the back button acts by finishing the
 * activity; the start handler, view setup and request hook are empty.
 */
package cn.obtelin.service.activity;

import butterknife.OnClick;

import cn.obtelin.R;
import cn.obtelin.common.base.BaseActivityX;

/**
 * 摩托车车队认证，步骤1：游说页面
 */

public class PartnerApplyWelcomActivity extends BaseActivityX {

    @Override
    protected void setLayout() {
        setContentView(R.layout.partner_apply_welcom_layout);
    }

    @Override
    protected void initViews() {
    }

    @OnClick(R.id.txt_start_apply)
    public void clickstart_apply(){
    }

    @Override
    protected void initRequest() {
    }

    @OnClick(R.id.img_back)
    public void clickBack(){
        finish();
    }
}
