/*
 * Stand-in for ShareSDK (not served): the app-extend content of a WeChat message, written from the
 * app's calls in cn/obtelin/wxapi/WXEntryActivity.java.
 */
package cn.sharesdk.wechat.utils;

/**
 * Content that WeChat hands back to the app which sent it; extInfo is the app's own text.
 */
public class WXAppExtendObject implements WXMediaMessage.IMediaObject {

    public String extInfo;

    public WXAppExtendObject() {
    }

    public WXAppExtendObject(String extInfo) {
        this.extInfo = extInfo;
    }

    @Override
    public String toString() {
        return "WXAppExtendObject{extInfo=" + extInfo + "}";
    }
}
