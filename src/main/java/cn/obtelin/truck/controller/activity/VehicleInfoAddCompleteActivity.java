/*
 * Screen with a single action that opens MainActivity and passes selectIndex 0.
 */
package cn.obtelin.truck.controller.activity;

import android.content.Intent;
import android.os.Bundle;

import butterknife.OnClick;

import cn.obtelin.R;
import cn.obtelin.common.base.BaseActivityX;
import cn.obtelin.common.main.MainActivity;

public class VehicleInfoAddCompleteActivity extends BaseActivityX {

  @Override
  protected void setLayout() {
    setContentView(R.layout.vehicle_info_add_complete);
  }

  @Override
  protected void initViews() {
    super.initViews();
  }

  @Override
  protected void initRequest() {
    super.initRequest();
  }

  @OnClick(R.id.txt_back_vehicle)
  public void onClickBackVehicle() {
    Intent mIntent = new Intent(VehicleInfoAddCompleteActivity.this,MainActivity.class);
    Bundle bundle = new Bundle();
    // MainActivity receives selectIndex 0. This screen is not finished here, so it stays on the
    // back stack beneath the main screen.
    bundle.putInt("selectIndex", 0 );
    mIntent.putExtras(bundle);
    startActivity(mIntent);

  }
}
