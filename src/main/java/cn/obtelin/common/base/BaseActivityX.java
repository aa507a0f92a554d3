/*
 * Base activity whose onCreate runs a fixed sequence: the subclass sets its content in setLayout,
 * ButterKnife binds the views, the shared NetWorkUtil instance is fetched, initViews and
 * initRequest run, and finally an announcement request is sent whose list is shown as toasts.
 * Every request helper goes through netWorkUtil and attaches headers from getHeader, so none may
 * be called before onCreate assigns it. The class also keeps font size at its default by resetting
 * the Resources configuration. When a permission is denied, it opens a settings dialog whose
 * message is picked by request code.
 */
package cn.obtelin.common.base;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import cn.obtelin.R;
import cn.obtelin.common.constant.AppConstant;
import cn.obtelin.common.network.HttpResponse;
import cn.obtelin.common.network.NetWorkUtil;
import cn.obtelin.common.util.LogUtils;
import cn.obtelin.common.util.PermissionUtil;
import cn.obtelin.mine.model.bean.AnnounceResult;
import cn.obtelin.weidget.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseActivityX extends AppCompatActivity {
    /**
     * 默认读取第一页
     */
    protected int pageNo = 1;
    /**
     * 默认每页20条数据（分页）
     */
    protected int pageSize = 20;
    /**
     * Null until onCreate assigns it, and every request helper below dereferences it, so a call
     * from a constructor or field initializer would fail.
     */
    protected NetWorkUtil netWorkUtil;

    /**
     * Called before ButterKnife.bind, so the subclass must set its content view here, because
     * binding looks up views that must already be inflated.
     */
    protected abstract void setLayout();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout();
        ButterKnife.bind(this);
        netWorkUtil = NetWorkUtil.getInstance();
        initViews();
        initRequest();
        // Runs after initRequest, so a subclass's own requests go out first; setAnnounceType is
        // read at this moment, so an override must not depend on state set later.
        onRequestAnnounce(setAnnounceType());
    }

    /**
     * 暴露网络调用
     */
    public void getRequestData(String url, HttpResponse httpResponse, boolean hasToken) {
        // hasToken is handed to getHeader to choose which header map is built; the two-argument
        // overload below always passes true.
        Map<String, String> hashMap = netWorkUtil.getHeader(hasToken);
        netWorkUtil.doGet(url, httpResponse, hashMap);
    }

    /**
     * 暴露网络调用
     */
    public void getRequestData(String url, HttpResponse httpResponse) {
        Map<String, String> hashMap = netWorkUtil.getHeader(true);
        netWorkUtil.doGet(url, httpResponse, hashMap);
    }

    /**
     * 暴露网络调用
     */
    public void postRequestData(String url, Map<String, ?> params, HttpResponse httpResponse, boolean hasToken) {
        Map<String, String> hashMap = netWorkUtil.getHeader(hasToken);
        // Any URL containing the substring /signin gets the headers from getMoreHeader merged in;
        // putAll replaces same-named keys already returned by getHeader.
        if (url.contains("/signin")) {
            hashMap.putAll(netWorkUtil.getMoreHeader());
        }

        netWorkUtil.doPost(url, params, httpResponse, hashMap);
    }

    /**
     * 暴露网络调用
     */
    public void postRequestData(String url, String params, HttpResponse httpResponse) {
        // Unlike the map overload, no header map is built here; the JSON string goes unchanged to
        // doPostJsonParams.
        netWorkUtil.doPostJsonParams(url, params, httpResponse);
    }

    protected void initRequest() {
    }

    /**
     * 防止字体大小跟随系统设置而改变
     */
    @Override
    public Resources getResources() {
        // A fresh Configuration reset by setToDefaults is applied on every call, so the default
        // font scale is restored whatever the system setting is, and any configuration change made
        // since the last call is undone again.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    /**
     * 初始化控件,调用findViewById
     */
    protected void initViews() {

    }

    public Dialog createRequestLoading(Context context) {
        // Convenience overload that passes true for touchCanceled.
        return createRequestLoading(context, true);
    }

    /**
     * 创建请求框
     *
     * @return progressDialog Dialog
     */
    public Dialog createRequestLoading(Context context, boolean touchCanceled) {
        // The window background is made transparent after creation so only the spinner is visible;
        // getWindow may return null, hence the check. The caller must show and dismiss the
        // returned dialog.
        Dialog progressDialog = new Dialog(context, R.style.DialogTranslucentNoTitle);
        Window window = progressDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        progressDialog.setContentView(new ProgressBar(context));
        progressDialog.setCanceledOnTouchOutside(touchCanceled);
        return progressDialog;
    }

    /**
     * 设置公告类型
     */
    protected String setAnnounceType() {
        // Default announcement type; subclasses override this to request another type.
        return "ALL";
    }

    /**
     * 请求消息公告
     */
    private void onRequestAnnounce(String type) {
        // A null or empty type falls back to ALL, e.g. an override returning "" still requests
        // ?type=ALL.
        String type1 = "ALL";
        if (!TextUtils.isEmpty(type)) {
            type1 = type;
        }
        // The URL is built from the AppConstant base and path plus the type as a query parameter,
        // and it is sent with the token header because true is passed as hasToken.
        getRequestData(AppConstant.BASE_URL + AppConstant.GET_MESSAGE_ANNOUNCE + "?type=" + type1, new HttpResponse<AnnounceResult>(AnnounceResult.class) {
            @Override
            public void onSuccess(AnnounceResult announceResult) {
                // Only a non-null, successful result whose list is non-null reaches showAnnounce.
                if (announceResult != null && announceResult.success()) {
                    AnnounceResult.Result result = announceResult.getResult();
                    if (result != null && result.getList() != null) {
                        showAnnounce(result.getList());
                    }
                }
            }

            @Override
            public void onError(String errorMsg) {

            }
        }, true);
    }

    protected void showAnnounce(List<AnnounceResult.Announce> announces) {
        // Each announcement becomes its own long toast at the top, in list order; an empty list
        // shows nothing.
        for (AnnounceResult.Announce announce : announces) {
            ToastUtils.showTopLong(announce.getContent());
        }
    }

    /**
     * 权限请求返回
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // allGranted flips to false on any result that PermissionUtil.checkPermission rejects; the
        // loop keeps going so every result is logged, and an empty grantResults array counts as
        // all granted.
        boolean allGranted = true;
        for (int grand : grantResults) {
            if (!PermissionUtil.checkPermission(grand)) {
                allGranted = false;
            }
            LogUtils.i("grand = " + grand);
        }
        if (allGranted) {
            return;
        }

        // 根据请求码提示用户去设置中开启对应权限
        switch (requestCode) {
            case 1001:
                PermissionUtil.dialogGotoSetting(cn.obtelin.common.base.BaseActivityX.this, R.string.dialog_goto_open_call_phone_permission);
                break;
            case 1002:
                PermissionUtil.dialogGotoSetting(cn.obtelin.common.base.BaseActivityX.this, R.string.dialog_goto_open_camera_permission);
                break;
            case 1004:
                PermissionUtil.dialogGotoSetting(cn.obtelin.common.base.BaseActivityX.this, R.string.dialog_goto_open_storage_permission);
                break;
            case 1006:
                PermissionUtil.dialogGotoSetting(cn.obtelin.common.base.BaseActivityX.this, R.string.dialog_goto_open_location_permission);
                break;
            default:
                PermissionUtil.dialogGotoSetting(cn.obtelin.common.base.BaseActivityX.this, R.string.dialog_goto_open_default_permission);
                break;
        }

    }
}
