/*
 * Checks whether the app's notifications are on. Only when they are off does it show a dialog
 * whose confirm button opens the system settings page for them; cancelling just closes it. Nothing
 * is remembered, so the check and dialog run again on every call.
 */
package cn.obtelin.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

/**
 * Asks the user to turn on the app's notifications when they are off.
 */
public class NotificationUtil {

    public static void checkEnabledAndOpen(Activity activity) {
        if (NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("开启通知")
                .setMessage("通知已关闭，开启后可及时收到消息提醒，是否去设置？")
                .setPositiveButton("去设置", (dialog, which) -> activity.startActivity(settingsIntent(activity)))
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * The app's notification settings page (API 26+), else the app's details page.
     */
    private static Intent settingsIntent(Activity activity) {
        Intent intent;
        // From API 26 there is a notification page for each app, chosen by package name; older
        // versions only offer the app's details page, addressed by a package: URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        }
        return intent;
    }
}
