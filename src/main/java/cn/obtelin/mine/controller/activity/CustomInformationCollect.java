/*
 * Collects a customer's name, city and phone number and submits them. initRequest prefills the
 * form from the user-info endpoint. Tapping the city field opens a bottom address dialog over a
 * translucent mask, and the dialog's dismiss listener copies any chosen province and city into the
 * fields that the submit step reads. onClickNextStep validates the three inputs, posts them, and
 * on code zero returns RESULT_OK to the caller and closes.
 */
package cn.obtelin.mine.controller.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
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
import cn.obtelin.common.app.AppApplication;
import cn.obtelin.common.base.BaseActivityX;
import cn.obtelin.common.constant.AppConstant;
import cn.obtelin.common.network.HttpResponse;
import cn.obtelin.common.network.RequestBaseResult;
import cn.obtelin.common.util.UIUtils;
import cn.obtelin.mine.view.AddressChooseDialog;
import cn.obtelin.service.model.UsersInofResult;
import cn.obtelin.weidget.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class CustomInformationCollect extends BaseActivityX {
    @BindView(R.id.edit_input_name)
    TextView edit_input_name;
    @BindView(R.id.edit_input_city)
    EditText edit_input_city;
    @BindView(R.id.edit_customer_phone)
    EditText edit_customer_phone;
    @BindView(R.id.view_translucent_mask_layer)
    View view_translucent_mask_layer;
    /**
     * The province and city names and codes come from either the prefill or the dialog. Submitting
     * requires both names to be non-empty.
     */
    private String strCity;
    private String strProvince;
    private String strServiceId;
    private AddressChooseDialog addressDialog;
    private String strProvinceCode;
    private String strCityCode;
    /**
     * Used to post error toasts; it is nulled in onDestroy.
     */
    Handler handler = new Handler();

    /**
     * The service id travels as the serviceId extra, which initViews reads into strServiceId.
     */
    public static Intent newIntent(Context context, String serviceId) {
        Intent intent = new Intent(context, CustomInformationCollect.class);
        intent.putExtra("serviceId", serviceId);
        return intent;
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.customer_information_collect_layout);
    }

    @Override
    protected void initViews() {
        strServiceId = getIntent().getStringExtra("serviceId");

        // The city field opens the address dialog instead of relying on typing.
        edit_input_city.setOnClickListener(view -> {
            openDialog();
        });
        // A tap on the mask dismisses the dialog and hides the mask. The mask receives the tap
        // because the dialog window lets outside touches through.
        view_translucent_mask_layer.setOnClickListener(view -> {
            if (addressDialog != null) {
                addressDialog.dismiss();
            }
            view_translucent_mask_layer.setVisibility(View.GONE);
        });

    }

    @Override
    protected void initRequest() {
        // The prefill applies only when the code is zero and the result is non-null. Errors are
        // ignored, so the form simply stays empty.
        getRequestData(AppConstant.BASE_URL + AppConstant.GET_USERS_INFO, new HttpResponse<UsersInofResult>(UsersInofResult.class) {
            @Override
            public void onSuccess(UsersInofResult usersInofResult) {
                if (usersInofResult != null && usersInofResult.getCode() == 0) {
                    UsersInofResult.UsersInofBean usersInofBean = usersInofResult.getResult();
                    if (usersInofBean != null) {
                        edit_input_name.setText(usersInofBean.getSurname());
                        edit_customer_phone.setText(usersInofBean.getPhone());
                        strProvinceCode = usersInofBean.getProvince_code();
                        strProvince = usersInofBean.getProvince();
                        strCity = usersInofBean.getCity();
                        strCityCode = usersInofBean.getCity_code();

                        // Province and city are joined with no separator; without both the
                        // field is left empty.
                        if (!TextUtils.isEmpty(strProvince) && !TextUtils.isEmpty(strCity)) {
                            edit_input_city.setText(strProvince + strCity);
                        }
                    }
                }
            }

            @Override
            public void onError(String string) {
            }
        }, true);
    }

    /**
     * The dialog is built once and reused, so later openings start from the earlier choice.
     */
    private void openDialog() {
        if (addressDialog == null) {
            addressDialog = new AddressChooseDialog(CustomInformationCollect.this, R.style.MenuAdditionDialogStyle);
            addressDialog.setOnlyChooseCity(true);
            addressDialog.setSettle(true);
        }

        addressDialog.setCancelable(true);
        addressDialog.getWindow().setGravity(Gravity.BOTTOM);

        Window window = addressDialog.getWindow();
        // FLAG_NOT_TOUCH_MODAL passes touches outside the dialog to the activity, where the
        // visible mask catches them. The window dim is cleared while the mask view is shown
        // instead.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        addressDialog.show();
        view_translucent_mask_layer.setVisibility(View.VISIBLE);
        // The size is applied after show: full width and 600dp converted to pixels.
        WindowManager.LayoutParams lp = addressDialog.getWindow().getAttributes();
        lp.width = (WindowManager.LayoutParams.FILL_PARENT);
        lp.height = (UIUtils.dp2Px(600));
        addressDialog.getWindow().setAttributes(lp);

        // Re-registered on each opening. Only non-empty picks overwrite the stored values, so
        // dismissing without choosing keeps the prefilled province and city, and choosing only a
        // province keeps the old city.
        addressDialog.setOnDismissListener(dialogInterface -> {
            view_translucent_mask_layer.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(addressDialog.province)) {
                strProvince = addressDialog.province;
                strProvinceCode = addressDialog.province_code;
            }
            if (!TextUtils.isEmpty(addressDialog.city)) {
                strCity = addressDialog.city;
                strCityCode = addressDialog.city_code;
            }
            if (!TextUtils.isEmpty(strProvince) && !TextUtils.isEmpty(strCity)) {
                edit_input_city.setText(strProvince + strCity);
                edit_input_city.setTextColor(getResources().getColor(R.color.txt_black));
            }
        });
    }

    @OnClick({R.id.txt_next_step})
    public void onClickNextStep() {
        // Checks run in the order name, city, phone. The first failure shows a prompt toast and
        // returns before any request is sent.
        if (TextUtils.isEmpty(edit_input_name.getText().toString().trim())) {
            ToastUtils.show("请输入您的姓氏或者姓名");
            return;
        }
        if (TextUtils.isEmpty(strProvince) || TextUtils.isEmpty(strCity)) {
            ToastUtils.show("请选择您所在的城市");
            return;
        }
        if (TextUtils.isEmpty(edit_customer_phone.getText().toString().trim())) {
            ToastUtils.show("请输入您的手机号");
            return;
        }
        // Name and phone are sent trimmed; the codes are sent exactly as last stored.
        Map<String, Object> params = new HashMap<>();
        params.put("name", edit_input_name.getText().toString().trim());
        params.put("phone", edit_customer_phone.getText().toString().trim());
        params.put("province", strProvince);
        params.put("province_code", strProvinceCode);
        params.put("city", strCity);
        params.put("city_code", strCityCode);

        HttpResponse httpResponse = new HttpResponse<RequestBaseResult>(RequestBaseResult.class) {
            @Override
            public void onSuccess(RequestBaseResult repaySuccessBaseResult) {
                // Code zero marks success: the caller gets RESULT_OK and the screen closes. Any
                // other outcome shows a message and keeps the form open.
                if (repaySuccessBaseResult != null && repaySuccessBaseResult.getCode() == 0) {
                    CustomInformationCollect.this.setResult(RESULT_OK);
                    CustomInformationCollect.this.finish();
                } else {
                    if (repaySuccessBaseResult != null) {
                        ToastUtils.show(repaySuccessBaseResult.getMessage());
                    } else {
                        ToastUtils.show(getString(R.string.error_tip));
                    }
                }
            }

            @Override
            public void onError(String string) {
                // After onDestroy the handler is null, so an error that arrives once the screen is
                // gone is dropped. Otherwise the toast is posted to the looper of the thread that
                // created this activity.
                if (handler != null) {
                    handler.post(() -> ToastUtils.show(string));
                }

            }
        };

        postRequestData(AppConstant.BASE_URL + AppConstant.POST_USER_SETINFO, params, httpResponse, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler = null;
    }

    @OnClick({R.id.iv_back_page})
    public void onClickBack() {
        finish();
    }

    @OnClick({R.id.iv_service})
    public void onClickService() {
        // The launch is passed as a callback to AppApplication.onClickCheckLogin rather than
        // started directly.
        AppApplication.onClickCheckLogin(() -> startActivity(new Intent(this, StewardsServiceActivity.class)));
    }

}
