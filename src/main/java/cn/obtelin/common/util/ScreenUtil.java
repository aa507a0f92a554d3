/*
 * Converts between dp and pixels using the app's display density. dp2px truncates while px2dip
 * rounds, so at density 2.75, dp2px(10) is 27 and px2dip(100) is 36.
 */
package cn.obtelin.common.util;

import android.util.TypedValue;

import cn.obtelin.common.app.AppApplication;

public class ScreenUtil {
    public static int dp2px(int dp) {
        float dpVal = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, AppApplication.getContext().getResources().getDisplayMetrics());
        return (int) dpVal;
    }

    public static int px2dip(int pxValue) {
        final float scale = AppApplication.getContext().getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5);
    }

    public static int dp10() {
        return dp2px(10);
    }
}
