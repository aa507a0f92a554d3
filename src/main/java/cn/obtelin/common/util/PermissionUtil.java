/*
 * Wraps runtime permission checks and requests for phone, camera, storage, audio and location,
 * plus dialogs that send the user to the app's system settings page. Each check reads the current
 * grant state through the application context. Each apply call asks the Activity to show the
 * system prompt and tags it with a RequestCode value, so the answer arrives in that Activity's
 * onRequestPermissionsResult; checkPermission(int) then reads one grant entry there. When a
 * permission stays refused, a dialogGotoSetting overload can direct the user to grant it by hand.
 */
package cn.obtelin.common.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.StringRes;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.obtelin.R;

public class PermissionUtil {

    /**
     * These are the request codes passed to requestPermissions. The receiving Activity compares
     * the returned code against them to tell which request was answered.
     */
    public interface RequestCode{
        int CALL_PHONE = 1001;
        int CAMERA = 1002;
        int STORAGE = 1004;
        int RECORD_AUDIO=1005;
        int LOCATION = 1006;
    }

    /**
     * True on API level 26 (Android O) and above.
     */
    public static boolean checkSDKMoreThanO() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * Uses the application context from UIUtils, so no Activity is needed. Any exception is logged
     * and counts as not granted.
     */
    public static boolean checkPermission(String permission) {
        try {
            return ContextCompat.checkSelfPermission(UIUtils.getContext(), permission) == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean checkStorageWrite() {
        return checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }


    public static boolean checkCamera() {
        return checkPermission(Manifest.permission.CAMERA);
    }


    public static boolean checkRecordAudio() {
        return checkPermission(Manifest.permission.RECORD_AUDIO);
    }

    public static void applyStorageWrite(Activity activity) {
        try {
            // Write and read storage are requested together under one code, so the result arrays
            // hold two entries.
            ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE }, RequestCode.STORAGE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void applyCamera(Activity activity) {
        try {
            ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.CAMERA }, RequestCode.CAMERA);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void applyRecordAudio(Activity activity) {
        try {
            ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.RECORD_AUDIO }, RequestCode.RECORD_AUDIO);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog has only a positive button; tapping it runs the callback and then dismisses. The
     * overloads differ only in whether the message is text or a resource id and whether a callback
     * replaces the settings jump.
     */
    public static void dialogGotoSetting(Context context, String message, final VoidCallback callback) {
        new AlertDialog.Builder(context).setTitle(R.string.dialog_goto_open_permission_title).setMessage(message).setPositiveButton("去打开", (dialog1, which) -> {
            callback.call();
            dialog1.dismiss();
        }).show();
    }

    /**
     * Without a callback, the positive button opens this app's details screen in system settings.
     */
    public static void dialogGotoSetting(Context context, String message) {
        new AlertDialog.Builder(context).setTitle(R.string.dialog_goto_open_permission_title).setMessage(message).setPositiveButton("去打开", (dialog1, which) -> {
            gotoSetting(context);
            dialog1.dismiss();
        }).show();
    }

    public static void dialogGotoSetting(Context context, @StringRes int messageId, final VoidCallback callback) {
        new AlertDialog.Builder(context).setTitle(R.string.dialog_goto_open_permission_title).setMessage(messageId).setPositiveButton("去打开", (dialog1, which) -> {
            callback.call();
            dialog1.dismiss();
        }).show();
    }

    public static void dialogGotoSetting(Context context, @StringRes int messageId) {
        new AlertDialog.Builder(context).setTitle(R.string.dialog_goto_open_permission_title).setMessage(messageId).setPositiveButton("去打开", (dialog1, which) -> {
            gotoSetting(context);
            dialog1.dismiss();
        }).show();
    }

    /***
     * 启动到app详情界面
     */
    public static void gotoSetting(Context context) {
        Intent localIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package:" URI points the settings screen at this app's own package.
        localIntent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(localIntent);
    }

    public static boolean checkCallPhone() {
        return checkPermission(Manifest.permission.CALL_PHONE);
    }


    public static void applyCallPhone(Activity activity) {
            // Unlike the camera, storage and audio requests, this call and applyFineLocation are
            // not wrapped in try, so exceptions reach the caller.
            ActivityCompat.requestPermissions(activity, new String[] {Manifest.permission.CALL_PHONE}, RequestCode.CALL_PHONE);
    }

    public static boolean checkFineLocation() {
        return checkPermission(Manifest.permission.ACCESS_FINE_LOCATION);
    }


    public static void applyFineLocation(Activity activity) {
            // Fine and coarse location are requested together under the LOCATION code.
            ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION }, RequestCode.LOCATION);
    }

    /**
     * Meant for one entry of the grantResults array delivered to onRequestPermissionsResult.
     */
    public static boolean checkPermission(int result) {
        return result == PackageManager.PERMISSION_GRANTED;
    }

}
