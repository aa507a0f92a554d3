/*
 * Robolectric tests that run the main screen against a stub server. They cover tab switching and
 * the red badge that follows the signed-in profile, start-up warnings, a rejected token, and push
 * payloads that open pages or select tabs. The static helpers started, startedClass, push and
 * currentTab are also imported by the other tests in this package. started skips component-less
 * intents, such as the permission request, before it falls back to the application's queue. push
 * builds the MainActivity intent from key/value pairs. Assertions read both the screen and the
 * server's state, which the tests change directly through server.state().
 */
package cn.obtelin.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.obtelin.AppTest;
import cn.obtelin.R;
import cn.obtelin.common.constant.AppConstant;
import cn.obtelin.common.custom.FragmentTabHost;
import cn.obtelin.common.main.MainActivity;
import cn.obtelin.common.util.SerializableMap;
import cn.obtelin.common.util.SharePreferenceUtil;
import cn.obtelin.common.webview.ZtWebViewActivity;
import cn.obtelin.integral.activity.IntegralListActivity;
import cn.obtelin.login.controller.activity.LoginActivity;
import cn.obtelin.mine.controller.activity.BuyServiceListActivity;
import cn.obtelin.mine.controller.activity.MineProfitListActivity;
import cn.obtelin.mine.controller.activity.MineWalletActivity;
import cn.obtelin.mine.controller.fragment.CardFragment;
import cn.obtelin.mine.controller.fragment.MineFragment;
import cn.obtelin.mine.controller.fragment.ShopFragment;
import cn.obtelin.service.activity.ApplyOilCardActivity;
import cn.obtelin.service.activity.ChargeOilCardActivity;
import cn.obtelin.service.activity.ChooseOliCardActivity;
import cn.obtelin.service.activity.MembershipRenewActivity;
import cn.obtelin.service.activity.MembershipUpdateActivity;
import cn.obtelin.service.activity.MessageActivity;
import cn.obtelin.service.fragment.ServiceFragment;
import cn.obtelin.truck.controller.activity.ChooseVehicleInfoActivity;
import cn.obtelin.truck.controller.fragment.TruckFragment;
import stubserver.User;

/** The five tabs of the main screen with the red badge, a push payload that opens its page or tab. */
public class HomeJobsTest extends AppTest {

    /**
     * The stub server's user record for these tests is looked up by this phone number.
     */
    static final String PHONE = "13800000005";

    /** The next activity the app asked to start (from the activity, or from the application for new tasks), or null. */
    static Intent started(Activity from) {
        // Each call pops one intent from the shadow's queue, and Robolectric returns the newest
        // start first, so repeated calls walk backwards through what was started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // An implicit intent has no component, so the loop discards it and stops at the first
        // explicit start or when the queue is empty.
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(from).getNextStartedActivity(); // the system's permission request
        }
        // The application's queue is asked only when the activity's own queue yielded nothing
        // after skipping.
        return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String startedClass(Activity from) {
        Intent intent = started(from);
        // Returns null when nothing was started, so callers can assert that no screen opened.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** The intent with which the push receiver opens the main screen: extras push_extra and push_custom. */
    static Intent push(String custom, String... keysAndValues) throws Exception {
        Map<String, String> extra = new HashMap<>();
        // Arguments are read in pairs. With an odd count, the last key has no value and indexing
        // throws. For example, push("", "open_page", "6") gives {open_page=6}, and no pairs give
        // an empty map.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            extra.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        SerializableMap map = new SerializableMap();
        map.setMap(extra);
        // push_custom is put even when it is an empty string, so the receiving screen always finds
        // the extra.
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("push_extra", map).putExtra("push_custom", custom);
    }

    static int currentTab(MainActivity main) {
        // The index is read from the FragmentTabHost, not from which fragment is visible. In these
        // tests it runs 0 to 4.
        return ((FragmentTabHost) main.findViewById(R.id.tabs)).getCurrentTab();
    }

    @Test
    public void tabsSwitchAndRedBadgeFollowsProfile() throws Exception {
        signIn(PHONE);
        MainActivity main = openMain();
        // The badge view stays the same across tab switches, so one reference is polled for the
        // whole test.
        View badge = main.findViewById(R.id.txt_red_tip);
        // A new account holds the new-user coupons: the profile's coupon_badge is Y.
        waitUntil(() -> badge.getVisibility() == View.VISIBLE);

        // The expected fragment type for each tab index, from Service at 0 to Mine at 4.
        List<Class<?>> kinds = Arrays.asList(ServiceFragment.class, CardFragment.class, ShopFragment.class,
                TruckFragment.class, MineFragment.class);
        // Walking from tab 4 down to 0 makes every step an actual switch, and the loop ends on tab
        // 0.
        for (int i = kinds.size() - 1; i >= 0; i--) {
            Fragment shown = tab(main, i);
            assertTrue(kinds.get(i).isInstance(shown));
            assertTrue(shown.isVisible());
            assertEquals(i, currentTab(main));
        }

        // The coupons are gone: the Mine tab reloads the profile and the badge goes off.
        User user = server.state().userByPhone(PHONE);
        // The change is made on the server only; the app sees it when the Mine tab loads the
        // profile again.
        user.coupons.clear();
        tab(main, 4);
        waitUntil(() -> badge.getVisibility() == View.GONE);
        // Bonus earned: bonus_badge turns it on again.
        user.bonus = new BigDecimal("12.50");
        // Leaving and re-entering the Mine tab triggers a second profile load, which now sees the
        // bonus.
        tab(main, 0);
        tab(main, 4);
        waitUntil(() -> badge.getVisibility() == View.VISIBLE);
    }

    @Test
    public void startWarnsOfNoNetworkAndNotificationsOffAndBackKeepsTheApp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // With a null active network the app sees no connectivity at start.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Notifications are switched off so the start shows the dialog asking to enable them.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        MainActivity main = start(new Intent(app, MainActivity.class));

        assertEquals("没有网络，请检查网络状态", lastToast());
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("开启通知", shadowOf(ask).getTitle().toString());
        // The positive button leads to the app's notification settings, which is the newest start
        // and so comes out first.
        click(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(app.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        // Before that, the start asked for the fine location.
        Intent permission = shadowOf(main).getNextStartedActivity();
        // The requested permission names are read from the extra that the platform's
        // permission-request intent carries.
        assertTrue(Arrays.asList(permission.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"))
                .contains(Manifest.permission.ACCESS_FINE_LOCATION));

        // Logged out: no profile is asked for and the badge stays off.
        settle();
        // Nobody is signed in, so after everything settles the badge is still gone.
        assertEquals(View.GONE, main.findViewById(R.id.txt_red_tip).getVisibility());

        // Back leaves the home screen running in the background.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(main.isFinishing());
    }

    @Test
    public void tokenTheServerNoLongerKnowsSendsToLoginAndLeavesBadgeOff() throws Exception {
        // A token the stub server has no record of, so the first authenticated request is
        // rejected.
        SharePreferenceUtil.setLoginResult("Bearer", "0123456789abcdef0123456789abcdef");
        MainActivity main = openMain();
        // The app clears the login state asynchronously after the rejection, so the test waits for
        // it before asserting.
        waitUntil(() -> !SharePreferenceUtil.isLogin());
        assertEquals(View.GONE, main.findViewById(R.id.txt_red_tip).getVisibility());
        assertEquals(LoginActivity.class.getName(), startedClass(main));
    }

    @Test
    public void pushOpensItsUrlItsPageAndItsTab() throws Exception {
        signIn(PHONE);
        String url = AppConstant.SERVER + "/h5/notice?id=7";
        // One payload carries a URL, open_page 6 and select_index 0, so all three effects can be
        // checked from a single start.
        MainActivity main = start(push("{\"type\":\"notice\"}", "url", url, "open_page", "6", "select_index", "0"));

        // Robolectric hands back the newest start first.
        assertEquals(MessageActivity.class.getName(), startedClass(main));
        // The second pop is the earlier start, the web view that opened the payload's URL.
        Intent web = started(main);
        assertEquals(ZtWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(url, web.getStringExtra("strUrl"));
        // select_index 0 is the Truck tab.
        assertEquals(3, currentTab(main));
        settle();
        // Fragment tags are the tab index as a string.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("3") instanceof TruckFragment);

        // The payload is used once: the main screen made again opens nothing more.
        Intent again = main.getIntent();
        // The screen removes both extras from its intent after handling them, so a recreated
        // activity finds nothing to act on again.
        assertNull(again.getSerializableExtra("push_extra"));
        assertNull(again.getStringExtra("push_custom"));
    }

    @Test
    public void pushOpenPageCodesOnTheRunningMainScreen() throws Exception {
        signIn(PHONE);
        // Built through a controller so later pushes can be delivered to the same running instance
        // with newIntent.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        MainActivity main = controller.get();
        settle();
        // The loop body is empty on purpose: it drains whatever the start asked for, so the first
        // intent seen in the table loop belongs to a push.
        while (started(main) != null) {
            // what the start asked for (location permission)
        }
        // Maps each open_page code to the screen it opens. Codes 7, 8 and 9 all open the order
        // list and differ only in orderType; codes 12 and 13 both open the integral list.
        Object[][] expected = {
                {"0", ChargeOilCardActivity.class}, {"1", ApplyOilCardActivity.class},
                {"2", ChooseOliCardActivity.class}, {"3", ChooseVehicleInfoActivity.class},
                {"4", MineWalletActivity.class}, {"5", MineProfitListActivity.class},
                {"6", MessageActivity.class}, {"7", BuyServiceListActivity.class},
                {"8", BuyServiceListActivity.class}, {"9", BuyServiceListActivity.class},
                {"10", MembershipRenewActivity.class}, {"11", MembershipUpdateActivity.class},
                {"12", IntegralListActivity.class}, {"13", IntegralListActivity.class}};
        Map<String, Intent> opened = new HashMap<>();
        for (Object[] row : expected) {
            // newIntent hands the payload to the running screen, and each row leaves exactly one
            // start to pop.
            controller.newIntent(push("", "open_page", (String) row[0]));
            Intent intent = started(main);
            assertEquals("open_page " + row[0], ((Class<?>) row[1]).getName(), intent.getComponent().getClassName());
            opened.put((String) row[0], intent);
        }
        // Code 3 also tells the vehicle screen where it came from: prepage 2 and fromPage "truck".
        assertEquals(2, opened.get("3").getIntExtra("prepage", -1));
        assertEquals("truck", opened.get("3").getStringExtra("fromPage"));
        assertEquals("PAY_UNPAYED", opened.get("7").getStringExtra("orderType"));
        // For codes 7 to 9, orderType maps in order to PAY_UNPAYED, ALL and PAY_PAID.
        assertEquals("ALL", opened.get("8").getStringExtra("orderType"));
        assertEquals("PAY_PAID", opened.get("9").getStringExtra("orderType"));

        // A code the app does not know opens nothing, nor does a payload with no target.
        controller.newIntent(push("", "open_page", "14"));
        controller.newIntent(push("{}"));
        assertNull(started(main));
        // Neither push changed the tab, which is still 0 from the start.
        assertEquals(0, currentTab(main));
    }

    @Test
    public void pushTabIndexIsRemappedAndBadOnesAreHarmless() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                MainActivity.newIntent(RuntimeEnvironment.getApplication(), 1)).setup();
        MainActivity main = controller.get();
        // At start selectIndex is the tab itself.
        assertEquals(1, currentTab(main));

        // Each pair is a push select_index and the expected tab: 1→0, 2→2, 3→4, 4→4, 0→3, and
        // out-of-range 5 or -1 fall back to 0. Each row starts from the previous row's tab.
        String[][] remap = {{"1", "0"}, {"2", "2"}, {"3", "4"}, {"4", "4"}, {"0", "3"}, {"5", "0"}, {"-1", "0"}};
        for (String[] pair : remap) {
            controller.newIntent(push("", "select_index", pair[0]));
            assertEquals("select_index " + pair[0], Integer.parseInt(pair[1]), currentTab(main));
        }
        // Not a number: the push is dropped and the tab stays.
        controller.newIntent(push("", "select_index", "two"));
        // The tab is still 0, left over from the -1 row, so the bad value changed nothing.
        assertEquals(0, currentTab(main));

        // A plain selectIndex delivered to the running screen goes through the same remap.
        controller.newIntent(MainActivity.newIntent(RuntimeEnvironment.getApplication(), 3));
        // On the running screen, selectIndex 3 is remapped to 4, the same as a push select_index
        // of 3; at start it would have been tab 3.
        assertEquals(4, currentTab(main));
    }
}
