/*
 * Stand-in for ShareSDK (not served): WechatHandlerActivity, written from the app's calls in
 * cn/obtelin/wxapi/WXEntryActivity.java. The WeChat intent is read by the served WeChat open SDK
 * (com.tencent.mm.opensdk).
 */
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.obtelin.common.constant.AppConstant;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Base of the app's WeChat entry activity. It reads each intent WeChat starts it with and turns a
 * "get message" request into {@link #onGetMessageFromWXReq} and a "show message" request into
 * {@link #onShowMessageFromWXReq}.
 */
public class WechatHandlerActivity extends Activity {

    private final IWXAPIEventHandler requestHandler = new IWXAPIEventHandler() {
        @Override
        public void onReq(BaseReq req) {
            if (req instanceof GetMessageFromWX.Req) {
                onGetMessageFromWXReq(new WXMediaMessage());
            } else if (req instanceof ShowMessageFromWX.Req) {
                onShowMessageFromWXReq(toMessage(((ShowMessageFromWX.Req) req).message));
            }
        }

        @Override
        public void onResp(BaseResp resp) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleWechatIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleWechatIntent(intent);
    }

    /** WeChat asks the app for content to send back to it. */
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    /** WeChat shows the app a message the app sent before, e.g. from a chat. */
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }

    private void handleWechatIntent(Intent intent) {
        try {
            WXAPIFactory.createWXAPI(this, AppConstant.Weixin_Pay_Id, false).handleIntent(intent, requestHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static WXMediaMessage toMessage(com.tencent.mm.opensdk.modelmsg.WXMediaMessage wxMessage) {
        if (wxMessage == null) {
            return null;
        }
        WXMediaMessage message = new WXMediaMessage();
        if (wxMessage.mediaObject instanceof com.tencent.mm.opensdk.modelmsg.WXAppExtendObject) {
            message.mediaObject = new WXAppExtendObject(
                    ((com.tencent.mm.opensdk.modelmsg.WXAppExtendObject) wxMessage.mediaObject).extInfo);
        }
        return message;
    }
}
