/*
 * Stand-in for ShareSDK (not served): PlatformActionListener, written from the app's calls in
 * cn/obtelin/common/webview/SharePanelDialog.java.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Outcome of a platform action such as a share; called on the main thread.
 */
public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
