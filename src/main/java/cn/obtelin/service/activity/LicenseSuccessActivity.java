/*
 * Shows a fixed success screen with one action. That action opens MainActivity with a
 * "selectIndex" of 0 in its extras and then finishes this activity, so it is not left on the back
 * stack.
 */
package cn.obtelin.service.activity;

import android.content.Intent;
import android.os.Bundle;

import butterknife.OnClick;

import cn.obtelin.R;
import cn.obtelin.common.base.BaseActivityX;
import cn.obtelin.common.main.MainActivity;

public class LicenseSuccessActivity extends BaseActivityX {

    @Override
    protected void setLayout() {
        setContentView(R.layout.license_success_layout);
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    @OnClick({R.id.txt_back_page})
    public void onClickBack() {
        Intent intent = new Intent(this, MainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("selectIndex", 0);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }
}
