/*
 * Confirms that profile details were completed by showing a summary string passed in the launch
 * extras. The page offers a back arrow that only closes it and a return-home button that opens
 * MainActivity before closing.
 */
package cn.obtelin.mine.controller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obtelin.R;
import cn.obtelin.common.base.BaseActivityX;
import cn.obtelin.common.main.MainActivity;

public class FinishCompleteInfoActivity extends BaseActivityX {
    @BindView(R.id.tv_mine_detailinfo)
    TextView tv_mine_detailinfo;
    private String strAllDetailInfo;

    @Override
    protected void setLayout() {
        setContentView(R.layout.mine_finish_complete_info_layout);
    }

    @Override
    protected void initViews() {
        // With no extras, or no alldetailinfo key, the text view is given null.
        Bundle bundl = getIntent().getExtras();
        if (bundl != null) {
            strAllDetailInfo = bundl.getString("alldetailinfo");
        }
        tv_mine_detailinfo.setText(strAllDetailInfo);
    }

    @OnClick({R.id.iv_back_page})
    public void clickiv_back_page() {
        finish();
    }

    /**
     * MainActivity is started first and this screen is finished afterwards, so it is not left
     * behind the home screen.
     */
    @OnClick({R.id.txt_return_home})
    public void clicktxt_return_home() {
        startActivity(new Intent(FinishCompleteInfoActivity.this, MainActivity.class));
        finish();
    }

}
