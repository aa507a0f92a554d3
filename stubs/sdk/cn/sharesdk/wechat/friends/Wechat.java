/*
 * Stand-in for ShareSDK (not served): the WeChat friends platform, written from the app's calls in
 * cn/obtelin/common/webview/SharePanelDialog.java.
 */
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

/**
 * Shares to a WeChat chat.
 */
public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    public Wechat() {
        super(NAME, SendMessageToWX.Req.WXSceneSession);
    }
}
