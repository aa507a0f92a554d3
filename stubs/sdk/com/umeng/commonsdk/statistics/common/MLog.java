/*
 * Stand-in for the Umeng common SDK's MLog: the served jars fail bytecode verification, so this
 * small logger is written from the app's calls (com/umeng/analytics/vismode/e.java).
 */
package com.umeng.commonsdk.statistics.common;

import android.util.Log;

/**
 * Logger of the analytics code; every message goes to android.util.Log under one tag.
 */
public class MLog {

    private static final String TAG = "MLog";

    private MLog() {
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
