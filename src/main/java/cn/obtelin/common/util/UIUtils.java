package cn.obtelin.common.util;

import android.content.Context;

import cn.obtelin.common.app.AppApplication;

/**
 * App context and screen sizes for code without a context of its own.
 */
public class UIUtils {

    public static Context getContext() {
        return AppApplication.getContext();
    }

    public static int dp2Px(int dp) {
        return ScreenUtil.dp2px(dp);
    }

    public static int getScreenHeight() {
        return getContext().getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth2() {
        return getContext().getResources().getDisplayMetrics().widthPixels;
    }
}
