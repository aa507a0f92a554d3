/*
 * Lets the user pick a vehicle's emission standard, plate colour and payload from option lists
 * fetched over the network, then moves on to the next screen. initViews reads the launch extras,
 * and initRequest builds one RadioButton per option into the bound RadioGroups. Each button is
 * tagged with its bean, so its check listener can copy the bean's id into the matching select
 * field. onClickEnter requires all three ids to be set. Depending on prepage, it either forwards
 * the service extras to ChooseServiceListActivity or passes the chosen ids to
 * VehicleInfoUpdateActivity, and then finishes.
 */
package cn.obtelin.truck.controller.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obtelin.R;
import cn.obtelin.common.app.AppApplication;
import cn.obtelin.common.base.BaseActivityX;
import cn.obtelin.common.constant.AppConstant;
import cn.obtelin.common.network.HttpResponse;
import cn.obtelin.common.util.UIUtils;
import cn.obtelin.login.controller.activity.LoginActivity;
import cn.obtelin.service.activity.ChooseServiceListActivity;
import cn.obtelin.truck.model.bean.VehicleBaseInfoResult;
import cn.obtelin.uservehicleinfo.activity.VehicleInfoUpdateActivity;
import cn.obtelin.weidget.ToastUtils;

import java.util.List;

public class ChooseVehicleInfoActivity extends BaseActivityX {

  @BindView(R.id.layout_discharge)
  RadioGroup layout_discharge;
  @BindView(R.id.layout_color_board)
  RadioGroup layout_color_board;
  @BindView(R.id.layout_load)
  RadioGroup layout_load;
  @BindView(R.id.layout_load2)
  RadioGroup layout_load2;

  /**
   * serviceId, servicePrice and vehicleId are only put in by the five-argument newIntent. After
   * the other overload they read back as null and 0f.
   */
  private String strServiceId;
  private String strVehicleId;
  private float servicePrice;
  /**
   * Decides where onClickEnter goes: 0 leads to the service list, and every other value leads to
   * the vehicle update screen.
   */
  private int prepage;
  /**
   * Used both as the right margin between option buttons and as their left and right padding.
   */
  private int margin = UIUtils.dp2Px(10);
  /**
   * -1 means nothing chosen yet. onClickEnter will not continue while any of these three is still
   * negative.
   */
  private int selectDischargId = -1;
  private int selectColorId = -1;
  private int selectLoadId = -1;
  private String fromPage;

  /**
   * @param pre 0 从选择服务更新信息过来 1 从车辆详情修改过来
   */
  public static Intent newIntent(Context context, int pre,String page) {
    // Sets no serviceId, vehicleId or price, so a case-0 forward from onClickEnter would carry
    // null and 0f.
    Intent intent = new Intent(context, ChooseVehicleInfoActivity.class);//创建Intent对象
    Bundle bundle = new Bundle();
    bundle.putInt("prepage", pre);
    bundle.putString("fromPage", page);
    intent.putExtras(bundle);
    return intent;
  }

  public static Intent newIntent(Context context, int pre, String serviceId, float price,
      String vehicleId) {
    // Sets no fromPage, so that field reads back as null in initViews.
    Intent intent = new Intent(context, ChooseVehicleInfoActivity.class);//创建Intent对象
    Bundle bundle = new Bundle();
    bundle.putString("serviceId", serviceId);
    bundle.putFloat("servicePrice", price);
    bundle.putInt("prepage", pre);
    bundle.putString("vehicleId", vehicleId);
    intent.putExtras(bundle);
    return intent;
  }

  @Override
  protected void setLayout() {
    setContentView(R.layout.choose_vehicle_info_layout);
  }

  @Override
  protected void initViews() {
    super.initViews();
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      strServiceId = bundle.getString("serviceId");
      strVehicleId = bundle.getString("vehicleId");
      // Defaults to 0, the service-list path, when the extra is absent.
      prepage = bundle.getInt("prepage", 0);
      servicePrice = bundle.getFloat("servicePrice");
      fromPage = bundle.getString("fromPage");
    }
    // Without self info, the user is sent to the login screen and this one is finished.
    if (AppApplication.getSelfInfo() == null) {
      startActivity(new Intent(this, LoginActivity.class));
      finish();
    }

  }

  @Override
  protected void initRequest() {
    super.initRequest();
    // The same dialog is dismissed in both onSuccess and onError.
    Dialog dialog = createRequestLoading(this);
    dialog.show();

    HttpResponse<VehicleBaseInfoResult> getVehicleOptionsListResponse =
        new HttpResponse<VehicleBaseInfoResult>(VehicleBaseInfoResult.class) {
          @Override
          public void onSuccess(VehicleBaseInfoResult result) {
            if (dialog != null) {
              dialog.dismiss();
            }
            // A null result, a non-zero code or a null payload leaves all groups empty. The select
            // ids then stay at -1, and onClickEnter keeps refusing.
            if (result == null) {
              return;
            }

            if (result.getCode() != 0) {
              return;
            }
            if (result.getResult() != null) {

              // Each group is rebuilt only when its list is non-empty. An empty or null list
              // leaves that group unchanged.
              if (result.getResult().getEffluent_standard() != null
                  && result.getResult().getEffluent_standard().size() > 0) {
                createStandardItems(result.getResult().getEffluent_standard());
              }

              if (result.getResult().getPlate_color() != null
                  && result.getResult().getPlate_color().size() > 0) {
                createColorItems(result.getResult().getPlate_color());
              }

              if (result.getResult().getPayload() != null
                  && result.getResult().getPayload().size() > 0) {
                createPayLoadItems(result.getResult().getPayload());
              }

            }
          }

          @Override
          public void onError(String s) {
            ToastUtils.show(s);
            if (dialog != null) {
              dialog.dismiss();
            }
          }
        };
    getRequestData(AppConstant.BASE_URL + AppConstant.GET_VEHICLE_OPTIONS,
        getVehicleOptionsListResponse, true);
  }

  @OnClick(R.id.txt_enter)
  public void onClickEnter() {
    // The checks run in the order emission, colour, payload, so only the first missing choice is
    // reported.
    if (selectDischargId < 0) {
      ToastUtils.show("请选择车辆排放标准");
      return;
    }
    if (selectColorId < 0) {
      ToastUtils.show("请选择车牌牌照颜色");
      return;
    }
    if (selectLoadId < 0) {
      ToastUtils.show("请选择载重吨位");
      return;
    }

    switch (prepage) {
      // This path forwards only the service extras received at launch. The three chosen option ids
      // are not passed on.
      case 0:
        Intent intent1 = new Intent(ChooseVehicleInfoActivity.this, ChooseServiceListActivity.class);
        Bundle bundle1 = new Bundle();
        bundle1.putString("serviceId", strServiceId);
        bundle1.putString("vehicleId", strVehicleId);
        bundle1.putFloat("servicePrice", servicePrice);
        intent1.putExtras(bundle1);
        ChooseVehicleInfoActivity.this.startActivity(intent1);
        break;
      // Both update paths pass the three ids. This case rewrites prepage to 0 for the next screen,
      // while the default case passes the original value through.
      case 1:
        Intent intent = new Intent(ChooseVehicleInfoActivity.this, VehicleInfoUpdateActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("dischargId", selectDischargId);
        bundle.putInt("colorId", selectColorId);
        bundle.putInt("loadId", selectLoadId);
        bundle.putInt("prepage", 0);
        bundle.putString("fromPage", fromPage);
        intent.putExtras(bundle);
        ChooseVehicleInfoActivity.this.startActivity(intent);
        break;
      default:
        Intent intent2 = new Intent(ChooseVehicleInfoActivity.this, VehicleInfoUpdateActivity.class);
        Bundle bundle2 = new Bundle();
        bundle2.putInt("dischargId", selectDischargId);
        bundle2.putInt("colorId", selectColorId);
        bundle2.putInt("loadId", selectLoadId);
        bundle2.putInt("prepage", prepage);
        bundle2.putString("fromPage", fromPage);
        intent2.putExtras(bundle2);
        ChooseVehicleInfoActivity.this.startActivity(intent2);
        break;
    }

    // Runs after every branch, so this screen is closed once the next one starts.
    finish();
  }

  private void createStandardItems(List<VehicleBaseInfoResult.EffluentStandardBean> values) {
    // Cleared first so that a repeated load replaces the buttons instead of adding duplicates.
    layout_discharge.removeAllViews();
    for (int i = 0, length = values.size(); i < length; i++) {
      RadioButton button = getRadioButton(values.get(i).getName(), values.get(i),
          (compoundButton, isChecked) -> {
            // Fires for both checking and unchecking; only the checked button's id is kept.
            if (isChecked) {
              // The tag set in getRadioButton is the option bean, so casting it back yields the id
              // without indexing into the list.
              selectDischargId = ((VehicleBaseInfoResult.EffluentStandardBean) compoundButton.getTag()).getId();
            }
          });
      layout_discharge.addView(button);
    }
  }

  private void createColorItems(List<VehicleBaseInfoResult.PlateColorBean> values) {
    // Same pattern as the emission options, with the chosen id stored in selectColorId.
    layout_color_board.removeAllViews();
    for (int i = 0, length = values.size(); i < length; i++) {
      RadioButton button = getRadioButton(values.get(i).getName(), values.get(i),
          (compoundButton, isChecked) -> {
            if (isChecked) {
              selectColorId = ((VehicleBaseInfoResult.PlateColorBean) compoundButton.getTag()).getId();
            }
          });
      layout_color_board.addView(button);
    }
  }

  private void createPayLoadItems(List<VehicleBaseInfoResult.PayloadBean> values) {
    // Payload options are spread over two RadioGroups, so both are emptied before they are
    // refilled.
    layout_load.removeAllViews();
    layout_load2.removeAllViews();
    for (int i = 0, length = values.size(); i < length; i++) {
      RadioButton button = getRadioButton(values.get(i).getName(), values.get(i),
          (compoundButton, isChecked) -> {
            layout_load.clearCheck();
            layout_load2.clearCheck();
            selectLoadId = ((VehicleBaseInfoResult.PayloadBean) compoundButton.getTag()).getId();
          });
      // Indices 0 to 3 go into the first group and the rest into the second. For example, six
      // options put four in layout_load and two in layout_load2.
      if (i <= 3) {
        layout_load.addView(button);
      } else {
        layout_load2.addView(button);
      }
    }
  }

  //初始化RadioButton  设置各种属性
  private RadioButton getRadioButton(String text, Object o,
      CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
    // Builds one option button. Its tag is the bean that the check listener casts back, its height
    // is fixed at 27dp, and margin serves as both its spacing and its padding.
    RadioButton button = new RadioButton(this);
    button.setText(text);
    button.setTag(o);
    // Removing the button drawable hides the radio circle. The background and text-colour
    // selectors then show the checked state.
    button.setButtonDrawable(null);
    RadioGroup.LayoutParams params =
        new RadioGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, UIUtils.dp2Px(27));
    params.rightMargin = margin;
    button.setLayoutParams(params);
    button.setPadding(margin, 0, margin, 0);
    button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    button.setBackground(getResources().getDrawable(R.drawable.orange_bg_selector_2));
    button.setTextColor(getResources().getColorStateList(R.color.text_select_car_selector));
    button.setOnCheckedChangeListener(onCheckedChangeListener);
    return button;
  }

  @Override
  protected String setAnnounceType() {
    return "CHOOSE_VEHICLE_INFO";
  }

  // 点击事件
  @OnClick(R.id.back)
  public void onClickBack() {
    // Every branch simply finishes, whatever the value of prepage.
    switch (prepage) {
      case 0:
        finish();
        break;
      case 1:
        finish();
        break;
      default:
        finish();
        break;
    }
  }
}
