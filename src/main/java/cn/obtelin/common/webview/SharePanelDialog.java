/*
 * Shows a share panel and sends content to a chat platform through ShareSDK. The constructor
 * captures everything to share, and onCreate inflates the layout, binds views with ButterKnife and
 * shows or hides the first platform button. Each button click passes a platform name and a label
 * to a share routine, where shareType decides whether a web page, a local image file or an image
 * URL is sent. Completion goes to the optional shareSuccess callback or a toast, errors go to a
 * toast, and cancellation is ignored.
 */
package cn.obtelin.common.webview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obtelin.R;
import cn.obtelin.common.util.OneCallBack;
import cn.obtelin.weidget.ToastUtils;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.io.File;
import java.util.HashMap;

public class SharePanelDialog extends Dialog {

    /**
     * A local file path when shareType is 2 and an image URL when it is 3; it is not read for type
     * 1.
     */
    private String mBitmapNeedSharePathOrUrl;
    /**
     * Free text that is searched for "weixin" to decide whether the first button is shown.
     */
    private String strSharePlatforms;
    private Context mContext;
    @BindView(R.id.img_weixin)
    TextView img_weixin;
    private String shareTitle;
    private String shareContent;
    private String shareUrl;
    private String shareIcon;
    private String shareFrom;
    private String smsContent;
    /**
     * 1 shares a web page, 2 a local image, 3 a remote image; for any other value the share
     * routines do nothing.
     */
    private int shareType;
    /**
     * When set, it receives the success message in place of the toast.
     */
    private cn.obtelin.common.util.OneCallBack<String> shareSuccess;

    /**
     * Nothing is shared until a button is clicked; the values are only stored here.
     */
    public SharePanelDialog(Context context, int themeResId, String shareTitle, String shareContent, String shareUrl,
                            String shareFrom, String smsContent, int shareType, String strBmpPath, String strSharePlats,String shareIcon) {
        super(context, themeResId);
        mContext = context;
        this.shareTitle = shareTitle;
        this.shareContent = shareContent;
        this.shareUrl = shareUrl;
        this.shareFrom = shareFrom;
        this.smsContent = smsContent;
        this.shareType = shareType;
        mBitmapNeedSharePathOrUrl = strBmpPath;
        this.strSharePlatforms = strSharePlats;
        this.shareIcon = shareIcon;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.share_dialog_layout);
        // Binding must follow setContentView so the views exist when ButterKnife looks them up.
        ButterKnife.bind(this);

        // A null or empty platform list leaves the button at the layout's default visibility.
        if (strSharePlatforms != null && !strSharePlatforms.isEmpty()) {
            if (strSharePlatforms.contains("weixin")) {
                img_weixin.setVisibility(View.VISIBLE);
            }else{
                img_weixin.setVisibility(View.GONE);
            }
        }
    }

    public void setShareSuccess(cn.obtelin.common.util.OneCallBack<String> shareSuccess) {
        this.shareSuccess = shareSuccess;
    }

    @OnClick(R.id.img_weixin)
    public void clickimg_weixin() {
        shareContentToWXPlatform(Wechat.NAME, "微信");
    }

    @OnClick(R.id.img_weixin_quan)
    public void clickimg_weixin_quan() {
        shareContentToWXPlatform(WechatMoments.NAME, "朋友圈");
    }
    /**
     * strTips is the label put in front of the success or failure text shown to the user, so each
     * message names the target chosen.
     */
    private void shareContentToWXPlatform(String strPlatform, final String strTips){

        if (shareType == 1) {
            Platform.ShareParams sp = new Platform.ShareParams();
            // 设置缩略图
            sp.setImageUrl(shareIcon);
            sp.setTitle(shareTitle);
            sp.setText(shareContent);
            // An empty link is replaced by a fixed default and written back to the field, so later
            // shares from this dialog reuse it.
            if (shareUrl == null || shareUrl.isEmpty()) {
                shareUrl = "https://www.app-home.example/";
            }
            sp.setUrl(shareUrl);
            sp.setShareType(Platform.SHARE_WEBPAGE);

            Platform weChat = ShareSDK.getPlatform(strPlatform);

            // The listener is set on the platform object before share is called, so the outcome of
            // this share reaches it.
            weChat.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
                    // With no callback registered, the success text is shown as a toast instead.
                    if (shareSuccess == null) {
                        ToastUtils.show(strTips + "分享成功");
                    } else {
                        shareSuccess.call(strTips + "分享成功");
                    }
                }
                // Cancellation gives no feedback at all.
                @Override
                public void onCancel(Platform arg0, int arg1) {

                }
                @Override
                public void onError(Platform arg0, int arg1, Throwable arg2) {
                    ToastUtils.show(strTips + "分享失败");
                }
            });
            // 执行分享操作
            weChat.share(sp);
        }
        else if ((shareType == 2 || shareType == 3)  && mBitmapNeedSharePathOrUrl != null) {
            // Image shares need a path or URL; with none, or with any share type other than 1, 2
            // or 3, the click does nothing.
            Platform.ShareParams sp = new Platform.ShareParams();
            // Type 2 treats the string as a file path and type 3 as a URL; both are sent as an
            // image share.
            if (shareType == 2) {
                checkScreenshotFileExist(mBitmapNeedSharePathOrUrl);
                sp.setImagePath(mBitmapNeedSharePathOrUrl);
            } else if (shareType == 3) {
                sp.setImageUrl(mBitmapNeedSharePathOrUrl);
            }
            sp.setTitle(shareTitle);
            sp.setText(shareContent);
            sp.setShareType(Platform.SHARE_IMAGE);
            Platform weChat = ShareSDK.getPlatform(strPlatform);
            // 执行图片分享操作
            weChat.setPlatformActionListener(new PlatformActionListener() {
                                                 @Override
                                                 public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
                                                     if (shareSuccess == null) {
                                                         ToastUtils.show(strTips + "分享成功");
                                                     } else {
                                                         shareSuccess.call(strTips+"分享成功");
                                                     }
                                                 }
                                                 @Override
                                                 public void onCancel(Platform arg0, int arg1) {
                                                 }
                                                 @Override
                                                 public void onError(Platform arg0, int arg1, Throwable arg2) {
                                                     ToastUtils.show(strTips + "分享失败");
                                                 }
                                             });
            weChat.share(sp);
        }
    }
    /**
     * Follows the same flow as shareContentToWXPlatform. The web-page case differs: it uses a
     * fixed thumbnail and its own default link, and it sets the link as the title link without
     * choosing a share type.
     */
    private void shareContentToQQPlatform(String strPlatform, final String strTips){

        if (shareType == 1) {
            Platform.ShareParams sp = new Platform.ShareParams();
            // 设置缩略图
            sp.setImageUrl("https://img.partner-site.example/images/crm/shareIcon/ic_launcher.png");
            sp.setTitle(shareTitle);
            sp.setText(shareContent);
            if (shareUrl == null || shareUrl.isEmpty()) {
                shareUrl = "http://www.partner-site.example/";
            }
            sp.setTitleUrl(shareUrl);

            Platform qq = ShareSDK.getPlatform(strPlatform);

            qq.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
                    if (shareSuccess == null) {
                        ToastUtils.show(strTips + "分享成功");
                    } else {
                        shareSuccess.call(strTips + "分享成功");
                    }
                }
                @Override
                public void onCancel(Platform arg0, int arg1) {

                }
                @Override
                public void onError(Platform arg0, int arg1, Throwable arg2) {
                    ToastUtils.show(strTips + "分享失败");
                }
            });
            // 执行分享操作
            qq.share(sp);
        }
        else if ((shareType == 2 || shareType == 3)  && mBitmapNeedSharePathOrUrl != null) {
            Platform.ShareParams sp = new Platform.ShareParams();
            if (shareType == 2) {
                checkScreenshotFileExist(mBitmapNeedSharePathOrUrl);
                sp.setImagePath(mBitmapNeedSharePathOrUrl);
            } else if (shareType == 3) {
                sp.setImageUrl(mBitmapNeedSharePathOrUrl);
            }
            sp.setTitle(shareTitle);
            sp.setText(shareContent);
            sp.setShareType(Platform.SHARE_IMAGE);
            Platform qq = ShareSDK.getPlatform(strPlatform);
            // 执行图片分享操作
            qq.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
                    if (shareSuccess == null) {
                        ToastUtils.show(strTips + "分享成功");
                    } else {
                        shareSuccess.call(strTips+"分享成功");
                    }
                }
                @Override
                public void onCancel(Platform arg0, int arg1) {
                }
                @Override
                public void onError(Platform arg0, int arg1, Throwable arg2) {
                    ToastUtils.show(strTips + "分享失败");
                }
            });
            qq.share(sp);
        }
    }
    @OnClick(R.id.txt_cancle)
    public void clicktxt_cancle() {
        // Closes the panel without sharing; no callback fires.
        dismiss();
    }

    private void checkScreenshotFileExist(String shareImagePath) {
        File f = new File(shareImagePath);
        if (f.exists()) {
        }
    }
}
