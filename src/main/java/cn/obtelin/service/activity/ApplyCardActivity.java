/*
 * Shows an application screen for either an ETC card or an oil card, then sends the user on to
 * vehicle selection. initViews reads the card type from the launching intent and fills the headers
 * and texts for one of the two layouts. Tapping the apply text checks the stored login state. A
 * logged-out user is sent to the login screen for a result, and onActivityResult resumes the same
 * path once login is recorded. Moving on to vehicle selection finishes this activity, so back does
 * not return here.
 */
package cn.obtelin.service.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obtelin.R;
import cn.obtelin.common.base.BaseActivityX;
import cn.obtelin.common.util.SharePreferenceUtil;
import cn.obtelin.login.controller.activity.LoginActivity;

public class ApplyCardActivity extends BaseActivityX {

    @BindView(R.id.etc_head_layout)
    RelativeLayout etc_head_layout;
    @BindView(R.id.oli_head_layout)
    RelativeLayout oli_head_layout;
    @BindView(R.id.txt_card_title)
    TextView txt_card_title;
    @BindView(R.id.txt_card_tips)
    TextView txt_card_tips;
    @BindView(R.id.txt_oli_tips)
    TextView txt_oli_tips;
    @BindView(R.id.txt_card_transact_fun_info)
    TextView txt_card_transact_fun_info; //办理功能
    @BindView(R.id.txt_apply_card_content)
    TextView txt_apply_card_content;
    /**
     * Filled from the intent extras in initViews; strVehicleId is read there but newIntent only
     * supplies the type and service id.
     */
    String strCardType,strServiceId,strVehicleId;

    /**
     * Builds the launch intent under the keys "type" and "serviceId", the same keys initViews
     * reads.
     */
    public static Intent newIntent(Context context, String cardType,String serviceId) {
        Intent intent = new Intent(context,ApplyCardActivity.class);
        intent.putExtra("type", cardType);
        intent.putExtra("serviceId", serviceId);
        return intent;
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.card_service_apply);
    }

    @Override
    protected void initViews() {

        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            strCardType = bundle.getString("type");
            strServiceId = bundle.getString("serviceId");
            strVehicleId = bundle.getString("vehicleId");
        }

        // Only the exact string "ETC_CARD" selects the ETC layout; any other non-null type gets
        // the oil card layout.
        if(strCardType.equals("ETC_CARD")){;
            etc_head_layout.setVisibility(View.VISIBLE);
            oli_head_layout.setVisibility(View.GONE);
            txt_oli_tips.setVisibility(View.GONE);

            txt_card_title.setText("卡拉易专车专卡");
            txt_card_tips.setText("为了让卡友行车方便、省钱，卡拉易为所有会员车主提供专属ETC卡的办理服务。");
            txt_card_transact_fun_info.setText("1. 上传车辆行驶证正反面照片并补全收卡地址" +
                    "\n\t\t信息。" +
                    "\n2. 行驶证信息审核通过后核发ETC卡。");
            txt_apply_card_content.setText("申请专属ETC");

        }else {
            // The oil card branch shows the extra tips view and leaves the title text as the
            // layout defines it.
            etc_head_layout.setVisibility(View.GONE);
            oli_head_layout.setVisibility(View.VISIBLE);
            txt_oli_tips.setVisibility(View.VISIBLE);
            txt_oli_tips.setText("1. 免费办理，快递直送 \n2. 充值优惠-同样的里程，不同的价格。");

            txt_card_tips.setText("为了让您行车方便、省钱，卡拉易为所有车主提供专属油卡的办理和充值服务。（注：白加油中奖用户，充1000送50元）");
            txt_card_transact_fun_info.setText("1. 上传车辆行驶证正反面照片并补全收卡地址" +
                    "\n\t\t信息。" +
                    "\n2. 行驶证信息审核通过后核发油卡。");
            txt_apply_card_content.setText("申请专属油卡");
        }

    }

    @OnClick({R.id.iv_back_page, R.id. iv_back_page2})
    public void onClickBackPage() {
        finish();
    }

    /**
     * Both paths end in gotoChooseTransactVehicle: directly when logged in, otherwise after login
     * returns through request code 101.
     */
    @OnClick(R.id.txt_apply_card_content)
    public void clickApplyCard() {
        if (SharePreferenceUtil.isLogin() ) {
            gotoChooseTransactVehicle();
        } else {
            Intent intent = new Intent(ApplyCardActivity.this, LoginActivity.class);
            startActivityForResult(intent, 101);
        }
    }

    /**
     * Passes only the card type, under the key "cardType", and finishes this screen so it is not
     * left on the stack.
     */
    private void gotoChooseTransactVehicle(){
        Intent intent = new Intent(ApplyCardActivity.this, ChooseTransactVehicleActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("cardType", strCardType);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked; the stored login state decides instead, so closing the
        // login screen without logging in leaves the user here.
        if(requestCode == 101 && SharePreferenceUtil.isLogin()){
            gotoChooseTransactVehicle();
        }
    }
}
