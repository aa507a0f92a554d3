package cn.obtelin.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.obtelin.R;
import cn.obtelin.AppTest;
import cn.obtelin.common.constant.AppConstant;
import cn.obtelin.common.main.MainActivity;
import cn.obtelin.common.webview.SharePanelDialog;
import cn.obtelin.common.webview.ZtWebViewActivity;
import cn.obtelin.integral.activity.IntegralActivity;
import cn.obtelin.integral.activity.IntegralGoodsActivity;
import cn.obtelin.integral.activity.IntegralListActivity;
import stubserver.State;

/**
 * A web page has the app share it to WeChat or Moments from the share panel (web action 1016).
 * The share goes through the ShareSDK stand-in to the WeChat SDK, which hands it to the WeChat app.
 */
public class ShareJobsTest extends AppTest {

    static final String PHONE = "13600000069";

    static SharePanelDialog panel() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SharePanelDialog);
        assertTrue(dialog.isShowing());
        return (SharePanelDialog) dialog;
    }

    /**
     * Puts WeChat on the phone as the WeChat SDK recognises it: the package com.tencent.mm signed
     * with WeChat's certificate, which the SDK itself holds to check the app it talks to.
     */
    static void installWeChat() throws Exception {
        Field certificate = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        certificate.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature((String) certificate.get(null))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /** The share request that the WeChat app received. */
    static SendMessageToWX.Req sentToWeChat() {
        Application app = RuntimeEnvironment.getApplication();
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", intent.getComponent().getPackageName());
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.fromBundle(intent.getExtras());
        return req;
    }

    /** With no WeChat on the phone, sharing the help page to a chat or to Moments fails. */
    @Test
    public void shareFromThePageWithoutWeChatFails() throws Exception {
        MainActivity main = openMain();
        click(tab(main, 4).getView().findViewById(R.id.layout_help));
        ZtWebViewActivity web = next(main);
        WebJobsTest.page(web, "kalaeaction://1016?sharetitle=" + Uri.encode("使用说明") + "&&sharecontent=" + Uri.encode("三分钟看懂")
                + "&&shareurl=" + Uri.encode(AppConstant.H5_TOTAL_URL + "/guide/video") + "&&funcname=onShare");
        assertEquals("listenReactCallBack('onShare',0)", WebJobsTest.answer(web));
        SharePanelDialog panel = panel();
        assertEquals(Arrays.asList("微信好友", "朋友圈", "取消"), texts(panel.getWindow().getDecorView()));

        click(panel.findViewById(R.id.img_weixin));
        waitUntil(() -> "微信分享失败".equals(lastToast()));
        click(panel.findViewById(R.id.img_weixin_quan));
        waitUntil(() -> "朋友圈分享失败".equals(lastToast()));
        click(panel.findViewById(R.id.txt_cancle));
        assertFalse(panel.isShowing());

        // A page that offers no WeChat chat gets the Moments button only.
        WebJobsTest.page(web, "kalaeaction://1016?sharetitle=T&&shareplatform=qq");
        assertEquals(Arrays.asList("朋友圈", "取消"), texts(panel().getWindow().getDecorView()));
    }

    /**
     * With WeChat there, WeChat gets the page or picture, and the first share of the day earns the
     * points, which the points page then counts.
     */
    @Test
    public void shareToWeChatEarnsTheDaysPoints() throws Exception {
        installWeChat();
        signIn(PHONE);
        String url = AppConstant.H5_TOTAL_URL + "/invite?code=" + PHONE;
        ZtWebViewActivity web = WebJobsTest.web("/invite");
        WebJobsTest.page(web, "kalaeaction://1016?sharetitle=" + Uri.encode("邀请好友") + "&&sharecontent=" + Uri.encode("一起加入")
                + "&&shareurl=" + Uri.encode(url));
        click(panel().findViewById(R.id.img_weixin));

        SendMessageToWX.Req req = sentToWeChat();
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("邀请好友", req.message.title);
        assertEquals("一起加入", req.message.description);
        assertEquals(url, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        waitUntil(() -> "分享成功，获得积分".equals(lastToast()));

        // A picture to Moments: WeChat gets the picture; the day's points are already earned.
        String picture = AppConstant.SERVER + "/files/img/invite-poster.png";
        WebJobsTest.page(web, "kalaeaction://1016?sharetitle=" + Uri.encode("邀请海报") + "&&shareimgurl=" + Uri.encode(picture));
        click(panel().findViewById(R.id.img_weixin_quan));
        req = sentToWeChat();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        byte[] image = ((WXImageObject) req.message.mediaObject).imageData;
        assertNotNull(BitmapFactory.decodeByteArray(image, 0, image.length));
        waitUntil(() -> "朋友圈分享成功".equals(lastToast()));

        // The points page counts the one award: in the total and as a row of the history.
        MainActivity main = openMain();
        click(tab(main, 4).getView().findViewById(R.id.layout_integral));
        IntegralActivity points = next(main);
        click(points, R.id.tv_more);
        IntegralGoodsActivity goods = next(points);
        String share = server.catalogue().object("points").get("share").getAsString();
        waitUntil(() -> share.equals(((TextView) goods.findViewById(R.id.tv_integral)).getText().toString()));
        click(goods, R.id.tv_integral_list);
        RecyclerView history = ((IntegralListActivity) next(goods)).findViewById(R.id.recycler);
        waitUntil(() -> history.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("分享", State.formatDay(new Date()), "+" + share), texts(history.findViewHolderForAdapterPosition(0).itemView));
    }
}
