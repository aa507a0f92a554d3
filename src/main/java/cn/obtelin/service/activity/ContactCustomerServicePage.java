/*
 * Confirmation screen shown after a service request. initViews copies the customer's city, name
 * and phone from the intent extras into the page, with the phone placed inside a fixed message.
 * initRequest loads the first customer-service contact and shows its avatar, nickname and WeChat
 * id, with a copy button. The buttons continue to MountCompletionInformation1 (only when serviceId
 * is "1"), call the service number, go back, or return to MainActivity's first tab.
 */
package cn.obtelin.service.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obtelin.R;
import cn.obtelin.common.base.BaseActivityX;
import cn.obtelin.common.constant.AppConstant;
import cn.obtelin.common.main.MainActivity;
import cn.obtelin.common.network.HttpResponse;
import cn.obtelin.mine.model.bean.CustomerServicesResult;
import cn.obtelin.weidget.ToastUtils;

import com.bumptech.glide.Glide;

public class ContactCustomerServicePage extends BaseActivityX {

    @BindView(R.id.txt_address)
    TextView txt_address;
    @BindView(R.id.txt_name)
    TextView txt_name;
    @BindView(R.id.txt_phone)
    TextView txt_phone;
    @BindView(R.id.img_service_head)
    ImageView img_service_head;
    @BindView(R.id.txt_server_name)
    TextView txt_server_name;
    @BindView(R.id.txt_server_weixin)
    TextView txt_server_weixin;
    @BindView(R.id.txt_server_copyweixin)
    TextView txt_server_copyweixin;

    private String strCustomerName;
    private String strCustomerCity;
    private String strCustomerPhone;
    private String strServiceId;
    /**
     * Holds a default that is replaced by the serviceTitle extra whenever extras exist, with null
     * if that key is absent.
     */
    private String strServiceTitle = "黑卡会员";
    private String strCityCode;

    @Override
    protected void setLayout() {
        setContentView(R.layout.contact_customer_service_layout);
    }

    @Override
    protected void initViews() {
        super.initViews();
        Bundle bundle = getIntent().getExtras();
        // Without extras the fields stay null and the three text views keep their layout text.
        if (bundle != null) {
            strCustomerName = bundle.getString("customerName");
            strCustomerCity = bundle.getString("customerCity");
            strCustomerPhone = bundle.getString("customerPhone");
            strServiceId = bundle.getString("serviceId");
            strServiceTitle = bundle.getString("serviceTitle");
            strCityCode = bundle.getString("cityCode");
            txt_address.setText(strCustomerCity);
            txt_name.setText(strCustomerName);
            // The phone number is placed inside the fixed confirmation sentence rather than shown
            // on its own.
            txt_phone.setText("您的需求我们已收到，我们会在24小时内和您联系，让您进一步了解服务流程细则，请确保您登记的手机" + strCustomerPhone + "保持畅通，谢谢。");

        }

    }

    @Override
    protected void initRequest() {
        super.initRequest();
        HttpResponse<CustomerServicesResult> httpResponse = new HttpResponse<CustomerServicesResult>(CustomerServicesResult.class) {
            @Override
            public void onSuccess(CustomerServicesResult response) {
                // Only code 0 with a non-empty list fills the contact views. Otherwise, and on
                // errors, the layout's own content stays as it is.
                if (response != null && response.getCode() == 0) {
                    if (response.getResult() == null || response.getResult().size() <= 0) {
                        return;
                    }
                    try {
                        // Only the first contact is used. An exception while filling the views is
                        // printed and leaves them partly filled.
                        CustomerServicesResult.CustomerServicesRes res = response.getResult().get(0);
                        if (res != null) {
                            Glide.with(ContactCustomerServicePage.this).load(res.getAvatar()).into(img_service_head);
                            txt_server_name.setText(res.getNick_name());
                            // The WeChat id goes on a second line under a fixed label.
                            txt_server_weixin.setText("微信号\n" + res.getKf_wechat());
                            // The copy button uses the id captured from this response.
                            txt_server_copyweixin.setOnClickListener(v -> {
                                copyTextToBoard(res.getKf_wechat());
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onError(String message) {

            }
        };
        getRequestData(AppConstant.BASE_URL + AppConstant.GET_CUSTOMERSERVICES_KE_FU, httpResponse, true);
    }

    /**
     * Does nothing unless serviceId is exactly "1". In that case it forwards the phone under the
     * key phoneNo, along with the city and city code, and a fixed title.
     */
    @OnClick(R.id.txt_mount_completion_start)
    public void clicktxt_mount_completion_start() {
        if (strServiceId.equals("1")) {
            Bundle bundle = new Bundle();
            bundle.putString("serviceId", strServiceId);
            bundle.putString("phoneNo", strCustomerPhone);
            bundle.putString("customerCity", strCustomerCity);
            bundle.putString("cityCode", strCityCode);
            bundle.putString("serviceTitle", "会员");
            Intent intent = new Intent(this, MountCompletionInformation1.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Returns true after copying and toasting. Null or empty text copies nothing and returns
     * false.
     */
    public boolean copyTextToBoard(String shareText) {
        if (shareText != null && !shareText.isEmpty()) {
            ClipboardManager myClipboard;
            myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData myClip;
            myClip = ClipData.newPlainText("Label", shareText);
            myClipboard.setPrimaryClip(myClip);
            ToastUtils.makeText("微信号已复制").show();
            return true;
        }
        return false;
    }

    @OnClick(R.id.iv_call_server)
    public void clickiv_call_server() {
        // ACTION_CALL places the call directly. This requires the CALL_PHONE permission at run
        // time; without it the dialer is opened with the number instead.
        Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(getString(R.string.service_phone_uri)));
        try {
            startActivity(callIntent);
        } catch (SecurityException e) {
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(getString(R.string.service_phone_uri))));
        }
    }

    @OnClick(R.id.image_back)
    public void goBack() {
        finish();
    }

    @OnClick(R.id.txt_back_car_manage)
    public void clicktxt_back_car_manage() {
        // Opens MainActivity with selectIndex 0, then finishes so this page is not left under it.
        startActivity(new Intent(this, MainActivity.class).putExtra("selectIndex", 0));
        finish();
    }

}
