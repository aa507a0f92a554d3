/*
 * Stand-in for the Umeng visual analytics SDK's VisualManager (not served): written from the app's
 * calls in com/umeng/visual/UMVisualAgent.java. It only keeps the app key; no outside host is
 * called.
 */
package com.umeng.visual;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

/**
 * Process-wide holder of the visual analytics set-up: the application context and the app key
 * given to {@link #init(String)}.
 */
public class VisualManager {

    private static final String TAG = "VisualManager";
    private static VisualManager instance;

    private final Context context;
    private String appKey;

    private VisualManager(Context context) {
        this.context = context;
    }

    public static synchronized VisualManager getInstance(Context context) {
        if (instance == null) {
            instance = new VisualManager(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /**
     * Keeps the app key; a second call with another key replaces it.
     */
    public void init(String key) {
        if (TextUtils.isEmpty(key)) {
            VisualLogger.error("Empty app key. Can't work!");
            return;
        }
        appKey = key;
        Log.i(TAG, "visual agent ready for " + context.getPackageName());
    }
}
