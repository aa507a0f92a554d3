/*
 * Stand-in for ShareSDK (not served): the WeChat message handed to WechatHandlerActivity, written
 * from the app's calls in cn/obtelin/wxapi/WXEntryActivity.java.
 */
package cn.sharesdk.wechat.utils;

/**
 * A message WeChat sends to the app; its content is one media object.
 */
public class WXMediaMessage {

    /** Content of a message, e.g. {@link WXAppExtendObject}. */
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    @Override
    public String toString() {
        return "WXMediaMessage{mediaObject=" + mediaObject + "}";
    }
}
