/*
 * Stand-in for ShareSDK (not served): ShareSDK, written from the app's calls in
 * cn/obtelin/common/webview/SharePanelDialog.java.
 */
package cn.sharesdk.framework;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Entry point that hands out the share platforms by name.
 */
public class ShareSDK {

    private ShareSDK() {
    }

    /**
     * A new platform for {@link Wechat#NAME} or {@link WechatMoments#NAME}; null for any other
     * name.
     */
    public static Platform getPlatform(String name) {
        if (Wechat.NAME.equals(name)) {
            return new Wechat();
        }
        if (WechatMoments.NAME.equals(name)) {
            return new WechatMoments();
        }
        return null;
    }
}
