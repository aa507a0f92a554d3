/*
 * Robolectric tests that drive the Mine tab, the account settings, the personal-info screen and
 * the three-step phone change against the stub server's state. Each test first writes the user's
 * fields, message box or vehicle licence into the server state, then opens a screen that loads
 * from the server, and polls with waitUntil until the asynchronous answers reach the views. The
 * helpers read view texts and take the next started activity, and openMainKept keeps the main
 * screen's controller so a test can pause and resume it. The phone change runs through fragments
 * looked up by the tags "second" and "third".
 */
package cn.obtelin.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.obtelin.AppTest;
import cn.obtelin.R;
import cn.obtelin.common.app.AppApplication;
import cn.obtelin.common.constant.AppConstant;
import cn.obtelin.common.main.MainActivity;
import cn.obtelin.common.util.SharePreferenceUtil;
import cn.obtelin.integral.activity.IntegralActivity;
import cn.obtelin.login.controller.activity.LoginActivity;
import cn.obtelin.mine.controller.activity.AccountSetting;
import cn.obtelin.mine.controller.activity.AddressManageActivity;
import cn.obtelin.mine.controller.activity.BuyServiceListActivity;
import cn.obtelin.mine.controller.activity.MineWalletActivity;
import cn.obtelin.mine.controller.activity.ChangePhoneActivity;
import cn.obtelin.mine.controller.activity.MinePersonInfoActivity;
import cn.obtelin.mine.controller.activity.StewardsServiceActivity;
import cn.obtelin.mine.controller.fragment.MineFragment;
import cn.obtelin.service.activity.MessageActivity;
import cn.obtelin.uservehicleinfo.activity.IdentityCardInfoActivity;
import stubserver.MessageApi;
import stubserver.User;
import stubserver.UserVehicle;

/** The Mine tab, account settings and log out, personal info, changing the phone. */
public class MineJobsTest extends AppTest {

    /**
     * The masked form the screens show is the first three and last four digits around four
     * asterisks: "138" + "****" + "5678" gives "138****5678".
     */
    static final String PHONE = "13812345678";

    /** Opens the app as openMain() does, but keeps the controller so the main screen can resume. */
    static ActivityController<MainActivity> openMainKept() throws Exception {
        // The flag is stored before launch, so the intent that the launch screen starts can be
        // taken as the main screen's intent below.
        RuntimeEnvironment.getApplication().getSharedPreferences(AppConstant.SP_Introduce_Show, 0).edit()
                .putBoolean(AppConstant.SP_Introduce_Flag, true).apply();
        Activity front = launch();
        // The peek leaves the intent queued, so the getNextStartedActivity call below still
        // returns it.
        waitUntil(() -> shadowOf(front).peekNextStartedActivity() != null);
        // setup() takes the activity through create, start and resume, and the returned controller
        // lets a test later call pause().resume() on the same instance.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(front).getNextStartedActivity()).setup();
        settle();
        return main;
    }

    /** The class name of the next activity that the app asked to start, or null. */
    static String nextStarted(Activity from) {
        // Each call removes the intent it returns. The activity's own queue is checked first, then
        // the application's, because a start made through the application context is queued on the
        // application's shadow. Null means neither queue holds an intent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // An intent built with only an action and no component would throw here, so this suits
        // explicit starts only.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    static String text(Activity activity, int id) {
        // Throws if the id is missing or its view is not a TextView, which fails the test at once.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Signed in, the user opens the app, the Mine tab and its personal-info row: account settings. */
    AccountSetting openAccountSetting() throws Exception {
        MainActivity main = openMain();
        // Index 4 is the tab the tests use for the Mine fragment.
        MineFragment mine = (MineFragment) tab(main, 4);
        // The row is clicked only after the signed-in profile has reached the app, so it opens
        // account settings rather than asking for log-in.
        waitUntil(() -> AppApplication.getSelfInfo() != null);
        click(mine.getView().findViewById(R.id.layout_person_info));
        return next(main);
    }

    @Test
    public void mineTabOffersLogInThenShowsTheSummary() throws Exception {
        // The main screen is opened before signing in, so the tab first shows its logged-out
        // state.
        ActivityController<MainActivity> main = openMainKept();
        View mine = tab(main.get(), 4).getView();
        assertEquals(View.VISIBLE, mine.findViewById(R.id.layout_goto_login).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.layout_user_info).getVisibility());
        // A login-gated row asks for log-in first.
        click(mine.findViewById(R.id.layout_address_manage));
        // nextStarted consumes the login intent, so the next check sees only the intent started by
        // the log-in row.
        assertEquals(LoginActivity.class.getName(), nextStarted(main.get()));
        click(mine.findViewById(R.id.layout_goto_login));
        assertEquals(LoginActivity.class.getName(), nextStarted(main.get()));

        // The licence is changed only after signing in, so the screen can pick up the change only
        // on its next refresh.
        signIn(PHONE);
        // Meanwhile the back office turned down the truck's licence.
        User user = server.state().userByPhone(PHONE);
        UserVehicle licence = UserVehicle.of(user);
        licence.id = "1";
        licence.auditStatus = "NO";
        // Pausing and resuming the kept main screen makes the tab load again and show the badge,
        // the refused-licence tip and the greeting.
        main.pause().resume();
        TextView badge = mine.findViewById(R.id.txt_not_read_msg_num);
        TextView tip = mine.findViewById(R.id.txt_examination_not_pass_tip);
        // All three results come back asynchronously, so a single wait covers them before the
        // exact values are checked.
        waitUntil(() -> badge.getVisibility() == View.VISIBLE && tip.getVisibility() == View.VISIBLE
                && text(mine, R.id.txt_welcome_title).contains("****"));

        assertEquals(View.GONE, mine.findViewById(R.id.layout_goto_login).getVisibility());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.layout_user_info).getVisibility());
        // With no real name on file, the greeting uses the masked phone number.
        assertEquals("138****5678，卡拉易提醒您", text(mine, R.id.txt_welcome_title));
        // The supplier yields no new box, so the count comes from the box the new user already
        // holds.
        int unread = user.part(MessageApi.MessageBox.class, () -> null).unreadCount();
        assertTrue(unread > 0);
        // The badge is capped at 99: 5 unread shows "5", and 120 shows "99".
        assertEquals(String.valueOf(Math.min(unread, 99)), badge.getText().toString());
        assertFalse(text(mine, R.id.view_tip).isEmpty());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.layout_card_info).getVisibility());
        assertTrue(texts(mine.findViewById(R.id.layout_card_info)).contains("您还不是会员\n\n暂时还没有卡片信息"));
        // New users hold a coupon, so the coupon dot is on.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.txt_coupon_tip).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.txt_qianbao_tip).getVisibility());

        // Logged in, the menu rows open their screens and pages.
        Object[][] rows = {
                {R.id.layout_message, MessageActivity.class.getName()},
                {R.id.layout_stewards, StewardsServiceActivity.class.getName()},
                {R.id.layout_all_order, BuyServiceListActivity.class.getName()},
                {R.id.layout_wallet, MineWalletActivity.class.getName()},
                {R.id.layout_integral, IntegralActivity.class.getName()},
                {R.id.layout_person_info, AccountSetting.class.getName()},
                {R.id.layout_address_manage, AddressManageActivity.class.getName()},
        };
        // Each click's intent is consumed before the next row is tried, so every row is checked
        // against its own start.
        for (Object[] row : rows) {
            click(mine.findViewById((Integer) row[0]));
            assertEquals(row[1], nextStarted(main.get()));
        }
        // These rows open a web page. The check is only the URL passed in the "strUrl" extra.
        Object[][] pages = {
                {R.id.layout_coupon, AppConstant.H5_M_URL + "/pages/coupon/index/index"},
                {R.id.layout_concat_list, AppConstant.H5_TOTAL_URL + "/contracts"},
                {R.id.layout_help, AppConstant.H5_TOTAL_URL + "/guide/video"},
                {R.id.layout_about_us, AppConstant.H5_TOTAL_URL + "/about"},
        };
        for (Object[] page : pages) {
            click(mine.findViewById((Integer) page[0]));
            // The page intents are read from the main activity's queue only, not the
            // application's.
            assertEquals(page[1], shadowOf(main.get()).getNextStartedActivity().getStringExtra("strUrl"));
        }
        // The permission is granted first, so the call is expected to start without a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(mine.findViewById(R.id.layout_service_phone));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        Intent call = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call goes to the service number as a tel: URI, after the dialog's positive button
        // confirms it.
        assertEquals("tel:4000000000", call.getDataString());
    }

    @Test
    public void accountSettingShowsPhoneAndLogsOut() throws Exception {
        signIn(PHONE);
        AccountSetting setting = openAccountSetting();
        // Account settings shows the full number, while the Mine tab masks it.
        assertEquals(PHONE, text(setting, R.id.tv_phone));
        assertEquals(setting.getString(R.string.un_upload), text(setting, R.id.tv_upload_state));
        // Without an ID on file "upload info" opens the ID card upload (prepage 3).
        click(setting, R.id.layout_upload_info);
        Intent upload = shadowOf(setting).getNextStartedActivity();
        assertEquals(IdentityCardInfoActivity.class.getName(), upload.getComponent().getClassName());
        // A default of 0 tells a missing extra apart from the required value 3.
        assertEquals(3, upload.getIntExtra("prepage", 0));

        click(setting, R.id.layout_logout);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认退出？", shadowOf(confirm).getTitle().toString());
        // In this dialog the positive button keeps the user signed in and the negative one logs
        // out, so the first tap must leave the login flag set.
        click(confirm.getButton(AlertDialog.BUTTON_POSITIVE)); // "不退出"
        assertTrue(SharePreferenceUtil.isLogin());
        click(setting, R.id.layout_logout);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE)); // "退出"
        // Logging out clears the stored login flag and the cached profile, starts the login screen
        // and finishes settings, and each of these is checked.
        assertFalse(SharePreferenceUtil.isLogin());
        assertNull(AppApplication.getSelfInfo());
        assertEquals(LoginActivity.class.getName(), nextStarted(setting));
        assertTrue(setting.isFinishing());
    }

    @Test
    public void personInfoShowsIdAndServiceContact() throws Exception {
        signIn(PHONE);
        // The ID card was checked (the identity jobs' work).
        User user = server.state().userByPhone(PHONE);
        // The identity fields are written before settings opens, so it shows had_upload and the
        // row opens the info screen instead of the upload screen.
        user.realname = "张三";
        user.idNumber = "110105199001011234";
        user.isIdcard = "Y";
        AccountSetting setting = openAccountSetting();
        assertEquals(setting.getString(R.string.had_upload), text(setting, R.id.tv_upload_state));
        click(setting, R.id.layout_upload_info);
        MinePersonInfoActivity info = next(setting);
        // Both fields load asynchronously, and the check waits for them before reading exact
        // values.
        waitUntil(() -> text(info, R.id.txt_realname).length() > 0 && text(info, R.id.txt_wechat).length() > 0);
        assertEquals("张三", text(info, R.id.txt_realname));
        assertEquals("110105199001011234", text(info, R.id.txt_id_number));
        assertEquals("已上传", text(info, R.id.txt_is_card));
        // The steward's name and WeChat id come from the stub server's data.
        assertEquals("小安 - 专属管家", text(info, R.id.txt_name));
        click(info, R.id.txt_copy_wechat);
        ClipboardManager clipboard = (ClipboardManager) info.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying puts the WeChat id as the first clip item, and a toast confirms it.
        assertEquals("truck_service_01", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("微信号已复制", lastToast());
    }

    @Test
    public void personInfoWithoutIdOffersUpload() throws Exception {
        signIn(PHONE);
        // The screen is started directly, with no ID set for the user.
        MinePersonInfoActivity info = start(new Intent(RuntimeEnvironment.getApplication(), MinePersonInfoActivity.class));
        waitUntil(() -> text(info, R.id.txt_is_card).equals("未上传"));
        // Tapping the "未上传" state opens the same upload screen with prepage 3 as the settings row
        // does.
        click(info, R.id.txt_is_card);
        Intent upload = shadowOf(info).getNextStartedActivity();
        assertEquals(IdentityCardInfoActivity.class.getName(), upload.getComponent().getClassName());
        assertEquals(3, upload.getIntExtra("prepage", 0));
    }

    @Test
    public void changePhoneInThreeSteps() throws Exception {
        signIn(PHONE);
        AccountSetting setting = openAccountSetting();
        click(setting, R.id.layout_change_phone);
        ChangePhoneActivity change = next(setting);
        settle();
        assertEquals("138****5678", text(change, R.id.txt_phone));
        waitUntil(() -> text(change, R.id.txt_name).length() > 0);
        assertEquals("小安 - 专属管家", text(change, R.id.txt_name));
        click(change, R.id.send_code);
        // The captcha must be recorded and the success toast shown before the code is typed, so
        // the first step's server call has finished.
        waitUntil(() -> server.lastCaptcha(PHONE) != null && "验证码发送成功".equals(lastToast()));
        ((TextView) change.findViewById(R.id.edt_code)).setText(server.lastCaptcha(PHONE));
        click(change, R.id.next);
        // edt_phone exists only once the second step is shown, which tells the test the first code
        // was accepted.
        waitUntil(() -> change.findViewById(R.id.edt_phone) != null);

        String newPhone = "13987654321";
        ((TextView) change.findViewById(R.id.edt_phone)).setText(newPhone);
        // The second step's views are looked up inside the "second" fragment each time, because
        // step one's views use the same ids.
        click(change.getSupportFragmentManager().findFragmentByTag("second").getView().findViewById(R.id.send_code));
        waitUntil(() -> server.lastCaptcha(newPhone) != null);
        ((TextView) change.getSupportFragmentManager().findFragmentByTag("second").getView().findViewById(R.id.edt_code))
                .setText(server.lastCaptcha(newPhone));
        click(change.getSupportFragmentManager().findFragmentByTag("second").getView().findViewById(R.id.next));
        // The third fragment appears only after the server accepts the new number.
        waitUntil(() -> change.getSupportFragmentManager().findFragmentByTag("third") != null);
        settle();

        View third = change.getSupportFragmentManager().findFragmentByTag("third").getView();
        assertEquals(newPhone, text(third, R.id.tv_phone));
        // The server has moved the account to the new number: the new one is found and the old one
        // is gone.
        assertNotNull(server.state().userByPhone(newPhone));
        assertNull(server.state().userByPhone(PHONE));
        click(third.findViewById(R.id.tv_done));
        assertTrue(change.isFinishing());
    }

    @Test
    public void changePhoneLeftWhileTheChangeIsPendingStillStoresTheNumber() throws Exception {
        signIn(PHONE);
        // A controller is kept here so the test can tear the screen down part-way through.
        ActivityController<ChangePhoneActivity> screen = Robolectric.buildActivity(ChangePhoneActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChangePhoneActivity.class)).setup();
        ChangePhoneActivity change = screen.get();
        settle();
        click(change, R.id.send_code);
        waitUntil(() -> server.lastCaptcha(PHONE) != null && "验证码发送成功".equals(lastToast()));
        ((TextView) change.findViewById(R.id.edt_code)).setText(server.lastCaptcha(PHONE));
        click(change, R.id.next);
        waitUntil(() -> change.getSupportFragmentManager().findFragmentByTag("second") != null);
        settle();

        String newPhone = "13987654321";
        View second = change.getSupportFragmentManager().findFragmentByTag("second").getView();
        ((TextView) second.findViewById(R.id.edt_phone)).setText(newPhone);
        click(second.findViewById(R.id.send_code));
        waitUntil(() -> server.lastCaptcha(newPhone) != null);
        ((TextView) second.findViewById(R.id.edt_code)).setText(server.lastCaptcha(newPhone));
        // The user taps next, and the screen goes away before the server answers.
        second.findViewById(R.id.next).performClick();
        screen.pause().stop().destroy();
        // The test waits on the server state, since the destroyed screen can no longer show a
        // result.
        waitUntil(() -> server.state().userByPhone(newPhone) != null);
        settle();

        // The cached profile is expected to hold the new number even though its screen was gone
        // when the answer came.
        assertEquals(newPhone, AppApplication.getSelfInfo().getPhone());
    }

    @Test
    public void mineTabGreetsByNameCapsBadgeAndHidesPassedLicenceTip() throws Exception {
        signIn(PHONE);
        User user = server.state().userByPhone(PHONE);
        user.realname = "张三";
        // Unlike the supplier in the first test, MessageBox::new makes a box if the user has none.
        MessageApi.MessageBox box = user.part(MessageApi.MessageBox.class, MessageApi.MessageBox::new);
        // 120 messages is more than the 99 the badge can show.
        for (int i = 0; i < 120; i++) {
            box.add("通知 " + i, "");
        }
        UserVehicle licence = UserVehicle.of(user);
        licence.id = "1";
        // With the licence audit passed, the refused-licence tip stays hidden.
        licence.auditStatus = "YES";
        View mine = tab(openMain(), 4).getView();
        TextView badge = mine.findViewById(R.id.txt_not_read_msg_num);
        waitUntil(() -> badge.getVisibility() == View.VISIBLE && text(mine, R.id.txt_welcome_title).endsWith("老板"));
        // With a real name on file, the greeting is its first character plus "老板": "张三" gives
        // "张老板".
        assertEquals("张老板", text(mine, R.id.txt_welcome_title));
        assertEquals("138****5678", text(mine, R.id.phone));
        assertEquals("99", badge.getText().toString());
        assertEquals(View.GONE, mine.findViewById(R.id.txt_examination_not_pass_tip).getVisibility());
    }

    @Test
    public void changePhoneRefusesMissingOrWrongCodesAndTakenNumbers() throws Exception {
        signIn(PHONE);
        // A second account holds this number, so the change to it must be refused.
        server.state().createUser("13700000000", null);
        ChangePhoneActivity change = start(new Intent(RuntimeEnvironment.getApplication(), ChangePhoneActivity.class));
        settle();
        // Tapping next before any code is typed must only show a toast.
        click(change, R.id.next);
        assertEquals("请输入验证码", lastToast());
        click(change, R.id.send_code);
        waitUntil(() -> server.lastCaptcha(PHONE) != null);
        ((TextView) change.findViewById(R.id.edt_code)).setText("000000".equals(server.lastCaptcha(PHONE)) ? "111111" : "000000");
        click(change, R.id.next);
        waitUntil(() -> "验证码错误或已失效".equals(lastToast()));
        // A wrong code keeps the screen on step one.
        assertNull(change.getSupportFragmentManager().findFragmentByTag("second"));

        ((TextView) change.findViewById(R.id.edt_code)).setText(server.lastCaptcha(PHONE));
        click(change, R.id.next);
        waitUntil(() -> change.getSupportFragmentManager().findFragmentByTag("second") != null);
        settle();
        View second = change.getSupportFragmentManager().findFragmentByTag("second").getView();
        click(second.findViewById(R.id.send_code));
        // Sending a code with no new number typed gives a toast before anything else is checked.
        assertEquals("请输入手机号", lastToast());
        ((TextView) second.findViewById(R.id.edt_phone)).setText("13700000000");
        click(second.findViewById(R.id.send_code));
        // A code is still sent to the taken number. The refusal comes only when next is tapped.
        waitUntil(() -> server.lastCaptcha("13700000000") != null);
        ((TextView) second.findViewById(R.id.edt_code)).setText(server.lastCaptcha("13700000000"));
        click(second.findViewById(R.id.next));
        waitUntil(() -> "该手机号已被其他账号使用".equals(lastToast()));
        assertNull(change.getSupportFragmentManager().findFragmentByTag("third"));
        // After the refusal, no third step is shown and the account still has the old number.
        assertNotNull(server.state().userByPhone(PHONE));

        // Back goes one step back, then closes the screen.
        click(change, R.id.iv_back_page);
        // The first back tap removes the second step and leaves the screen open. The second tap
        // finishes it.
        assertNull(change.getSupportFragmentManager().findFragmentByTag("second"));
        assertFalse(change.isFinishing());
        click(change, R.id.iv_back_page);
        assertTrue(change.isFinishing());
    }
}
