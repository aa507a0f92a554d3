/*
 * Checks, under Robolectric and against the stub server, that screens show their announcements as
 * toasts and that the steward service page copies its WeChat id and places a call. Each test opens
 * activities through the AppTest helpers. It polls with waitUntil for anything that loads
 * asynchronously. It reads toasts back from the application shadow's list of shown toasts. That
 * list keeps every toast of the test in the order shown. The private helpers read a toast's text
 * from the tv_content view of its custom layout, not from the platform toast text.
 */
package cn.obtelin.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.obtelin.AppTest;
import cn.obtelin.R;
import cn.obtelin.common.main.MainActivity;
import cn.obtelin.login.controller.activity.DocumentsActivity;
import cn.obtelin.login.controller.activity.LoginActivity;
import cn.obtelin.mine.controller.activity.MineWalletActivity;
import cn.obtelin.mine.controller.activity.StewardsServiceActivity;

/** Announcements on the screens that ask for them and the customer-service contact. */
public class AnnounceContactJobsTest extends AppTest {

    /**
     * Index 4 of the bottom tabs holds the wallet entry. Tapping it while signed in opens
     * MineWalletActivity, whose announcement must appear as a long toast at the top.
     */
    @Test
    public void walletShowsItsAnnouncement() throws Exception {
        signIn("13900001111");
        MainActivity main = openMain();
        tab(main, 4);
        click(main, R.id.layout_wallet);
        Activity wallet = next(main);
        assertTrue(wallet instanceof MineWalletActivity);
        // The announcement loads asynchronously, so the test polls for it; reading the toast at
        // once would race that load.
        waitUntil(() -> toast("提现申请将在3个工作日内处理。") != null);
        Toast toast = toast("提现申请将在3个工作日内处理。");
        assertEquals(Gravity.TOP, toast.getGravity());
        assertEquals(Toast.LENGTH_LONG, toast.getDuration());
    }

    @Test
    public void screenWithoutOwnTypeGetsAllAndEmptyTypeNone() throws Exception {
        // Appends two entries to the catalogue's ALL list before any screen asks for
        // announcements, so the order asserted at the end is the order added here.
        JsonArray all = server.catalogue().object("announcements").getAsJsonArray("ALL");
        for (String text : new String[]{"系统将于今晚升级", "升级期间暂停充值"}) {
            JsonObject announce = new JsonObject();
            announce.addProperty("content", text);
            all.add(announce);
        }
        // The log-in screen asks for LOGIN, which has none.
        start(LoginActivity.newIntent(RuntimeEnvironment.getApplication()));
        // settle runs pending work first, so an empty toast list afterwards shows that the LOGIN
        // request produced nothing, not that it had not answered yet.
        settle();
        assertTrue(toastTexts().isEmpty());
        // The documents screen keeps the default type: both, in order.
        start(new Intent(RuntimeEnvironment.getApplication(), DocumentsActivity.class));
        // Exactly two toasts are expected because the shown-toast list still holds everything from
        // this test and the log-in screen added none.
        waitUntil(() -> toastTexts().size() == 2);
        assertEquals(Arrays.asList("系统将于今晚升级", "升级期间暂停充值"), toastTexts());
    }

    /**
     * Covers the steward entry end to end: the log-in detour, the card contents, the copy button,
     * and the permission and call path.
     */
    @Test
    public void stewardContactCopyAndCall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = openMain();
        tab(main, 4);
        // Logged out, the entry asks for a log-in first.
        click(main, R.id.layout_stewards);
        // Logged out, the tap opens LoginActivity instead of the service page; logIn finishes that
        // screen, so the second tap reaches StewardsServiceActivity.
        LoginActivity login = next(main);
        logIn(login, "13900002222");
        click(main, R.id.layout_stewards);
        StewardsServiceActivity steward = next(main);
        View card = steward.findViewById(R.id.layout_service);
        // The service card stays hidden until the steward data arrives, so its first three texts
        // are read only once it is visible.
        waitUntil(() -> card.getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList("小安", "专属管家", "微信号：truck_service_01"), texts(card).subList(0, 3));

        click(steward, R.id.txt_server_copyweixin);
        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        // Only the bare id reaches the clipboard, without the label prefix the card shows.
        assertEquals("truck_service_01", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("微信号已复制", lastToast());

        // Without the call permission it is asked for; a refusal points to the settings.
        shadowOf(app).denyPermissions(Manifest.permission.CALL_PHONE);
        // With CALL_PHONE denied, the tap requests the permission with code 1001 instead of
        // calling.
        click(steward, R.id.layout_service_phone);
        ShadowActivity.PermissionsRequest request = shadowOf(steward).getLastRequestedPermission();
        assertEquals(1001, request.requestCode);
        assertEquals(Manifest.permission.CALL_PHONE, request.requestedPermissions[0]);
        // Robolectric does not answer permission requests, so the test delivers the denial itself;
        // the activity then shows the dialog pointing to the settings.
        steward.onRequestPermissionsResult(1001, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(app.getString(R.string.dialog_goto_open_call_phone_permission),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Granted: the confirm dialog, then the call.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        click(steward, R.id.layout_service_phone);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.service_phone_title), shadowOf(confirm).getTitle().toString());
        // Only the positive button starts the ACTION_CALL intent to the configured service number;
        // the last assertion shows the dialog is dismissed by the same tap.
        click(confirm.getButton(AlertDialog.BUTTON_POSITIVE));
        Intent call = shadowOf(steward).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(app.getString(R.string.service_phone_uri), String.valueOf(call.getData()));
        assertFalse(confirm.isShowing());
    }

    /** Logs in on a log-in screen that the app opened, with the code the server texted. */
    private void logIn(LoginActivity login, String phone) {
        ((TextView) login.findViewById(R.id.edit_name)).setText(phone);
        click(login, R.id.img_send_phone_sms);
        // The stub server records a captcha for the phone only after the SMS tap is handled, so
        // the wait must come before the code is copied into the password field.
        waitUntil(() -> server.lastCaptcha(phone) != null);
        ((TextView) login.findViewById(R.id.edit_password)).setText(server.lastCaptcha(phone));
        ((CheckBox) login.findViewById(R.id.cb_article_policy)).setChecked(true);
        click(login, R.id.btn_login);
        // The log-in screen finishing is the signal that log-in succeeded; the caller's next tap
        // depends on it.
        waitUntil(login::isFinishing);
    }

    /** The texts of all toasts shown so far, in order. */
    private static List<String> toastTexts() {
        // Rebuilt on each call, so waitUntil sees toasts that appear while it polls.
        List<String> out = new ArrayList<>();
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            out.add(text(toast));
        }
        return out;
    }

    /**
     * Returns the first shown toast whose tv_content text equals the given text, or null when none
     * has appeared yet; the wallet test polls on that null.
     */
    private static Toast toast(String text) {
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            if (text.equals(text(toast))) {
                return toast;
            }
        }
        return null;
    }

    private static String text(Toast toast) {
        // Works only for toasts built with a custom view holding tv_content, because getView
        // returns the view set on the toast.
        return ((TextView) toast.getView().findViewById(R.id.tv_content)).getText().toString();
    }
}
