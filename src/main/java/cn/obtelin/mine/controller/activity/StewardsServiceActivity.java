/*
 * Shows a customer-service contact card and offers a service phone call. initViews binds the views
 * and the two click handlers. initRequest loads the contact list, and only a usable first entry
 * fills in the card and makes it visible. The phone row opens a confirm dialog that places the
 * call, but only when the call permission is already granted.
 */
package cn.obtelin.mine.controller.activity;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obtelin.R;
import cn.obtelin.common.base.BaseActivityX;
import cn.obtelin.common.constant.AppConstant;
import cn.obtelin.common.network.HttpResponse;
import cn.obtelin.common.util.PermissionUtil;
import cn.obtelin.mine.model.bean.CustomerServicesResult;
import cn.obtelin.weidget.ToastUtils;

import com.bumptech.glide.Glide;

/**
 * 专属管家服务: shows the first customer-service contact (avatar, nick name, post and WeChat id
 * with copy) and calls the service phone after the CALL_PHONE check.
 */
public class StewardsServiceActivity extends BaseActivityX {

    /**
     * Stays in its layout's initial state until a usable contact arrives, and is made visible only
     * in onSuccess.
     */
    private View layoutService;
    private ImageView serviceHead;
    private TextView serviceName;
    private TextView servicePost;
    private TextView serviceWechat;
    private TextView serviceCopy;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_stewards_service);
    }

    @Override
    protected void initViews() {
        super.initViews();
        layoutService = findViewById(R.id.layout_service);
        serviceHead = findViewById(R.id.img_service_head);
        serviceName = findViewById(R.id.txt_server_name);
        servicePost = findViewById(R.id.txt_post_name);
        serviceWechat = findViewById(R.id.txt_server_weixin);
        serviceCopy = findViewById(R.id.txt_server_copyweixin);
        findViewById(R.id.iv_back_page).setOnClickListener(v -> finish());
        findViewById(R.id.layout_service_phone).setOnClickListener(v -> onClickServicePhone());
    }

    @Override
    protected void initRequest() {
        super.initRequest();
        // Only the first entry of the returned list is shown; without one the contact card stays
        // hidden and only the phone row is left.
        getRequestData(AppConstant.BASE_URL + AppConstant.GET_CUSTOMERSERVICES_KE_FU, new HttpResponse<CustomerServicesResult>(CustomerServicesResult.class) {
            @Override
            public void onSuccess(CustomerServicesResult result) {
                // Returns early on a null result, a nonzero code, or a missing or empty list. A
                // toast appears only for the nonzero code, so the other cases leave the screen
                // silently without a card.
                if (result == null || result.getCode() != 0 || result.getResult() == null || result.getResult().isEmpty()) {
                    if (result != null && result.getCode() != 0) {
                        ToastUtils.show(result.getMessage());
                    }
                    return;
                }
                CustomerServicesResult.CustomerServicesRes info = result.getResult().get(0);
                // Skips filling the views when the screen is already finishing, so no Glide load
                // or text is set after the user has left.
                if (info == null || isFinishing()) {
                    return;
                }
                Glide.with(StewardsServiceActivity.this).load(info.getAvatar()).into(serviceHead);
                serviceName.setText(info.getNick_name());
                servicePost.setText(info.getPost_name());
                // The label adds a prefix, but the copy handler below uses the bare WeChat id.
                serviceWechat.setText("微信号：" + info.getKf_wechat());
                // Until this runs, the copy view has no listener, so tapping it before the data
                // loads does nothing.
                serviceCopy.setOnClickListener(v -> copyTextToBoard(info.getKf_wechat()));
                layoutService.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(String message) {
                ToastUtils.show(message);
            }
        }, true);
    }

    /**
     * 复制到剪贴板
     */
    public void copyTextToBoard(String text) {
        // A null or empty id copies nothing and shows no toast.
        if (null == text || text.isEmpty())
            return;
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("Label", text));
        ToastUtils.show("微信号已复制");
    }

    /**
     * 客服电话: without the call permission it is requested and the user taps again.
     */
    private void onClickServicePhone() {
        // The confirm dialog appears only when CALL_PHONE is already granted, because ACTION_CALL
        // places the call directly without going through the dialer.
        if (PermissionUtil.checkCallPhone()) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.service_phone_title)
                    .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                    .setPositiveButton(R.string.call, (dialog, which) -> {
                        // The tel URI comes from a string resource, so the number can be changed
                        // without touching this code.
                        startActivity(new Intent(Intent.ACTION_CALL).setData(Uri.parse(getString(R.string.service_phone_uri))));
                        dialog.dismiss();
                    })
                    .show();
        } else {
            // Only asks for the permission. No call follows the grant, so the user has to tap the
            // row again.
            PermissionUtil.applyCallPhone(this);
        }
    }
}
