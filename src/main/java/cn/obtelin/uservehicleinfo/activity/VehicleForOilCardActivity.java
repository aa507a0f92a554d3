/*
 * Tells the user about applying for an oil card. initViews shows a tip with bold HTML markup. The
 * done button opens ApplyOilCardActivity and closes this screen, so Back does not return here.
 */
package cn.obtelin.uservehicleinfo.activity;

import android.text.Html;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obtelin.R;
import cn.obtelin.common.base.BaseActivityX;
import cn.obtelin.service.activity.ApplyOilCardActivity;

public class VehicleForOilCardActivity extends BaseActivityX {
    @BindView(R.id.tv_tip)
    TextView tvTip;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_vehicle_for_oil_card);
    }

    @Override
    protected void initViews() {
        super.initViews();

        tvTip.setText(Html.fromHtml("点击<b>「 申请开卡 」</b>，可申请高折扣专车柴油加油卡。最高85折！"));
    }

    @OnClick(R.id.tv_done)
    public void onDone() {
        startActivity(ApplyOilCardActivity.newIntent(this));
        finish();
    }
}
