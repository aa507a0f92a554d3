/*
 * Drives the wallet screens end to end under Robolectric against the stub server. Each test signs
 * in one fixed phone and edits that user's server record through user() and WalletApi.of: balance,
 * identity, membership, pay code and trades. It then taps through the screens and checks what they
 * show, start or announce by toast. The helpers open the signed-in main screen, reach the wallet
 * from the Mine tab, wait for toasts, and type codes on the pay code and SMS screens. Server state
 * is changed before the screen that reads it is opened or reloaded, so the order of set-up and
 * navigation within a test matters.
 */
package cn.obtelin.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.math.BigDecimal;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.obtelin.AppTest;
import cn.obtelin.R;
import cn.obtelin.common.constant.AppConstant;
import cn.obtelin.common.main.MainActivity;
import cn.obtelin.common.webview.ZtWebViewActivity;
import cn.obtelin.mine.controller.activity.ForgetPasswordActivity;
import cn.obtelin.mine.controller.activity.ForgetPasswordRegSMSActivity;
import cn.obtelin.mine.controller.activity.MinePersonInfoActivity;
import cn.obtelin.mine.controller.activity.MineProfitDetailActivity;
import cn.obtelin.mine.controller.activity.MineProfitListActivity;
import cn.obtelin.mine.controller.activity.MineWalletActivity;
import cn.obtelin.mine.controller.activity.PayMembershipFeeActivity;
import cn.obtelin.mine.controller.activity.SettingWalletPasswdActivity;
import cn.obtelin.mine.controller.activity.StewardsServiceActivity;
import cn.obtelin.mine.controller.activity.WalletSecuritySettingActivity;
import cn.obtelin.service.activity.MountCompletionUploadIdInfo;
import stubserver.State;
import stubserver.User;
import stubserver.WalletApi;

/** The wallet, earnings, security settings and the pay code reset. */
public class WalletJobsTest extends AppTest {

    /**
     * Key of the user record in the stub server state; every helper that touches server data looks
     * the user up by it.
     */
    private static final String PHONE = "13912345054";

    /**
     * Starts the app and signs in. The main screen asks for the location permission at every start;
     * that request is put aside here, so that next() finds the screens the tests tap their way to.
     */
    private MainActivity openSignedIn() throws Exception {
        MainActivity main = openMain();
        signIn(PHONE);
        // getNextStartedActivity removes the intent it returns, so this empty loop drains every
        // intent started so far, and later next() calls see only screens started after sign-in.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drop the permission request
        }
        return main;
    }

    /** Opens the wallet from the Mine tab, as a user does. */
    private MineWalletActivity openWallet(MainActivity main) throws Exception {
        // Index 4 is the Mine tab, whose view holds the wallet row.
        click(tab(main, 4).getView().findViewById(R.id.layout_wallet));
        MineWalletActivity wallet = next(main);
        // A non-empty balance means the wallet has loaded its data; without this wait, reads and
        // taps would race the load.
        waitUntil(() -> text(wallet, R.id.txt_balance).length() > 0);
        return wallet;
    }

    /** Waits for a toast with this text (each screen's announcements come as toasts as well). */
    private static void toast(String text) {
        // Only toasts with a custom view are matched, by the text of its tv_content. Every toast
        // shown since the app started counts, not just the latest one.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().stream()
                .anyMatch(t -> t.getView() != null
                        && text.equals(String.valueOf(((TextView) t.getView().findViewById(R.id.tv_content)).getText()))));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private User user() {
        // The record is looked up on each call rather than cached, so each edit lands on the
        // server's current record.
        return server.state().userByPhone(PHONE);
    }

    /** Gives the user the identity that the real-name job would have stored. */
    private void verifyIdentity() {
        // These three fields together are what the screens treat as verified; the security test
        // reads them back as the verified state after a reload.
        user().realname = "王大力";
        user().idNumber = "11010519491231002X";
        user().isIdcard = "Y";
    }

    /** Types a 6-digit code twice on the pay code screen, as it asks. */
    private static void enterCodeTwice(SettingWalletPasswdActivity screen, String code) {
        ((TextView) screen.findViewById(R.id.edit_password)).setText(code);
        // The first six digits switch the tip to the repeat prompt at once, before the second
        // entry is typed.
        assertEquals("请再次输入支付密码", text(screen, R.id.txt_tip));
        ((TextView) screen.findViewById(R.id.edit_password)).setText(code);
        // The screen finishes only after both entries match and the server has taken the code, so
        // callers can read the stored code right after this returns.
        waitUntil(screen::isFinishing);
    }

    /** Types the phone on the reset screen, asks for a code and types the one the phone receives. */
    private void typeSmsCode(ForgetPasswordRegSMSActivity sms) {
        // The previous code is kept so the wait below passes only once a new code has been sent,
        // not on one left from an earlier request.
        String before = server.lastCaptcha(PHONE);
        ((TextView) sms.findViewById(R.id.edit_input_name)).setText(PHONE);
        click(sms, R.id.img_send_phone_sms);
        waitUntil(() -> !server.lastCaptcha(PHONE).equals(before));
        ((TextView) sms.findViewById(R.id.edit_input_regcode)).setText(server.lastCaptcha(PHONE));
    }

    private static String started(Activity from) {
        // Consumes the next started intent and returns only its target class name.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void walletShowsBalanceAndGetCashChecksInOrder() throws Exception {
        MainActivity main = openSignedIn();
        // Set before the wallet opens, so its first load reads 12.5, which the screen shows with
        // two decimals as 12.50.
        user().balance = new BigDecimal("12.5");

        // Not verified: get cash leads to the real-name upload.
        MineWalletActivity wallet = openWallet(main);
        assertEquals("12.50", text(wallet, R.id.txt_balance));
        click(wallet, R.id.layout_get_cash);
        Intent upload = shadowOf(wallet).getNextStartedActivity();
        assertEquals(MountCompletionUploadIdInfo.class.getName(), upload.getComponent().getClassName());
        // The upload screen is told by the prepage extra (2) which screen opened it.
        assertEquals(2, upload.getIntExtra("prepage", 0));

        // Verified but no member.
        verifyIdentity();
        tab(main, 0); // coming back to the Mine tab reloads the profile, now with the name
        wallet = openWallet(main);
        click(wallet, R.id.layout_get_cash);
        toast("您还不是会员，无法提现，快去加入会员吧");

        // A member without a pay code is asked to set one; setting it refreshes the wallet.
        user().levelId = 1;
        // Membership runs 200 days from today, so the user counts as a current member.
        user().membershipEndTime = State.formatDay(State.daysFromNow(200));
        wallet = openWallet(main);
        click(wallet, R.id.layout_get_cash);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(texts(tip.getWindow().getDecorView()).contains("为了您的资金安全，请先设置支付密码"));
        click(tip.findViewById(R.id.txt_enter_btn));
        // Peek leaves the intent queued so next(wallet) can still start the screen, while the
        // peeked intent is kept to deliver the result back to the wallet.
        Intent toSetting = shadowOf(wallet).peekNextStartedActivity();
        SettingWalletPasswdActivity setting = next(wallet);
        assertEquals("设置支付密码", text(setting, R.id.tv_title));
        enterCodeTwice(setting, "246810");
        assertEquals("246810", WalletApi.of(user()).paymentCode);
        // Handing the setting screen's result to the wallet is what refreshes it and closes the
        // tip, as the next check shows.
        shadowOf(wallet).receiveResult(toSetting, shadowOf(setting).getResultCode(), null);
        assertTrue(!tip.isShowing());
        // Lets the refresh finish, so the next get-cash tap sees the new pay code.
        settle();

        // All checks passed: the withdrawal page.
        click(wallet, R.id.layout_get_cash);
        Intent page = shadowOf(wallet).getNextStartedActivity();
        assertEquals(ZtWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(AppConstant.H5_TOTAL_URL + "/withDraw", page.getStringExtra("strUrl"));

        // An account barred from withdrawals.
        WalletApi.of(user()).status = "FORBID";
        // The wallet is reopened so that it reads the changed account status.
        wallet = openWallet(main);
        click(wallet, R.id.layout_get_cash);
        toast("会员状态异常，请联系客服");

        // Membership fee still owed: the tip names the period and leads to paying it.
        WalletApi.of(user()).status = "NORMAL";
        WalletApi.of(user()).postpaid = true;
        wallet = openWallet(main);
        click(wallet, R.id.layout_get_cash);
        Dialog owed = ShadowDialog.getLatestDialog();
        String tipText = text(owed, R.id.tv_content);
        // The tip must hold the surname, the membership end day, and the day 165 days ago (200 −
        // 365), which is one year before the end day.
        assertTrue(tipText, tipText.contains("王") && tipText.contains(user().membershipEndTime)
                && tipText.contains(State.formatDay(State.daysFromNow(200 - 365))));
        click(owed.findViewById(R.id.tv_yes));
        // Tapping yes leads straight to paying the fee.
        assertEquals(PayMembershipFeeActivity.class.getName(), started(wallet));
    }

    @Test
    public void earningsListOpensEachTradeInDetail() throws Exception {
        MainActivity main = openSignedIn();

        // No trades yet: the empty state.
        MineWalletActivity wallet = openWallet(main);
        click(wallet, R.id.layout_wallet_bill);
        MineProfitListActivity empty = next(wallet);
        // With no trades, the list shows its empty layout.
        waitUntil(() -> empty.findViewById(R.id.layout_empty).getVisibility() == View.VISIBLE);

        // Trades are added on the server, and the list is opened again so it loads them.
        WalletApi.of(user()).trades.add(new WalletApi.Trade("会员返还消费", "2026-10-01 09:30:00", "PLUS", new BigDecimal("12.5")));
        WalletApi.of(user()).trades.add(new WalletApi.Trade("提现", "2026-10-03 18:00:00", "MINUS", new BigDecimal("10")));
        click(wallet, R.id.layout_wallet_bill);
        MineProfitListActivity list = next(wallet);
        RecyclerView rows = list.findViewById(R.id.recycler_profit_list);
        waitUntil(() -> rows.getChildCount() == 2);
        assertEquals(View.GONE, list.findViewById(R.id.layout_empty).getVisibility());
        // The later trade comes first, so rows run newest first. The sign comes from MINUS or PLUS
        // and the amount gets two decimals: 10 becomes "- ￥10.00" and 12.5 becomes "+ ￥12.50".
        assertTrue(texts(rows.getChildAt(0)).containsAll(Arrays.asList("- ￥10.00", "提现", "2026-10-03 18:00:00")));
        assertTrue(texts(rows.getChildAt(1)).containsAll(Arrays.asList("+ ￥12.50", "会员返还消费", "2026-10-01 09:30:00")));

        // The second row is the earning; its detail repeats the row's amount, title and time.
        click(rows.getChildAt(1).findViewById(R.id.layout_profit_item));
        MineProfitDetailActivity detail = next(list);
        assertEquals("赚钱啦", text(detail, R.id.tv_title));
        assertEquals("+ ￥12.50", text(detail, R.id.txt_price));
        assertEquals("会员返还消费", text(detail, R.id.txt_title2));
        assertEquals("2026-10-01 09:30:00", text(detail, R.id.txt_time));

        // The list's iv_next control leads to the stewards service screen.
        click(list, R.id.iv_next);
        assertEquals(StewardsServiceActivity.class.getName(), started(list));
    }

    @Test
    public void securitySettingsShowRealNameAndChangeTheCode() throws Exception {
        MainActivity main = openSignedIn();
        // An existing code makes the security screen offer changing it.
        WalletApi.of(user()).paymentCode = "111111";
        MineWalletActivity wallet = openWallet(main);
        click(wallet, R.id.layout_security_setting);
        WalletSecuritySettingActivity security = next(wallet);
        assertEquals("未认证", text(security, R.id.txt_real_status));

        // Not verified: the row leads to the upload, and coming back reloads the state.
        click(security, R.id.layout_realname);
        Intent upload = shadowOf(security).getNextStartedActivity();
        assertEquals(MountCompletionUploadIdInfo.class.getName(), upload.getComponent().getClassName());
        verifyIdentity();
        // RESULT_OK from the upload makes the security screen reload, so it picks up the identity
        // set just before.
        shadowOf(security).receiveResult(upload, Activity.RESULT_OK, null);
        waitUntil(() -> "已认证".equals(text(security, R.id.txt_real_status)));
        // Once verified, the same row opens the personal info screen instead of the upload.
        click(security, R.id.layout_realname);
        assertEquals(MinePersonInfoActivity.class.getName(), started(security));

        click(security, R.id.layout_change_play_password);
        SettingWalletPasswdActivity change = next(security);
        assertEquals("修改支付密码", text(change, R.id.tv_title));
        // The current code first, checked by the server: a wrong one is asked again.
        assertEquals("请输入当前6位数字支付密码", text(change, R.id.txt_tip));
        ((TextView) change.findViewById(R.id.edit_password)).setText("999999");
        toast("支付密码错误，请重试");
        // After a wrong current code, the screen stays on the first step.
        assertEquals("请输入当前6位数字支付密码", text(change, R.id.txt_tip));
        ((TextView) change.findViewById(R.id.edit_password)).setText("111111");
        waitUntil(() -> "请输入新的6位数字支付密码".equals(text(change, R.id.txt_tip)));
        enterCodeTwice(change, "135790");
        // The new code replaces the old one on the server.
        assertEquals("135790", WalletApi.of(user()).paymentCode);

        // The forget row leads to the identity step of the reset.
        click(security, R.id.layout_forget_play_password);
        Intent forgot = shadowOf(security).getNextStartedActivity();
        assertEquals(ForgetPasswordActivity.class.getName(), forgot.getComponent().getClassName());
    }

    @Test
    public void resetPayCodeByIdentityThenSms() throws Exception {
        MainActivity main = openSignedIn();
        verifyIdentity();
        WalletApi.of(user()).paymentCode = "111111";
        MineWalletActivity wallet = openWallet(main);
        click(wallet, R.id.layout_security_setting);
        WalletSecuritySettingActivity security = next(wallet);
        click(security, R.id.layout_forget_play_password);
        // The stored identity is set before this step, so the name and ID typed below can match
        // it.
        ForgetPasswordActivity identity = next(security);

        ((TextView) identity.findViewById(R.id.edit_input_name)).setText("王大力");
        ((TextView) identity.findViewById(R.id.edit_input_identity)).setText("11010519491231002x");
        click(identity, R.id.txt_next_step);
        ForgetPasswordRegSMSActivity sms = next(identity);
        // The identity screen finishes as it moves on, so back does not return to it.
        assertTrue(identity.isFinishing());

        typeSmsCode(sms);
        click(sms, R.id.txt_next_step);
        SettingWalletPasswdActivity reset = next(sms);
        assertEquals("设置支付密码", text(reset, R.id.tv_title));
        enterCodeTwice(reset, "864200");
        // The reset ends with a success toast and the new code stored.
        toast("支付密码设置成功");
        assertEquals("864200", WalletApi.of(user()).paymentCode);
    }

    @Test
    public void resetStepsRefuseMistakes() throws Exception {
        openSignedIn();
        verifyIdentity();
        WalletApi.of(user()).paymentCode = "111111";

        ForgetPasswordActivity identity = start(new Intent(RuntimeEnvironment.getApplication(), ForgetPasswordActivity.class));
        // With every field empty, the name is the first thing asked for.
        click(identity, R.id.txt_next_step);
        toast("请输入姓名");
        ((TextView) identity.findViewById(R.id.edit_input_name)).setText("王大力");
        ((TextView) identity.findViewById(R.id.edit_input_identity)).setText("110105194912310011");
        click(identity, R.id.txt_next_step);
        toast("姓名或身份证号码不正确");
        // Refusal starts no screen.
        assertNull(shadowOf(identity).peekNextStartedActivity());

        // The SMS step alone, without the identity step, is refused.
        ForgetPasswordRegSMSActivity sms = start(new Intent(RuntimeEnvironment.getApplication(), ForgetPasswordRegSMSActivity.class));
        typeSmsCode(sms);
        click(sms, R.id.txt_next_step);
        toast("请先验证身份信息");

        // A made-up reset token does not change the code; two different entries start over.
        SettingWalletPasswdActivity reset = start(new Intent(RuntimeEnvironment.getApplication(), SettingWalletPasswdActivity.class)
                .putExtra("isModification", "N").putExtra("findPwdToken", "0123456789abcdef"));
        ((TextView) reset.findViewById(R.id.edit_password)).setText("222222");
        ((TextView) reset.findViewById(R.id.edit_password)).setText("333333");
        // Two entries that differ reset the screen to its first prompt.
        toast("两次输入的密码不一致，请重新设置");
        assertEquals("请设置6位数字支付密码", text(reset, R.id.txt_tip));
        ((TextView) reset.findViewById(R.id.edit_password)).setText("222222");
        ((TextView) reset.findViewById(R.id.edit_password)).setText("222222");
        // Matching entries reach the server, which refuses the token, so the stored code stays
        // 111111.
        toast("验证已失效，请重新找回支付密码");
        assertEquals("111111", WalletApi.of(user()).paymentCode);
    }

    /**
     * Same as the Activity overload, for views inside a dialog.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
