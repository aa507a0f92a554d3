/*
 * Converts a JSON string into an instance of the given class with one lazily created shared Gson.
 * It returns null for empty input, and also for any parse exception after logging it.
 */
package cn.obtelin.common.network;

import android.text.TextUtils;

import cn.obtelin.common.util.LogUtils;

import com.google.gson.Gson;

public class JsonParseUtil {
    public static Gson gson;

    public static <T> T parse(String json, Class<T> t) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        if (gson == null) {
            gson = new Gson();
        }
        try {
            return gson.fromJson(json, t);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.i(e.getMessage());
            return null;
        }
    }
}
