/*
 * Shows the user's personal information, meaning real name, ID number and whether an identity card
 * has been uploaded, together with a customer-service contact card. The setLayout, initViews and
 * initRequest overrides hook into BaseActivityX. initRequest fetches the customer-service list,
 * while onResume fetches the profile again each time the activity resumes, so an upload made in
 * IdentityCardInfoActivity shows after returning. A successful profile response is also stored
 * through AppApplication.setSelfInfo. Tapping the not-uploaded label opens the upload screen, and
 * tapping copy places the service WeChat ID on the clipboard.
 */
package cn.obtelin.mine.controller.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obtelin.R;
import cn.obtelin.common.app.AppApplication;
import cn.obtelin.common.base.BaseActivityX;
import cn.obtelin.common.constant.AppConstant;
import cn.obtelin.common.network.HttpResponse;
import cn.obtelin.common.util.LogUtils;
import cn.obtelin.mine.model.bean.CustomerServicesResult;
import cn.obtelin.mine.model.bean.DetaiUserInfoResult;
import cn.obtelin.uservehicleinfo.activity.IdentityCardInfoActivity;
import cn.obtelin.weidget.ToastUtils;

import com.bumptech.glide.Glide;

public class MinePersonInfoActivity extends BaseActivityX {
    @BindView(R.id.txt_realname)
    TextView txt_realname;
    @BindView(R.id.txt_id_number)
    TextView txt_id_number;
    @BindView(R.id.txt_is_card)
    TextView txt_is_card;
    @BindView(R.id.layout_card_photo)
    RelativeLayout layout_card_photo;
    @BindView(R.id.title)
    TextView title;

    /**
     * Customer-service card container; it is set INVISIBLE when the request fails or when filling
     * the card throws.
     */
    @BindView(R.id.layout_service)
    View layoutService;
    @BindView(R.id.image_customer_head)
    ImageView serviceHead;
    @BindView(R.id.txt_name)
    TextView serviceName;
    @BindView(R.id.txt_wechat)
    TextView serviceWechat;
    @BindView(R.id.txt_copy_wechat)
    TextView serviceCopy;

    @Override
    protected void setLayout() {
        this.setContentView(R.layout.mine_person_info_layout);
    }

    @Override
    protected void initViews() {
        super.initViews();

        title.setText("个人信息");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Placed in onResume rather than initRequest so the upload status is current whenever the
        // screen comes back to the front.
        getRequestData(AppConstant.BASE_URL+"/users/profile", new HttpResponse<DetaiUserInfoResult>(DetaiUserInfoResult.class) {
            @Override
            public void onSuccess(DetaiUserInfoResult detaiUserInfoResult) {
                // Only code 0 with a non-null result updates the screen; any other response, and
                // onError, leave the previous texts in place.
                if (detaiUserInfoResult.getCode()==0&&detaiUserInfoResult.getResult()!=null){
                    AppApplication.setSelfInfo(detaiUserInfoResult.getResult());
                    txt_realname.setText(detaiUserInfoResult.getResult().getRealname());
                    txt_id_number.setText(detaiUserInfoResult.getResult().getId_number());
                    // Only the exact value "Y" counts as uploaded; null, empty or any other value
                    // shows the not-uploaded state with a tappable label.
                    if (!TextUtils.isEmpty(detaiUserInfoResult.getResult().getIs_idcard())&&detaiUserInfoResult.getResult().getIs_idcard().equals("Y")){
                        txt_is_card.setText("已上传");
                        txt_is_card.setTextColor(getResources().getColor(R.color.txt_black_2));
                        // Removes a listener set on an earlier resume when the status was not
                        // uploaded, so an uploaded label no longer opens the upload screen.
                        txt_is_card.setOnClickListener(null);
                    }else {
                        txt_is_card.setText("未上传");
                        txt_is_card.setTextColor(getResources().getColor(R.color.color_0090D8));
                        txt_is_card.setOnClickListener(v -> {
                            openUploadActivity();
                        });
                    }
                }
            }

            @Override
            public void onError(String s) {

            }
        },true);
    }

    @Override
    protected void initRequest() {
        super.initRequest();
        getRequestData(AppConstant.BASE_URL + AppConstant.GET_CUSTOMERSERVICES_KE_FU, new HttpResponse<CustomerServicesResult>(CustomerServicesResult.class) {
            @Override
            public void onSuccess(CustomerServicesResult customerServicesResult) {
                if (customerServicesResult != null) {
                    // Only the first entry of the list is shown; a non-zero code or an empty or
                    // null list leaves layoutService as the layout defines it.
                    if (customerServicesResult.getCode() == 0
                            && customerServicesResult.getResult() != null
                            && customerServicesResult.getResult().size() > 0) {
                        // Any exception while filling the card hides it instead of crashing the
                        // screen.
                        try {
                            layoutService.setVisibility(View.VISIBLE);
                            CustomerServicesResult.CustomerServicesRes info = customerServicesResult.getResult().get(0);
                            if (info != null) {
                                // 头像
                                Glide.with(MinePersonInfoActivity.this)
                                        .load(info.getAvatar())
                                        .into(serviceHead);

                                // 昵称 - 职位
                                serviceName.setText(info.getNick_name() + " - " + info.getPost_name());
                                // 微信号
                                serviceWechat.setText(info.getKf_wechat());
                                // 复制
                                serviceCopy.setOnClickListener(view -> {
                                    // Reads the WeChat ID from the captured entry at click time
                                    // and copies it.
                                    copyTextToBoard(info.getKf_wechat());
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            layoutService.setVisibility(View.INVISIBLE);
                        }

                    }
                }
            }

            @Override
            public void onError(String s) {
                LogUtils.i(s);
                layoutService.setVisibility(View.INVISIBLE);
            }
        }, true);
    }

    /**
     * 复制到剪贴板
     *
     * @param text 文本
     */
    public void copyTextToBoard(String text) {
        // Null or empty text returns early, so no toast appears and the clipboard keeps its
        // previous contents.
        if (null == text || text.isEmpty())
            return;
        //获取剪贴板管理器：
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData
        ClipData mClipData = ClipData.newPlainText("Label", text);
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData);
        ToastUtils.show("微信号已复制");
    }

    public void openUploadActivity() {
        Intent intent = new Intent(MinePersonInfoActivity.this, IdentityCardInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("prepage", 3);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @OnClick(R.id.iv_back_page)
    public void onClickBack() {
        finish();
    }

}
