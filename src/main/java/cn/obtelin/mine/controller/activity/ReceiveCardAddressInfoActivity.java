/*
 * Collects the shipping address for a card application. On start it loads the user's saved
 * addresses, fills the form from the first one and copies its region into the address picker
 * dialog. That dialog is shared state: every submit reads province, city, district and town from
 * it, whether the load or the user set them. On next, an unchanged saved address skips saving;
 * otherwise the address is added or updated first. After that, a card type containing ETC or OLI
 * in any case posts the card application and opens the success screen, and any other type opens
 * FinishCompleteInfoActivity with a text summary.
 */
package cn.obtelin.mine.controller.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obtelin.R;
import cn.obtelin.common.base.BaseActivityX;
import cn.obtelin.common.constant.AppConstant;
import cn.obtelin.common.network.HttpResponse;
import cn.obtelin.common.network.RequestBaseResult;
import cn.obtelin.common.util.LogUtils;
import cn.obtelin.common.util.UIUtils;
import cn.obtelin.mine.model.bean.UserAddressFromServerResult;
import cn.obtelin.mine.model.bean.UserAddressToServerResult;
import cn.obtelin.mine.view.AddressChooseDialog;
import cn.obtelin.service.activity.CardApplySucceedActivity;
import cn.obtelin.weidget.ToastUtils;

import java.util.HashMap;
import java.util.Map;

// 包含 ETC 的
public class ReceiveCardAddressInfoActivity extends BaseActivityX {

    /**
     * Covers the page while the region picker is open; a tap on it dismisses the picker.
     */
    @BindView(R.id.view_translucent_mask_layer)
    View view_translucent_mask_layer;
    @BindView(R.id.edit_input_name)
    TextView edit_input_name;
    @BindView(R.id.edit_input_phone)
    EditText edit_input_phone;
    @BindView(R.id.edit_input_detail_address)
    EditText edit_input_detail_address;
    @BindView(R.id.edit_input_city)
    EditText edit_input_city;

    /**
     * Card type from the intent's cardType extra. A case-insensitive match on ETC or OLI decides
     * whether submitting ends in a card application or in FinishCompleteInfoActivity.
     */
    private String strCardType;
    /**
     * Taken from the reaudit extra, "0" when that key is absent, and sent unchanged with the card
     * application.
     */
    private String strReaudit;
    /**
     * Region text of the saved address, with province, city, district and town joined. It is
     * compared with the picker's finalAddress to tell whether the region was changed.
     */
    private String strAddressDetailFromServer;
    /**
     * Created on first use by openDialog or by the address load. Every submit sends the province,
     * city, district and town names and codes it holds, whichever of the two set them.
     */
    private AddressChooseDialog addressChooseDialog;
    /**
     * First saved address from the server, or null when there is none. When set, submits update
     * that address by its id instead of adding a new one.
     */
    private UserAddressFromServerResult.UserAddressFromServerBean userAddressInfo;

    @Override
    protected void setLayout() {
        setContentView(R.layout.mine_recevie_card_addressinfo_layout);
    }

    @Override
    protected void initViews() {

        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            strCardType = mBundle.getString("cardType");
            strReaudit = mBundle.getString("reaudit", "0");
        }

        edit_input_city.setOnClickListener(v -> {
            openDialog();

        });

        // Tapping the mask closes the picker, and the dismiss listener set in openDialog then runs
        // as well.
        view_translucent_mask_layer.setOnClickListener(v -> {
            if (addressChooseDialog != null) {
                addressChooseDialog.dismiss();
            }
            view_translucent_mask_layer.setVisibility(View.GONE);
        });

        // 获取我的地址信息
        getMineAddressInfo();
    }

    /**
     * Reuses one dialog so earlier choices are kept. FLAG_NOT_TOUCH_MODAL lets touches outside the
     * dialog reach the activity window, which is how the mask can receive them. Dimming is
     * cleared, leaving the mask view to cover the page. The size is applied after show: a
     * full-width sheet 600 dp high, anchored at the bottom.
     */
    private void openDialog() {

        if (addressChooseDialog == null) {
            addressChooseDialog = new AddressChooseDialog(ReceiveCardAddressInfoActivity.this,
                    R.style.MenuAdditionDialogStyle);
        }

        addressChooseDialog.setCancelable(true);
        addressChooseDialog.getWindow().setGravity(Gravity.BOTTOM);
        Window window = addressChooseDialog.getWindow();

        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager
                .LayoutParams.FLAG_NOT_TOUCH_MODAL);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        addressChooseDialog.show();
        view_translucent_mask_layer.setVisibility(View.VISIBLE);

        WindowManager.LayoutParams params = addressChooseDialog.getWindow().getAttributes();  //获取对话框当前的参数值
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = UIUtils.dp2Px(600);
        addressChooseDialog.getWindow().setAttributes(params);

        // Set on each open, replacing the previous listener. Only a non-empty finalAddress is
        // copied into the city field, so closing the picker without choosing keeps the text
        // already there.
        addressChooseDialog.setOnDismissListener(di -> {
            view_translucent_mask_layer.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(addressChooseDialog.finalAddress)) {
                edit_input_city.setText(addressChooseDialog.finalAddress);
                edit_input_city.setTextColor(getResources().getColor(R.color.txt_black));
            }
        });
    }

    @OnClick(R.id.iv_back)
    public void clickiv_back_page() {
        finish();
    }

    /**
     * Runs on the next button. All four fields must be non-blank after trimming; otherwise only
     * the fill-in prompt is shown.
     */
    @OnClick(R.id.next)
    public void clicktv_save() {

        // 点击下一步需要判断是否修改地址，如果修改了，调用 postCertInfoToServer接口 影响地址，反之直接请求后台状态更新
        if (!edit_input_name.getText().toString().trim().isEmpty() && !edit_input_phone.getText().toString().trim().isEmpty()
                && !edit_input_detail_address.getText().toString().trim().isEmpty()
                && !edit_input_city.getText().toString().trim().isEmpty()) {
            // userAddressInfo and addressChooseDialog are set together in getMineAddressInfo, so
            // inside this branch the dialog is never null. The address counts as changed when the
            // name, detail address or phone differs from a non-null saved value, or when the
            // picker produced a finalAddress that differs from the saved region. For example,
            // editing only the phone triggers postCertInfoToServer, which updates the saved
            // address by its id.
            if (userAddressInfo != null) {
                // 需要判断是否修改
                if ((userAddressInfo.getConsignee() != null && !userAddressInfo.getConsignee().equals(edit_input_name.getText().toString().trim()))
                        || (userAddressInfo.getAddress() != null && !userAddressInfo.getAddress().equals(edit_input_detail_address.getText().toString().trim())
                        || (userAddressInfo.getMobile() != null && !userAddressInfo.getMobile().equals(edit_input_phone.getText().toString().trim())))
                        || (strAddressDetailFromServer != null && addressChooseDialog.finalAddress != null && !strAddressDetailFromServer.equals(addressChooseDialog.finalAddress))) {
                    postCertInfoToServer(
                            edit_input_name.getText().toString().trim(), addressChooseDialog.province, addressChooseDialog.province_code,
                            addressChooseDialog.city, addressChooseDialog.city_code, addressChooseDialog.district, addressChooseDialog.district_code,
                            addressChooseDialog.town, addressChooseDialog.town_code,
                            edit_input_detail_address.getText().toString().trim(),
                            edit_input_phone.getText().toString().trim());
                } else {
                    // Nothing changed, so the save step is skipped. A cardType such as etc,
                    // upper-cased to ETC, posts the card application directly; any other type goes
                    // to FinishCompleteInfoActivity.
                    if (!TextUtils.isEmpty(strCardType) && (strCardType.toUpperCase().contains("ETC") || strCardType.toUpperCase().contains("OLI"))) {
                        postCertAdditionInfo();
                    } else {
                        // The summary puts name, a space and phone on the first line. After a
                        // newline it puts province, city, district, the town if any, and the
                        // detail address.
                        String strAllAddressDetailInfo = edit_input_name.getText().toString().trim() + " " + edit_input_phone.getText().toString().trim() + "\n" +
                                addressChooseDialog.province + addressChooseDialog.city + addressChooseDialog.district + (addressChooseDialog.town == null ? "" : addressChooseDialog.town) + edit_input_detail_address.getText().toString().trim();
                        Intent mIntent = new Intent(this, FinishCompleteInfoActivity.class);
                        Bundle mBundle = new Bundle();
                        mBundle.putString("alldetailinfo", strAllAddressDetailInfo);
                        mIntent.putExtras(mBundle);
                        startActivity(mIntent);
                    }
                }
            } else {
                // With no saved address, addressChooseDialog is non-null only if the picker was opened. The city
                // field is a plain EditText, so it can also be typed into without opening it.
                if (addressChooseDialog == null) {
                    ToastUtils.show("请检查信息填写");
                    return;
                }
                postCertInfoToServer(
                        edit_input_name.getText().toString().trim(), addressChooseDialog.province, addressChooseDialog.province_code,
                        addressChooseDialog.city, addressChooseDialog.city_code, addressChooseDialog.district, addressChooseDialog.district_code,
                        addressChooseDialog.town, addressChooseDialog.town_code,
                        edit_input_detail_address.getText().toString().trim(),
                        edit_input_phone.getText().toString().trim());
            }
        } else {
            ToastUtils.show("请填写完整信息");
        }
    }

    // 提交寄件信息
    public void postCertInfoToServer(String consignee, String province, String province_code, String city, String city_code,
                                     String district, String district_code, String town, String town_code, String address, String mobile) {
        // Sends nothing when the name, province code, city code, district code, detail address or
        // phone is empty. Town and its code are not checked and go into the map as they are.
        if (TextUtils.isEmpty(consignee) || TextUtils.isEmpty(province_code) || TextUtils.isEmpty(city_code) || TextUtils.isEmpty(district_code)
                || TextUtils.isEmpty(address) || TextUtils.isEmpty(mobile)) {
            ToastUtils.show("请检查信息填写");
        } else {
            Map<String, String> mapParams = new HashMap<>();
            mapParams.put("consignee", consignee);
            mapParams.put("province_code", province_code);
            mapParams.put("city_code", city_code);
            mapParams.put("district_code", district_code);
            mapParams.put("province", province);
            mapParams.put("city", city);
            mapParams.put("district", district);
            mapParams.put("town", town);
            mapParams.put("town_code", town_code);
            mapParams.put("address", address);
            mapParams.put("mobile", mobile);

            // 如果是修改地址信息，需要带上address_id
            if (userAddressInfo != null) {
                // Only an update carries address_id, which matches the choice of endpoint below.
                mapParams.put("address_id", userAddressInfo.getAddress_id() + "");
            }

            Dialog progressLoading = createRequestLoading(this);
            HttpResponse<UserAddressToServerResult> httpResponse = new HttpResponse<UserAddressToServerResult>(UserAddressToServerResult.class) {
                @Override
                public void onSuccess(UserAddressToServerResult userAddressToServerResult) {
                    // Code 0 continues exactly like the unchanged-address path in clicktv_save.
                    // Any other code only closes the loading dialog.
                    if (userAddressToServerResult.getCode() == 0) {
                        if (!TextUtils.isEmpty(strCardType) && (strCardType.toUpperCase().contains("ETC") || strCardType.toUpperCase().contains("OLI"))) {
                            postCertAdditionInfo();
                        } else {
                            String strAllAddressDetailInfo = edit_input_name.getText().toString().trim() + " " + edit_input_phone.getText().toString().trim() + "\n" +
                                    addressChooseDialog.province + addressChooseDialog.city + addressChooseDialog.district + (addressChooseDialog.town == null ? "" : addressChooseDialog.town) + edit_input_detail_address.getText().toString().trim();
                            Intent mIntent = new Intent(ReceiveCardAddressInfoActivity.this, FinishCompleteInfoActivity.class);
                            Bundle mBundle = new Bundle();
                            mBundle.putString("alldetailinfo", strAllAddressDetailInfo);
                            mIntent.putExtras(mBundle);
                            startActivity(mIntent);
                        }
                    }
                    if (progressLoading != null) {
                        progressLoading.dismiss();
                    }
                }

                @Override
                public void onError(String errorMsg) {
                    ToastUtils.show(errorMsg);
                    if (progressLoading != null) {
                        progressLoading.dismiss();
                    }
                }
            };
            // With a saved address the update endpoint is used, otherwise the add endpoint. The
            // loading dialog is shown after the request is handed off and is closed in either
            // callback.
            if (userAddressInfo != null) {
                postRequestData(AppConstant.BASE_URL + AppConstant.Post_Add_User_Address_Update, mapParams, httpResponse, true);
            } else {
                postRequestData(AppConstant.BASE_URL + AppConstant.Post_Add_User_Address, mapParams, httpResponse, true);
            }
            if (progressLoading != null) {
                progressLoading.show();
            }
        }
    }

    // 附加信息
    public void postCertAdditionInfo() {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("type", strCardType);
        mapParams.put("reaudit", strReaudit);

        HttpResponse<RequestBaseResult> httpResponse = new HttpResponse<RequestBaseResult>(RequestBaseResult.class) {
            @Override
            public void onSuccess(RequestBaseResult requestBaseResult) {
                if (requestBaseResult != null && requestBaseResult.getCode() == 0) {
                    if (!TextUtils.isEmpty(strCardType) && (strCardType.toUpperCase().contains("ETC") || strCardType.toUpperCase().contains("OLI"))) {
                        Intent mIntent = new Intent(ReceiveCardAddressInfoActivity.this, CardApplySucceedActivity.class);
                        Bundle mBundle = new Bundle();
                        mBundle.putString("cardType", strCardType);
                        mIntent.putExtras(mBundle);
                        startActivity(mIntent);
                    }
                }
            }

            @Override
            public void onError(String errorMsg) {

            }
        };
        LogUtils.i("mapParams" + mapParams);
        postRequestData(AppConstant.BASE_URL + AppConstant.Post_Card_Submit, mapParams, httpResponse, true);
    }

    // 获取我的用户地址信息
    private void getMineAddressInfo() {
        Dialog progressLoading = createRequestLoading(this);
        HttpResponse<UserAddressFromServerResult> httpResponse = new HttpResponse<UserAddressFromServerResult>(UserAddressFromServerResult.class) {
            @Override
            public void onSuccess(UserAddressFromServerResult userAddressFromServerResult) {
                if (userAddressFromServerResult.getCode() == 0) {
                    if (userAddressFromServerResult.getResult() != null && userAddressFromServerResult.getResult().size() > 0) {
                        userAddressInfo = userAddressFromServerResult.getResult().get(0);
                        edit_input_name.setText(userAddressInfo.getConsignee());
                        edit_input_phone.setText(userAddressInfo.getMobile());
                        edit_input_detail_address.setText(userAddressInfo.getAddress());
                        // A null town is left out; other null parts are concatenated as the text "null".
                        edit_input_city.setText(userAddressInfo.getProvince() + userAddressInfo.getCity() + userAddressInfo.getDistrict() + (userAddressInfo.getTown() == null ? "" : userAddressInfo.getTown()));
                        edit_input_name.setText(userAddressInfo.getConsignee());
                        strAddressDetailFromServer = userAddressInfo.getProvince() + userAddressInfo.getCity() + userAddressInfo.getDistrict() + (userAddressInfo.getTown() == null ? "" : userAddressInfo.getTown());
                        // Created here and not only in openDialog, because clicktv_save reads the
                        // region fields from it.
                        if (addressChooseDialog == null) {
                            addressChooseDialog = new AddressChooseDialog(ReceiveCardAddressInfoActivity.this,
                                    R.style.MenuAdditionDialogStyle);
                        }
                        addressChooseDialog.province = userAddressInfo.getProvince();
                        addressChooseDialog.province_code = userAddressInfo.getProvince_code();
                        addressChooseDialog.city = userAddressInfo.getCity();
                        addressChooseDialog.city_code = userAddressInfo.getCity_code();
                        addressChooseDialog.district = userAddressInfo.getDistrict();
                        addressChooseDialog.district_code = userAddressInfo.getDistrict_code();
                        addressChooseDialog.town = userAddressInfo.getTown();
                        addressChooseDialog.town_code = userAddressInfo.getTown_code();
                    }
                }
                // Loading is closed on every outcome. A non-zero code or an empty list leaves
                // userAddressInfo null, so a later submit adds a new address.
                if (progressLoading != null) {
                    progressLoading.dismiss();
                }
            }

            @Override
            public void onError(String errorMsg) {
                if (progressLoading != null) {
                    progressLoading.dismiss();
                }
            }
        };
        getRequestData(AppConstant.BASE_URL + AppConstant.Post_Add_User_Address, httpResponse, true);
        if (progressLoading != null) {
            progressLoading.show();
        }
    }
}
