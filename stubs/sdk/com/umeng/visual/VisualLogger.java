/*
 * Stand-in for the Umeng visual analytics SDK's VisualLogger (not served): written from the app's
 * calls in com/umeng/visual/UMVisualAgent.java.
 */
package com.umeng.visual;

import android.util.Log;

/**
 * Error logger of the visual analytics agent.
 */
public class VisualLogger {

    private static final String TAG = "VisualLogger";

    private VisualLogger() {
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
