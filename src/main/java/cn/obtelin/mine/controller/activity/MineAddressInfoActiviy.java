/*
 * Screen for entering or editing one delivery address and sending it to the server. Launch extras
 * pick the mode. With actionType 1 it fetches the user's address list, takes the entry whose id
 * matches addressId, fills the form and seeds the region picker dialog with the stored region
 * names and codes. The picker, shared through the addressDialog field, holds the chosen names and
 * codes that a save reads back. Saving checks the form and closes without a request when a loaded
 * address is unchanged. Otherwise it posts to the update or add endpoint and closes on success.
 */
package cn.obtelin.mine.controller.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obtelin.R;
import cn.obtelin.common.base.BaseActivityX;
import cn.obtelin.common.constant.AppConstant;
import cn.obtelin.common.network.HttpResponse;
import cn.obtelin.common.util.UIUtils;
import cn.obtelin.mine.model.bean.UserAddressFromServerResult;
import cn.obtelin.mine.model.bean.UserAddressToServerResult;
import cn.obtelin.mine.view.AddressChooseDialog;
import cn.obtelin.weidget.ToastUtils;

import java.util.HashMap;

public class MineAddressInfoActiviy extends BaseActivityX {

    @BindView(R.id.edit_input_name)
    TextView edit_input_name;

    @BindView(R.id.edit_input_phone)
    EditText edit_input_phone;

    @BindView(R.id.edit_input_city)
    EditText edit_input_city;

    @BindView(R.id.edit_input_detail_address)
    EditText edit_input_detail_address;

    @BindView(R.id.view_translucent_mask_layer)
    View view_translucent_mask_layer;

    @BindView(R.id.switch_set_default)
    Switch switch_set_default;

    @BindView(R.id.tv_save)
    TextView tv_save;

    private AddressChooseDialog addressDialog;

    /**
     * Stored address matching addressId, set only after a successful load. When it is non-null,
     * save compares the form against it, sends its address_id and posts to the update endpoint
     * instead of the add one.
     */
    private UserAddressFromServerResult.UserAddressFromServerBean userAddressInfo;

    /**
     * Mirrors the switch as 1 or 0. It starts at 0 and is written by switch clicks and when a
     * stored address is loaded.
     */
    private int isCheckToDefault;

    /**
     * Region text built from the loaded address's province, city, district and town. On save it
     * tells whether the picker's finalAddress differs from what was loaded.
     */
    private String strAddressDetailFromServer;

    int actionType = 0;//0add 1 update

    /**
     * Id of the address to edit, read from the launch extras and 0 when absent. A load keeps only
     * the list entry with this id.
     */
    private int addressId;

    @Override
    protected void setLayout() {
        setContentView(R.layout.mine_addressinfo_layout);
    }

    @Override
    protected void initViews() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getInt returns 0 when the key is missing, so a bundle without actionType means add
            // mode.
            actionType = bundle.getInt("actionType");
            addressId = bundle.getInt("addressId", 0);
        }

        tv_save.setText("保存");
        tv_save.setEnabled(true);
        tv_save.setTextColor(getResources().getColor(R.color.text_red_press));


        // The city field is filled only through the region picker, which opens on each tap.
        edit_input_city.setOnClickListener(v -> {
            openDialog();
        });

        // The mask is visible while the picker is open. Tapping it closes the picker and hides the
        // mask, even if the dialog was never created.
        view_translucent_mask_layer.setOnClickListener(v -> {
            if (addressDialog != null) {
                addressDialog.dismiss();
            }
            view_translucent_mask_layer.setVisibility(View.GONE);
        });

        // Only edit mode loads stored data; add mode starts with an empty form.
        if (actionType == 1) {
            getMineAddressInfo();
        }
        // This is a click listener, so the setChecked calls made during a load do not reach it;
        // the load sets isCheckToDefault itself.
        switch_set_default.setOnClickListener(v -> {
            if (switch_set_default.isChecked()) {
                isCheckToDefault = 1;
            } else {
                isCheckToDefault = 0;
            }
        });

        edit_input_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Strip a leading "86" country code from the entered number
                String str = s.toString();

                // Example: pasting 8613912345678 leaves 13912345678. setText re-enters this
                // callback, so the new text is checked again and stripping repeats until it no
                // longer starts with 86.
                if (!TextUtils.isEmpty(str) && str.startsWith("86")) {
                    String strSub = str.substring(2);
                    edit_input_phone.setText(strSub);
                    // Moves the cursor to the end, since replacing the text would otherwise reset
                    // it.
                    edit_input_phone.setSelection(strSub.length());
                }
            }
        });
    }

    /**
     * Creates the picker once and reuses it, so its chosen region and codes survive between
     * openings.
     */
    private void openDialog() {
        if (addressDialog == null) {
            addressDialog = new AddressChooseDialog(MineAddressInfoActiviy.this, R.style.MenuAdditionDialogStyle);
        }
        addressDialog.setCancelable(true);
        addressDialog.getWindow().setGravity(Gravity.BOTTOM);
        Window window = addressDialog.getWindow();
        // FLAG_NOT_TOUCH_MODAL lets touches outside the dialog reach the activity window, where
        // the mask layer receives them. The dialog's own dimming is turned off.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        addressDialog.show();

        view_translucent_mask_layer.setVisibility(View.VISIBLE);

        // Size is applied after show(): full width and 500 dp tall.
        WindowManager.LayoutParams params = addressDialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = UIUtils.dp2Px(500);
        addressDialog.getWindow().setAttributes(params);

        // Set again on each open, replacing the previous listener. An empty or null finalAddress
        // leaves the city field as it was.
        addressDialog.setOnDismissListener(dialog -> {
            view_translucent_mask_layer.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(addressDialog.finalAddress)) {
                edit_input_city.setText(addressDialog.finalAddress);
                edit_input_city.setTextColor(getResources().getColor(R.color.txt_black));
            }
        });
    }


    @OnClick(R.id.image_return)
    public void onClickback() {
        finish();
    }

    @OnClick(R.id.tv_save)
    public void onClickSave() {
        // All four fields must hold non-blank text after trimming.
        if (edit_input_name.getText().toString().trim().isEmpty() ||
                edit_input_phone.getText().toString().trim().isEmpty() ||
                edit_input_detail_address.getText().toString().trim().isEmpty() ||
                edit_input_city.getText().toString().trim().isEmpty()) {
            ToastUtils.show("请填写完整信息");
            return;
        }

        // The trimmed phone text must pass isMobile, so spaces around the number are ignored.
        if (!isMobile(edit_input_phone.getText().toString().trim())) {
            ToastUtils.show("手机号码格式错误");
            return;
        }

        // && binds tighter than ||, so each text clause reads "stored value is non-null and
        // differs from the trimmed input". The region counts as changed only when both the loaded
        // text and finalAddress exist and differ. The default flag counts when isCheckToDefault no
        // longer equals the stored isdefault.
        if (userAddressInfo != null) {
            if (userAddressInfo.getConsignee() != null && !userAddressInfo.getConsignee().equals(edit_input_name.getText().toString().trim()) ||
                    userAddressInfo.getAddress() != null && !userAddressInfo.getAddress().equals(edit_input_detail_address.getText().toString().trim()) ||
                    userAddressInfo.getMobile() != null && !userAddressInfo.getMobile().equals(edit_input_phone.getText().toString().trim()) ||
                    strAddressDetailFromServer != null && addressDialog.finalAddress != null && !strAddressDetailFromServer.equals(addressDialog.finalAddress) ||
                    isCheckToDefault != userAddressInfo.getIsdefault()) {
                postCertInfoToServer(edit_input_name.getText().toString().trim(),
                        addressDialog.province,
                        addressDialog.province_code,
                        addressDialog.city,
                        addressDialog.city_code,
                        addressDialog.district,
                        addressDialog.district_code,
                        addressDialog.town,
                        addressDialog.town_code,
                        edit_input_detail_address.getText().toString().trim(),
                        edit_input_phone.getText().toString().trim());
            } else {
                // Nothing changed, so the screen closes without a request.
                finish();
            }
        } else {
            // Add mode, or a load that found no match. Region names and codes come from the
            // picker's fields.
            postCertInfoToServer(edit_input_name.getText().toString().trim(),
                    addressDialog.province,
                    addressDialog.province_code,
                    addressDialog.city,
                    addressDialog.city_code,
                    addressDialog.district,
                    addressDialog.district_code,
                    addressDialog.town,
                    addressDialog.town_code,
                    edit_input_detail_address.getText().toString().trim(),
                    edit_input_phone.getText().toString().trim());
        }
    }


    public void postCertAdditionInfo() {
    }

    /**
     * Checks required values, builds the form map and posts it. Region names and codes come from
     * the picker and the rest from the form.
     */
    public void postCertInfoToServer(String consignee, String province, String provinceCode, String city, String cityCode, String district, String districtCode, String town, String townCode, String address, String mobile) {
        // Town, town code and the region names are not required, but each code above them is.
        if (TextUtils.isEmpty(consignee) ||
                TextUtils.isEmpty(provinceCode) ||
                TextUtils.isEmpty(cityCode) ||
                TextUtils.isEmpty(districtCode) ||
                TextUtils.isEmpty(address) ||
                TextUtils.isEmpty(mobile)) {
            ToastUtils.show("请检查信息填写");
            return;
        }

        HashMap<String, String> treeMap = new HashMap<>();
        treeMap.put("consignee", consignee);
        treeMap.put("province_code", provinceCode);
        treeMap.put("city_code", cityCode);
        treeMap.put("district_code", districtCode);

        treeMap.put("province", province);
        treeMap.put("city", city);
        treeMap.put("district", district);
        treeMap.put("town", town);
        treeMap.put("town_code", townCode);
        treeMap.put("address", address);
        treeMap.put("mobile", mobile);
        // The default flag is read from the switch at send time and sent as "1" or "0".
        if (switch_set_default.isChecked()) {
            treeMap.put("default", "1");
        } else {
            treeMap.put("default", "0");
        }
        // Only edit mode sends address_id, which identifies the record to update.
        if (userAddressInfo != null) {
            treeMap.put("address_id", String.valueOf(userAddressInfo.getAddress_id()));
        }

        // The loading dialog is shown after postRequestData is called. Both callbacks dismiss it.
        Dialog progressLoading = createRequestLoading(this);
        HttpResponse<UserAddressToServerResult> response = new HttpResponse<UserAddressToServerResult>(UserAddressToServerResult.class) {
            @Override
            public void onSuccess(UserAddressToServerResult result) {
                if (progressLoading != null)
                    progressLoading.dismiss();
                // Code 0 means success: a toast, then the screen closes. Any other code shows the
                // server's message, and a null result shows the generic error string.
                if (result != null && result.getCode() == 0) {
                    ToastUtils.show("地址保存成功");
                    finish();
                } else if (result != null) {
                    ToastUtils.show(result.getMessage());
                } else {
                    ToastUtils.show(getString(R.string.error_tip));
                }
            }

            @Override
            public void onError(String error) {
                ToastUtils.show(error);
                if (progressLoading != null)
                    progressLoading.dismiss();
            }
        };

        // The same userAddressInfo test that added address_id chooses the update or add endpoint.
        if (userAddressInfo != null) {
            postRequestData(AppConstant.BASE_URL + AppConstant.Post_Add_User_Address_Update, treeMap, response, true);
        } else {
            postRequestData(AppConstant.BASE_URL + AppConstant.Post_Add_User_Address, treeMap, response, true);
        }
        if (progressLoading != null)
            progressLoading.show();
    }


    /**
     * Loads the user's address list with a GET to the same URL used for adding, then keeps only
     * the entry whose id equals addressId.
     */
    private void getMineAddressInfo() {
        Dialog progressLoading = createRequestLoading(this);
        HttpResponse<UserAddressFromServerResult> response = new HttpResponse<UserAddressFromServerResult>(UserAddressFromServerResult.class) {
            @Override
            public void onSuccess(UserAddressFromServerResult result) {
                if (progressLoading != null)
                    progressLoading.dismiss();
                if (result != null && result.getCode() == 0) {
                    // A null list, or a list with no matching id, returns silently. The form stays
                    // empty and userAddressInfo stays null, so a later save takes the add path.
                    if (result.getResult() == null) {
                        return;
                    }
                    UserAddressFromServerResult.UserAddressFromServerBean matched = null;
                    for (UserAddressFromServerResult.UserAddressFromServerBean bean : result.getResult()) {
                        if (bean.getAddress_id() == addressId) {
                            matched = bean;
                            break;
                        }
                    }
                    if (matched == null) {
                        return;
                    }
                    userAddressInfo = matched;
                    edit_input_name.setText(userAddressInfo.getConsignee());
                    edit_input_phone.setText(userAddressInfo.getMobile());
                    edit_input_detail_address.setText(userAddressInfo.getAddress());
                    edit_input_city.setText(userAddressInfo.getProvince() + userAddressInfo.getCity() + userAddressInfo.getDistrict() + (userAddressInfo.getTown() == null ? "" : userAddressInfo.getTown()));
                    edit_input_name.setText(userAddressInfo.getConsignee());
                    // The same text as the city field is stored for the change check on save.
                    strAddressDetailFromServer = userAddressInfo.getProvince() + userAddressInfo.getCity() + userAddressInfo.getDistrict() + (userAddressInfo.getTown() == null ? "" : userAddressInfo.getTown());

                    // Seeding the picker means a save without reopening it still sends the stored
                    // names and codes.
                    if (addressDialog == null) {
                        addressDialog = new AddressChooseDialog(MineAddressInfoActiviy.this, R.style.MenuAdditionDialogStyle);
                    }
                    addressDialog.province = userAddressInfo.getProvince();
                    addressDialog.province_code = userAddressInfo.getProvince_code();

                    addressDialog.city = userAddressInfo.getCity();
                    addressDialog.city_code = userAddressInfo.getCity_code();

                    addressDialog.district = userAddressInfo.getDistrict();
                    addressDialog.district_code = userAddressInfo.getDistrict_code();

                    addressDialog.town = userAddressInfo.getTown();
                    addressDialog.town_code = userAddressInfo.getTown_code();

                    // Any value other than 1 becomes 0, matching the switch state set just below.
                    isCheckToDefault = userAddressInfo.getIsdefault() == 1 ? 1 : 0;
                    if (userAddressInfo.getIsdefault() == 1) {
                        switch_set_default.setChecked(true);
                    } else {
                        switch_set_default.setChecked(false);
                    }
                } else if (result != null) {
                    ToastUtils.show(result.getMessage());
                } else {
                    ToastUtils.show(getString(R.string.error_tip));
                }
            }

            @Override
            public void onError(String error) {
                ToastUtils.show(error);
                if (progressLoading != null)
                    progressLoading.dismiss();
            }
        };

        getRequestData(AppConstant.BASE_URL + AppConstant.Post_Add_User_Address, response, true);
        if (progressLoading != null)
            progressLoading.show();
    }


    /**
     * 判断是否为手机号码
     */
    public static boolean isMobile(String phonenum) {
        if (TextUtils.isEmpty(phonenum)) {
            return false;
        } else {
            // matches needs the whole string to fit: a 1 followed by exactly ten digits, 11 in
            // all. So 12345678901 passes, while 1234567890 or a +86 prefix fails.
            return phonenum.matches("[1]\\d{10}");
        }
    }

}
