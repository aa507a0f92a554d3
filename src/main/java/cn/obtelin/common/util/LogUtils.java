/*
 * Writes info and error lines to logcat, under the tag obtelin unless a tag is given.
 */
package cn.obtelin.common.util;

import android.util.Log;

/**
 * Logging wrapper over android.util.Log.
 */
public class LogUtils {
    private static final String TAG = "obtelin";

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        // String.valueOf logs a null message as "null" instead of handing null to Log.
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }
}
