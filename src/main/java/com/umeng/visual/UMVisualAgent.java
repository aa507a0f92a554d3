/*
 * Checks the arguments and device API level, then passes the key to the VisualManager instance
 * obtained for the context.
 */
package com.umeng.visual;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

public class UMVisualAgent {
    public static void init(Context context, String key){
        // A null context or an empty key returns silently, with nothing logged.
        if (context==null||TextUtils.isEmpty(key)) {
            return;
        }

        if (Build.VERSION.SDK_INT<14) {
            VisualLogger.error("SDK version is lower than 14. Can't work!");
            return;
        }

        VisualManager.getInstance(context).init(key);

    }
}
