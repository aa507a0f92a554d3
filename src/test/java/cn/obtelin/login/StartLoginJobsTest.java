/*
 * Runs the launch and log-in paths against the stub server: the version check on the front screen
 * and its update dialog, the test-environment switch, agreement links and the documents screen,
 * SMS-code log-in, a rejected stored token, and the first-run guide. Release entries are added to
 * the server's catalogue before relaunch. relaunch drains earlier started screens, clears
 * MainActivity.mainThis and sets the guide flag, so each launch acts as a returning user's cold
 * start. Helpers find text views by id, tap ClickableSpans in agreement text, and walk started
 * intents to reach the documents screen.
 */
package cn.obtelin.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.obtelin.AppTest;
import cn.obtelin.R;
import cn.obtelin.common.app.AppApplication;
import cn.obtelin.common.constant.AppConstant;
import cn.obtelin.common.main.IntroducePageActivity;
import cn.obtelin.common.main.MainActivity;
import cn.obtelin.common.util.SharePreferenceUtil;
import cn.obtelin.login.controller.activity.AppFrontActivity;
import cn.obtelin.login.controller.activity.DocumentsActivity;
import cn.obtelin.login.controller.activity.LoginActivity;

/** Start and log-in jobs: version check, agreements, SMS log-in, guide pages. */
public class StartLoginJobsTest extends AppTest {

    private static final String PHONE = "13812345678";

    @Test
    public void versionCheckDecidesUpdateDialog() throws Exception {
        // No release newer than the app's versionCode 1: straight on to the tabs.
        assertTrue(next(relaunch()) instanceof MainActivity);

        // A newer optional release: its description, with download and skip.
        addRelease(2, false, "");
        AppFrontActivity front = relaunch();
        // Passing null as previous accepts any showing dialog that holds the version-info text
        // view.
        Dialog dialog = waitForUpdateDialog(null);
        assertEquals("新版本 2 的说明", text(dialog, R.id.txt_new_version_info));
        // The download button opens the app's download address with ACTION_VIEW when the release's
        // url is empty, and leaves the optional dialog open.
        click(dialog.findViewById(R.id.txt_jump_down_new_app));
        Intent download = shadowOf(front).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(AppConstant.APP_DOWN_NEW_VERSION_URL(), String.valueOf(download.getData()));
        assertTrue(dialog.isShowing());
        // Only the dismiss icon closes the optional dialog, and the front screen then moves on.
        click(dialog.findViewById(R.id.img_dismiss));
        assertFalse(dialog.isShowing());
        assertTrue(next(front) instanceof MainActivity);

        // A newer forced release: the server's message and the release's own address; back does nothing.
        addRelease(3, true, AppConstant.SERVER + "/files/app-3.apk");
        front = relaunch();
        // The earlier dialog is passed so the wait ends only on a new update dialog, not on the
        // optional one still tracked.
        Dialog forced = waitForUpdateDialog(dialog);
        assertEquals("版本 3 必须更新", text(forced, R.id.txt_new_version_info));
        // A forced update dialog can't be cancelled and hides the dismiss icon.
        assertFalse(shadowOf(forced).isCancelable());
        assertEquals(View.GONE, forced.findViewById(R.id.img_dismiss).getVisibility());
        // Back does not finish the front screen while a forced update is shown.
        front.onBackPressed();
        assertFalse(front.isFinishing());
        click(forced.findViewById(R.id.txt_jump_down_new_app));
        assertEquals(AppConstant.SERVER + "/files/app-3.apk", String.valueOf(shadowOf(front).getNextStartedActivity().getData()));
    }

    @Test
    public void environmentSwitchAndFailedCheck() throws Exception {
        // The label's switch (shown only with CHANGE_DEBUG, a compile-time false here) flips all three roots.
        AppFrontActivity front = (AppFrontActivity) launch();
        // The first launch runs the version check and leaves; waiting for it to finish makes sure
        // the check is done before the label is tapped.
        waitUntil(front::isFinishing);
        // Drains the started screens so startedDocument later finds only what the link tap opened.
        while (shadowOf(front).getNextStartedActivity() != null) {
            // the screen it entered is not followed here
        }
        // One tap moves all three roots to their test values; a second tap moves BASE_URL and
        // H5_TOTAL_URL to the second set.
        click(front, R.id.version);
        assertEquals(AppConstant.BASE_URL_TEST, AppConstant.BASE_URL);
        assertEquals(AppConstant.H5_TOTAL_URL_TEST, AppConstant.H5_TOTAL_URL);
        assertEquals(AppConstant.H5_M_URL_TEST, AppConstant.H5_M_URL);
        // The test root answers too: an agreement opened now is read from it.
        tapLink(front.findViewById(R.id.tv_tips), "隐私政策");
        assertEquals("隐私政策", documentTitle(startedDocument(front)));
        click(front, R.id.version);
        assertEquals(AppConstant.BASE_URL2, AppConstant.BASE_URL);
        assertEquals(AppConstant.H5_TOTAL_URL2, AppConstant.H5_TOTAL_URL);

        // A check that cannot reach the server does not keep the user out.
        server.stop();
        assertTrue(next(relaunch()) instanceof MainActivity);
    }

    @Test
    public void agreementLinksOpenTheirDocuments() throws Exception {
        // Each row holds the link words in the tips text, the expected title of the documents
        // screen, and the opening words of its content.
        String[][] links = {{"服务协议", "用户服务协议", "欢迎使用本平台。"}, {"支付服务协议", "支付服务协议", "一、用户通过微信"},
                {"隐私政策", "隐私政策", "一、我们收集您的手机号"}};
        Activity front = launch();
        LoginActivity login = start(LoginActivity.newIntent(RuntimeEnvironment.getApplication()));
        // The front screen and the login screen carry the same tv_tips links, so both are checked
        // against the same three documents.
        for (Activity screen : new Activity[]{front, login}) {
            for (String[] link : links) {
                tapLink(screen.findViewById(R.id.tv_tips), link[0]);
                DocumentsActivity document = startedDocument(screen);
                assertEquals(link[1], documentTitle(document));
                assertTrue(text(document, R.id.txt_document_content).startsWith(link[2]));
            }
        }
    }

    @Test
    public void documentWithoutOrWithUnknownType() throws Exception {
        // No extras: the privacy policy.
        DocumentsActivity plain = start(new Intent(RuntimeEnvironment.getApplication(), DocumentsActivity.class));
        // A documents intent with no extras opens the privacy policy.
        assertEquals("隐私政策", documentTitle(plain));
        // Extras without the type: the server has no such document and says so.
        Bundle other = new Bundle();
        other.putString("Other", "x");
        // An extras bundle without the type key makes the screen ask for a null type; the server's
        // error comes back as a toast and the title stays empty.
        DocumentsActivity unknown = start(new Intent(RuntimeEnvironment.getApplication(), DocumentsActivity.class).putExtras(other));
        waitUntil(() -> "没有该文档: null".equals(lastToast()));
        assertEquals("", text(unknown, R.id.tv_title));
    }

    @Test
    public void logInWithSmsCodeFromMineTab() throws Exception {
        MainActivity main = openMain();
        // Index 4 selects the Mine tab.
        tab(main, 4);
        click(main, R.id.layout_goto_login);
        LoginActivity login = next(main);
        setText(login, R.id.edit_name, PHONE);
        click(login, R.id.img_send_phone_sms);
        waitUntil(() -> "验证码发送成功".equals(lastToast()));
        // After a successful send the button is disabled and shows the countdown text that
        // TimeCountTest checks.
        TextView send = login.findViewById(R.id.img_send_phone_sms);
        assertFalse(send.isClickable());
        assertTrue(send.getText().toString().endsWith("秒重新发送"));

        // The code is read from the stub server's record of the last captcha sent to this phone.
        setText(login, R.id.edit_password, server.lastCaptcha(PHONE));
        ((CheckBox) login.findViewById(R.id.cb_article_policy)).setChecked(true);
        click(login, R.id.btn_login);
        waitUntil(login::isFinishing);
        assertEquals("登录成功", lastToast());
        // Log-in finishes with RESULT_OK and a loginstate extra equal to RESULT_FIRST_USER.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(login).getResultIntent().getIntExtra("loginstate", 0));
        // The stored login pair is token type then token, and the token maps back to this phone on
        // the server.
        assertEquals("Bearer", SharePreferenceUtil.getLoginResult().first);
        assertEquals(PHONE, server.state().userForToken(SharePreferenceUtil.getLoginResult().second).phone);
        assertEquals(PHONE, AppApplication.getSelfInfo().getPhone());
    }

    @Test
    public void loginGateAndRefusedInput() throws Exception {
        // A gated entry on the Mine tab sends a logged-out user to log in.
        MainActivity main = openMain();
        tab(main, 4);
        // layout_stewards is gated: a tap by a logged-out user opens the login screen.
        click(main, R.id.layout_stewards);
        LoginActivity login = next(main);

        click(login, R.id.img_send_phone_sms);
        // An empty phone field is refused at once; the toast is checked without waiting.
        assertEquals("请输入手机号", lastToast());
        // Ten digits, one short of a valid number; the format message is awaited.
        setText(login, R.id.edit_name, "1381234567");
        click(login, R.id.img_send_phone_sms);
        waitUntil(() -> "手机号格式不正确".equals(lastToast()));
        setText(login, R.id.edit_name, PHONE);
        click(login, R.id.img_send_phone_sms);
        waitUntil(() -> "验证码发送成功".equals(lastToast()));
        String code = server.lastCaptcha(PHONE);

        // Log-in input is checked in order: the code field first, then the agreement box.
        click(login, R.id.btn_login);
        assertEquals("请输入验证码", lastToast());
        setText(login, R.id.edit_password, code);
        click(login, R.id.btn_login);
        assertEquals("请先阅读并同意相关协议", lastToast());

        ((CheckBox) login.findViewById(R.id.cb_article_policy)).setChecked(true);
        // A wrong code that still has six digits: the code plus one, wrapped at a million, so
        // 123456 becomes 123457 and 999999 becomes 000000.
        setText(login, R.id.edit_password, String.format("%06d", (Integer.parseInt(code) + 1) % 1000000));
        click(login, R.id.btn_login);
        waitUntil(() -> "登录失败：验证码错误或已失效".equals(lastToast()));
        // A failed log-in keeps the screen open and stores no login.
        assertFalse(login.isFinishing());
        assertFalse(SharePreferenceUtil.isLogin());

        // The right code still signs in after a wrong one.
        setText(login, R.id.edit_password, code);
        click(login, R.id.btn_login);
        waitUntil(login::isFinishing);
        assertTrue(SharePreferenceUtil.isLogin());
    }

    @Test
    public void rejectedTokenSendsBackToLogin() throws Exception {
        // A token the server never issued is stored, so the main screen's requests with it are
        // refused.
        SharePreferenceUtil.setLoginResult("Bearer", "token-the-server-never-issued");
        MainActivity main = openMain();
        Activity login = next(main);
        assertTrue(login instanceof LoginActivity);
        // The refusal clears the stored login and sends the user to the login screen with a toast.
        assertEquals("请重新登录", lastToast());
        assertFalse(SharePreferenceUtil.isLogin());
    }

    @Test
    public void guideLeftEarlyStillCountsAsSeen() throws Exception {
        // A first launch with no guide flag goes to the guide pages.
        Activity guide = next(launch());
        assertTrue(guide instanceof IntroducePageActivity);
        // The guide is finished without paging through; the second launch still reaches the main
        // screen.
        guide.finish();
        // Cleared as relaunch does, but the guide flag is not set by hand here.
        MainActivity.mainThis = null;
        assertTrue(next(launch()) instanceof MainActivity);
    }

    // ---- helpers ----

    /** Adds a release newer than the app to the server's data. */
    private void addRelease(int code, boolean force, String url) {
        // The fields are those the version check reads: a code above the app's version 1, the
        // force flag, a download url that falls back to APP_DOWN_NEW_VERSION_URL when empty, the
        // description shown for optional updates and the message shown for forced ones.
        JsonObject release = new JsonObject();
        release.addProperty("version_code", code);
        release.addProperty("version", "1." + code);
        release.addProperty("force", force);
        release.addProperty("url", url);
        release.addProperty("description", "新版本 " + code + " 的说明");
        release.addProperty("message", "版本 " + code + " 必须更新");
        server.catalogue().object("version").getAsJsonArray("releases").add(release);
    }

    /** Launches again as a returning user whose main screen is gone. */
    private static AppFrontActivity relaunch() throws Exception {
        // Drains the application's queue of started activities so later checks see only this
        // launch's screens.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens started before are not followed
        }
        MainActivity.mainThis = null;
        RuntimeEnvironment.getApplication().getSharedPreferences(AppConstant.SP_Introduce_Show, 0).edit()
                .putBoolean(AppConstant.SP_Introduce_Flag, true).apply();
        // launch must return the front screen, or the cast fails.
        return (AppFrontActivity) launch();
    }

    private static Dialog waitForUpdateDialog(Dialog previous) {
        // Waits for a showing dialog, different from previous, that contains the version-info text
        // view; that view tells the update dialog apart from others.
        waitUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != previous && dialog != null && dialog.isShowing()
                    && dialog.findViewById(R.id.txt_new_version_info) != null;
        });
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the link over these words of a text, as a user does. */
    static void tapLink(TextView view, String words) {
        // The cast needs a Spanned text; a plain string throws ClassCastException.
        Spanned text = (Spanned) view.getText();
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            // The words must equal the span's text exactly; the first matching span is clicked.
            if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().equals(words)) {
                span.onClick(view);
                return;
            }
        }
        // No matching span fails the test and names the words.
        throw new AssertionError("no link on " + words);
    }

    /** Starts the documents screen that this screen opened (other screens it started are passed over). */
    private static DocumentsActivity startedDocument(Activity from) throws Exception {
        Intent intent;
        // Skips started intents of other classes, and fails if the queue runs out first.
        do {
            intent = shadowOf(from).getNextStartedActivity();
            assertNotNull("no documents screen started", intent);
        } while (!DocumentsActivity.class.getName().equals(intent.getComponent().getClassName()));
        return start(intent);
    }

    private static String documentTitle(DocumentsActivity document) {
        // The title is filled once the document loads, so an empty title means not loaded yet, and
        // a title that stays empty makes this wait time out.
        waitUntil(() -> text(document, R.id.tv_title).length() > 0);
        return text(document, R.id.tv_title);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void setText(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }
}
