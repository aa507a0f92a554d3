/*
 * Gate shown before buying a membership. It finds the chosen level in the server's membership
 * list, then sends the user to settlement confirmation, identity upload or the join screen.
 * service_id and scene_id come from the intent built by create, and the matched badge, title and
 * price are kept in fields and saved across recreation. Level "1" goes to settlement first
 * (request 102) and other levels go to the identity check, whose upload returns as request 101. No
 * match, a failed request or a non-OK result finishes the activity.
 */
package cn.obtelin.mine.controller.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import cn.obtelin.R;
import cn.obtelin.common.app.AppApplication;
import cn.obtelin.common.base.BaseActivityX;
import cn.obtelin.common.constant.AppConstant;
import cn.obtelin.common.network.HttpResponse;
import cn.obtelin.login.controller.activity.LoginActivity;
import cn.obtelin.service.activity.MembershipJoinActivity;
import cn.obtelin.service.activity.SettleConfirmActivity;
import cn.obtelin.truck.model.bean.MembershipResult;
import cn.obtelin.weidget.ToastUtils;

/**
 * 从新购买进来的会员流程：
 * 1.检查实名制
 * 3.实名制没做--跳转到实名制
 * 4.实名制已做--可以直接跳转购买阅览
 */
public class BuyMemberFrontActivity extends BaseActivityX {
    /**
     * Read from the intent in initViews and restored from saved state in onCreate.
     */
    private String service_id, scene_id;
    /**
     * Builds the launch intent; both ids travel as strings under their own names.
     */
    public static Intent create(Context context, String service_id, String  scene_id) {
        Intent intent = new Intent(context, BuyMemberFrontActivity.class);
        intent.putExtra("service_id", service_id);
        intent.putExtra("scene_id", scene_id);
        return intent;
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_buy_member_front);
    }

    /**
     * Identity flag from the logged-in user's info; onCheckID treats only "Y" as done.
     */
    private String isIdCard;
    //以下在页面重启后，唯一检索活动时提供显示参数
    private String image,level,price;


    @Override
    protected void initViews() {
        super.initViews();
        Intent oIntent = getIntent();
        service_id = oIntent.getStringExtra("service_id");
        scene_id = oIntent.getStringExtra("scene_id");
        // "-1" means no level was chosen, so the page closes at once.
        if(TextUtils.equals("-1",service_id)){
            ToastUtils.show("请选择会员等级");
            finish();
            return;
        }

        // Without a logged-in user, the login screen opens and this page closes; otherwise the
        // identity flag is read.
        if(AppApplication.getSelfInfo()==null){
            startActivity(LoginActivity.newIntent(this));
            finish();
        }else {
            isIdCard = AppApplication.getSelfInfo().getIs_idcard();
        }

    }


    @Override
    protected void initRequest() {
        super.initRequest();
        Dialog progressLoading = createRequestLoading(this);
        HttpResponse<MembershipResult> response = new HttpResponse<MembershipResult>(MembershipResult.class) {
            @Override
            public void onSuccess(MembershipResult result) {
                if (progressLoading != null) {
                    progressLoading.dismiss();
                }
                if(null!=result&&result.success()){
                    // The levels are scanned only when the data list is non-empty.
                    if(result.getResult().getData()!=null&&result.getResult().getData().size()>0){
                        for(MembershipResult.MembershipBean bean:result.getResult().getData()){
                            // The server id is compared as text: a bean with service_id 2 gives
                            // "2", which matches an intent extra of "2".
                            if(TextUtils.equals(String.valueOf(bean.getService_id()),service_id)){//找到相同的身份信息
                                image=bean.getFull_badge();
                                level = bean.getTitle();
                                price=String.valueOf(bean.getPrice());
                                // Level "1" must pass settlement confirmation first; every other
                                // matched level goes straight to the identity check.
                                if(TextUtils.equals(String.valueOf(1),service_id)){
                                    openSettleConfirm();
                                }else{
                                    onCheckID();
                                }

                                // Returns so the finish() calls below do not close the page during
                                // navigation.
                                return;
                            }
                        }
                        // no matching level: close this page
                        finish();
                        return;
                    }

                }
                // A null or unsuccessful result, or an empty level list, also closes the page.
                finish();
            }

            @Override
            public void onError(String msg) {
                ToastUtils.show(msg);
                if (progressLoading != null) {
                    progressLoading.dismiss();
                }
                finish();
            }
        };
        getRequestData(AppConstant.BASE_URL + AppConstant.GET_MEMBERSHIP_SERVERICE, response, true);
    }

    private void onCheckID() {
        //判定是否需要上传身份证了
        if (!TextUtils.isEmpty(isIdCard) && TextUtils.equals(isIdCard, "Y")) {
            openMembershipJoinActivity();
        } else {
            // Request code 101 marks the identity upload; onActivityResult continues to the join
            // screen on RESULT_OK.
            startActivityForResult(UploadIdentifyActivity.newIntentPhoto(this), 101);
        }
    }
    private void openSettleConfirm(){
        // Request code 102 marks settlement confirmation; RESULT_OK there leads on to the identity
        // check.
        startActivityForResult(new Intent(this, SettleConfirmActivity.class), 102);
    }

    private void openMembershipJoinActivity() {
        // Passes the badge, title and price found in the membership list, then finishes so Back
        // skips this gate.
        startActivity(MembershipJoinActivity.newIntent(this, service_id, image, level, price,scene_id));
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            openMembershipJoinActivity();
        }
        // The else branch runs for every result other than 102 OK, including request 101. So after
        // a successful upload the page closes right after starting the join screen, and a
        // cancelled upload closes it too.
        if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
            onCheckID();
        }else{
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation, the ids and matched display values come back from the saved bundle.
        if (savedInstanceState != null) {
            service_id = savedInstanceState.getString("service_id");
            scene_id = savedInstanceState.getString("scene_id");
            image = savedInstanceState.getString("image");
            price = savedInstanceState.getString("price");
            level = savedInstanceState.getString("level");
        }
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the ids and matched display values so a recreated activity can restore them in
        // onCreate.
        outState.putString("service_id", service_id);
        outState.putString("scene_id", scene_id);
        outState.putString("image", image);
        outState.putString("price", price);
        outState.putString("level", level);
        super.onSaveInstanceState(outState);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the identity flag on return, so an upload finished in another screen is seen by
        // onCheckID.
        if(AppApplication.getSelfInfo()!=null){
            isIdCard = AppApplication.getSelfInfo().getIs_idcard();
        }
    }


}
