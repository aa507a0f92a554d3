/*
 * Keeps general settings in the private "config" preferences file and the login token pair in a
 * separate "login_result" file. Missing keys read as "" or 0, so a stored empty string or zero
 * cannot be told apart from an absent key. The login methods take their context from UIUtils,
 * while the rest need one passed in.
 */
package cn.obtelin.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Pair;

public class SharePreferenceUtil {
    public static final String name = "config";

    public static void saveString(Context  context, String key,String value){
        SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(key,value);
        // commit writes synchronously and blocks the caller until done. The other setters use
        // apply, which writes in the background.
        edit.commit();
    }

    public static String getString(Context context,String key) {

        SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return sp.getString(key, "");
    }

    public static void saveInt(Context context,String key,int value){
        SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt(key,value);
        edit.apply();
    }

    public static int getInt(Context context,String key) {
        SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return sp.getInt(key, 0);
    }


    public static void saveLong(Context context,String key,long value){
        SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putLong(key,value);
        edit.apply();
    }

    public static long getLong(Context context,String key) {
        SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return sp.getLong(key, 0);
    }

    // 登录结果本地化 - 拼接头, token
    private static final String SP_LOGIN_INFO = "login_result";
    private static final String SP_KEY_TOKEN_TYPE = "key_token_type";
    private static final String SP_KEY_TOKEN = "key_token";
    public static void setLoginResult(String tokenType, String token) {
        SharedPreferences sp = UIUtils.getContext().getSharedPreferences(SP_LOGIN_INFO, Context.MODE_PRIVATE);
        // Two separate apply calls, so each value is written as its own edit rather than both
        // together.
        sp.edit().putString(SP_KEY_TOKEN_TYPE, tokenType).apply();
        sp.edit().putString(SP_KEY_TOKEN, token).apply();
    }
    public static Pair<String, String> getLoginResult() {
        SharedPreferences sp = UIUtils.getContext().getSharedPreferences(SP_LOGIN_INFO, Context.MODE_PRIVATE);
        String tokenType = sp.getString(SP_KEY_TOKEN_TYPE, "");
        String token = sp.getString(SP_KEY_TOKEN, "");
        return Pair.create(tokenType, token);
    }

    public static boolean isLogin() {
        Pair<String, String> result = getLoginResult();
        // Counts as logged in only when both the token type and the token are non-empty. Clearing
        // either one makes this return false.
        return !TextUtils.isEmpty(result.first) && !TextUtils.isEmpty(result.second);
    }

}
