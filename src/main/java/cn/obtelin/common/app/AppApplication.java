package cn.obtelin.common.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import cn.obtelin.common.main.MainActivity;
import cn.obtelin.common.util.SharePreferenceUtil;
import cn.obtelin.common.util.VoidCallback;
import cn.obtelin.login.controller.activity.LoginActivity;
import cn.obtelin.mine.model.bean.DetaiUserInfoResult;

/**
 * The application class: holds the app context, the logged-in user's profile and vehicle count,
 * and sends the user to the login page when the server asks for a new login.
 */
public class AppApplication extends Application {

    private static Context context;
    private static DetaiUserInfoResult.DetaiUserInfoBean selfInfo;
    private static int truckCount;

    /**
     * True from the forced jump to LoginActivity until LoginActivity resumes; LoginActivity then
     * shows "请重新登录".
     */
    public static boolean alreadyJumpToLoginPage;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    /**
     * The profile of the logged-in user, or null when logged out.
     */
    public static DetaiUserInfoResult.DetaiUserInfoBean getSelfInfo() {
        return selfInfo;
    }

    public static void setSelfInfo(DetaiUserInfoResult.DetaiUserInfoBean info) {
        selfInfo = info;
    }

    public static int getTruckCount() {
        return truckCount;
    }

    public static void setTruckCount(int count) {
        truckCount = count;
    }

    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Called from a network thread when the server answers -1000: clears the user's data and opens
     * LoginActivity, once until the login page has shown.
     */
    public static void cleanDataAndQuit() {
        new Handler(Looper.getMainLooper()).post(() -> {
            MainActivity.clearAllUserInfo();
            if (!alreadyJumpToLoginPage) {
                alreadyJumpToLoginPage = true;
                openLoginPage();
            }
        });
    }

    /**
     * Runs the callback when the user is logged in, otherwise opens LoginActivity.
     */
    public static void onClickCheckLogin(VoidCallback callback) {
        if (SharePreferenceUtil.isLogin()) {
            callback.call();
        } else {
            openLoginPage();
        }
    }

    private static void openLoginPage() {
        Intent intent = LoginActivity.newIntent(context);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
