package cn.obtelin.common.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import cn.obtelin.common.network.NetWorkUtil;

/**
 * Device facts sent in request headers, and the network state.
 */
public class SystemUtil {

    /**
     * The device IMEI, or "" when the phone-state permission is missing or the system refuses it.
     */
    public static String getIMEI(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    /**
     * 0 no network, 1 mobile, 2 wifi (see NetWorkUtil.getNetworkState).
     */
    public static int getNetworkState(Context context) {
        return NetWorkUtil.getInstance().getNetworkState(context);
    }
}
