/*
 * Shows a message built from a template with the cityName extra inserted. It offers two actions:
 * going back to MainActivity, which also finishes this screen, or opening the membership purchase
 * screen, which leaves this one in place.
 */
package cn.obtelin.truck.controller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obtelin.R;
import cn.obtelin.common.base.BaseActivityX;
import cn.obtelin.common.main.MainActivity;

public class NoVehicleGroupActivity extends BaseActivityX {

  @BindView(R.id.txt_no_group)
  TextView txt_no_group;
  String strCityName;


  @Override
  protected void setLayout() {
    setContentView(R.layout.no_vehicle_group_layout);

  }

  @Override
  protected void initViews() {
    super.initViews();
    Bundle bundle = this.getIntent().getExtras();
    if (bundle != null) {
      strCityName = bundle.getString("cityName");
    }
    String strTemp = "很抱歉，卡拉易城市分公司正在申办中，您所在的%s，目前还没有可以落户的卡拉易合作车队。 "
        + "为了更好的为您提供服务，请您留意卡拉易官方通知。 "
        + "您也可以先办理卡拉易会员，享受卡拉易为您提供的车辆消费服务，节约车辆运营成本。";
    // If no cityName extra was passed, String.format writes the text null in place of %s.
    String strFormat = String.format(strTemp, strCityName);
    txt_no_group.setText(strFormat);
  }

  @Override
  protected void initRequest() {
    super.initRequest();
  }

  @OnClick(R.id.txt_back_home)
  public void click_back_home() {
    // Finishing after starting MainActivity removes this screen from the back stack.
    Intent intent = new Intent(NoVehicleGroupActivity.this, MainActivity.class);
    startActivity(intent);
    finish();
  }

  @OnClick(R.id.txt_join_vip)
  public void click_join_vip() {
    // Passes the page code "6" to BuyMemberActivity.newIntent. This screen is not finished, so
    // back returns here.
    Intent intent = BuyMemberActivity.newIntent(this, "6");
    startActivity(intent);
  }

}
