/*
 * Shows the review status of a requested card, choosing ETC or oil-card artwork and wording from
 * the "type" extra, and offers a re-upload link when vehicle details are missing. initViews fills
 * the screen from the intent extras, and clickAfreshUpload later reuses the stored card type to
 * open VehicleInfoUpdateActivity.
 */
package cn.obtelin.service.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obtelin.R;
import cn.obtelin.common.base.BaseActivityX;
import cn.obtelin.uservehicleinfo.activity.VehicleInfoUpdateActivity;

/**
 * 卡片审核页
 */


public class ReViewCardActivit extends BaseActivityX {

    @BindView(R.id.card_head_layout)
    RelativeLayout card_head_layout;

    @BindView(R.id.txt_card_title)
    TextView txt_card_title;

    @BindView(R.id.txt_card_review)
    TextView txt_card_review;

    @BindView(R.id.txt_apply_car_info)
    TextView txt_apply_car_info;

    @BindView(R.id.txt_afresh_upload)
    TextView txt_afresh_upload;

    /**
     * Card type from the "type" extra, kept so clickAfreshUpload can pass it on as "cardType".
     */
    private String strCardType;

    @Override
    protected void setLayout() {
        setContentView(R.layout.card_review_layout);
    }

    @Override
    protected void initViews() {

        strCardType = getIntent().getStringExtra("type");
        String plateNumber = getIntent().getStringExtra("plate_number");
        String colorName = getIntent().getStringExtra("province_abbr");

        // Any value other than "ETC_CARD" takes the else branch, so the oil-card look is the
        // default.
        if(strCardType.equals("ETC_CARD")){

            card_head_layout.setBackgroundResource(R.mipmap.etc_card_service_bg);
            txt_card_title.setText("安途专车专卡\nETC服务");
            txt_card_review.setText("您已经申请了安途专车ETC卡，请在收到卡片后，补全卡号。");

            // Both the plate and the "province_abbr" value must be non-null and non-empty; if
            // either fails, the pending text is replaced by the rejection message, the vehicle
            // line is hidden and the re-upload link is shown. For example, a plate with an empty
            // "province_abbr" counts as rejected.
            if(plateNumber != null && !plateNumber.equals("")
                        && colorName != null && !colorName.equals("")){

                // Shows the "province_abbr" value, a space, then the plate.
                txt_apply_car_info.setText("申请车辆信息：\n" + colorName + " " + plateNumber);

            }else{
                txt_card_review.setText("您提交的车辆信息和行驶证信息有误，未通过审核，请重新上传。");
                txt_apply_car_info.setVisibility(View.GONE);
                txt_afresh_upload.setVisibility(View.VISIBLE);
            }


        }else{
            card_head_layout.setBackgroundResource(R.mipmap.oli_card_service_bg);
            txt_card_title.setText("安途专车专卡\n油卡服务");
            txt_card_review.setText("您已经申请了安途专车油卡，请在收到卡片后，补全卡号。");

            if(plateNumber != null && !plateNumber.equals("")
                    && colorName != null && !colorName.equals("")){

                txt_apply_car_info.setText("申请车辆信息：\n" + colorName + " " + plateNumber);

            }else{
                txt_card_review.setText("您提交的车辆信息和行驶证信息有误，未通过审核，请重新上传。");
                txt_apply_car_info.setVisibility(View.GONE);
                txt_afresh_upload.setVisibility(View.VISIBLE);
            }

        }
    }

    @OnClick(R.id.iv_back_page)
    public void clickiv_back_page(){
        finish();
    }

    @OnClick(R.id.txt_afresh_upload)
    public void clickAfreshUpload(){

        Intent intent = new Intent(this, VehicleInfoUpdateActivity.class);
        Bundle bundle = new Bundle();
        // "prepage" 1 and "reaudit" "1" go to VehicleInfoUpdateActivity with the card type; this
        // activity does not finish itself here.
        bundle.putInt("prepage",1);
        bundle.putString("cardType",strCardType);
        bundle.putString("reaudit", "1");
        intent.putExtras(bundle);
        startActivity(intent);
    }

}
