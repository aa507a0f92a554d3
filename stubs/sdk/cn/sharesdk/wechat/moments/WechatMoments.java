/*
 * Stand-in for ShareSDK (not served): the WeChat moments platform, written from the app's calls in
 * cn/obtelin/common/webview/SharePanelDialog.java.
 */
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

/**
 * Shares to the WeChat moments timeline.
 */
public class WechatMoments extends Platform {

    public static final String NAME = "WechatMoments";

    public WechatMoments() {
        super(NAME, SendMessageToWX.Req.WXSceneTimeline);
    }
}
