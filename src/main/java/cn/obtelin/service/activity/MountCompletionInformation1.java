/*
 * Opens the profile-completion flow with wording chosen by service id, then routes the user
 * according to whether an ID card is on record. initViews reads serviceId, servicePrice and scene
 * from the extras and fills both tip views for service "6" (membership) or "1". If no signed-in
 * user is stored, it sends the user to login. onResume refreshes isIdCard from the stored user.
 * The start button opens the member-purchase screen for "Y" or the ID-upload screen for "N", then
 * closes this screen.
 */
package cn.obtelin.service.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obtelin.R;
import cn.obtelin.common.app.AppApplication;
import cn.obtelin.common.base.BaseActivityX;
import cn.obtelin.common.constant.AppConstant;
import cn.obtelin.common.network.HttpResponse;
import cn.obtelin.common.util.LogUtils;
import cn.obtelin.login.controller.activity.LoginActivity;
import cn.obtelin.mine.controller.activity.UploadIdentifyActivity;
import cn.obtelin.mine.model.bean.DetaiUserInfoResult;
import cn.obtelin.truck.controller.activity.BuyMemberActivity;

public class MountCompletionInformation1 extends BaseActivityX {


    @BindView(R.id.txt_tips)
    TextView txt_tips;

    @BindView(R.id.txt_tips2)
    TextView txt_tips2;

    private String isIdCard;//是否有身份证信息
    private String service_id;
    private Float servicePrice;//服务价格
    private String scene_id;

    /**
     * The intent built here carries only serviceId and scene, so servicePrice later reads as 0 and
     * service "6" shows the text without a price.
     */
    public static Intent newIntent(Context context,String service_id,String scene){
        Intent intent   = new Intent(context,MountCompletionInformation1.class);
        Bundle bundle=new Bundle();
        bundle.putString("serviceId",service_id);
        bundle.putString("scene",scene);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.mount_completion_info_layout);
    }

    @Override
    protected void initViews() {
        super.initViews();

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            service_id = bundle.getString("serviceId");
            bundle.getString("serviceTitle");
            bundle.getString("phoneNo");
            bundle.getString("customerCity");
            bundle.getString("cityCode");
            servicePrice = bundle.getFloat("servicePrice");
            // The empty default keeps scene_id non-null whenever extras exist.
            scene_id = bundle.getString("scene","");
        }

        LogUtils.i("MountCompletionInformation1 service_id = "+service_id);
        if (!TextUtils.isEmpty(service_id)) {
            if (service_id.equals("6")) {
                //成为会员的情况
                if (servicePrice > 0) {
                    // The Float is concatenated in its string form, so a price of 99 appears as
                    // "99.0".
                    txt_tips.setText("感谢您选择成为卡拉易"+servicePrice+"会员！");
                } else {
                    txt_tips.setText("感谢您选择成为卡拉易会员！");
                }

                txt_tips2.setText(Html.fromHtml("在享受卡拉易为您提供的卡车服务之前，<b>请上传您的个人信息和车辆信息</b>"));
            } else if (service_id.equals("1")) {
                //落户的情况
                txt_tips.setText("感谢你选择落户卡拉易，并成为卡拉易会员。我们竭诚为您服务。");
                txt_tips2.setText(Html.fromHtml("在享受卡拉易车辆服务托管前，为了能更周到的服务你的爱车，请补全你的<b>个人信息</b>"));
            }
        }

        // This check runs after the text is set; finish closes the screen, but initViews still
        // returns normally.
        if (AppApplication.getSelfInfo() == null){
            startActivity(new Intent(this, LoginActivity.class));
            this.finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading this on every resume means an ID uploaded on another screen is seen when the
        // user comes back here.
        if (AppApplication.getSelfInfo() != null) {
            isIdCard = AppApplication.getSelfInfo().getIs_idcard();
        }
    }

    @Override
    protected void initRequest() {
        super.initRequest();
    }

    @OnClick(R.id.txt_mount_completion_start)
    public void clicktxt_mount_completion_start() {
        // Any other value, including null, starts no screen, yet finish below still closes this
        // one.
        if (!TextUtils.isEmpty(isIdCard) && TextUtils.equals(isIdCard, "Y")) {
            //上传了身份证信息 去购买会员
            startActivity(BuyMemberActivity.newIntent(this,service_id,scene_id));
        } else if (!TextUtils.isEmpty(isIdCard) && isIdCard.equals("N")) {
            //上传身份证信息
            startActivity(UploadIdentifyActivity.newIntent(this,service_id,scene_id));
        }
        finish();
    }

    @OnClick(R.id.back_img_view)
    public void goBack() {
        finish();
    }

    /**
     * 获取个人用户信息
     */
    private void getUserInfo() {
        // On code 0 the callback stores the returned user globally and refreshes isIdCard; errors
        // change nothing.
        HttpResponse callback = new HttpResponse<DetaiUserInfoResult>(DetaiUserInfoResult.class) {
            @Override
            public void onSuccess(DetaiUserInfoResult result) {
                if (result != null && result.getCode() == 0) {
                    AppApplication.setSelfInfo(result.getResult());
                    isIdCard = result.getResult().getIs_idcard();
                }
            }

            @Override
            public void onError(String msg) {

            }
        };

        getRequestData(AppConstant.BASE_URL + "/users/profile", callback, true);
    }


}
