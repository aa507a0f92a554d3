/*
 * Exercises the membership screens against the stub server's state: the Mine tab's card, joining
 * from the web apply page, the settle-in qualification with its clip and branching questions,
 * choosing a level, renewal, a two-step upgrade and an owed fee. Tests set the user's level, end
 * date, ID fields and wallet on the server state, open screens through the app or by intent, and
 * follow each flow to the order it creates and the payment screen it opens. Several tests then
 * read the level or end date again to show the unpaid order changed nothing.
 */
package cn.obtelin.membership;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import cn.obtelin.AppTest;
import cn.obtelin.R;
import cn.obtelin.common.constant.AppConstant;
import cn.obtelin.common.main.MainActivity;
import cn.obtelin.common.webview.ZtWebViewActivity;
import cn.obtelin.mine.controller.activity.BuyMemberFrontActivity;
import cn.obtelin.mine.controller.activity.MineWalletActivity;
import cn.obtelin.mine.controller.activity.PayMembershipFeeActivity;
import cn.obtelin.mine.controller.activity.UploadIdentifyActivity;
import cn.obtelin.payment.activity.PaymentFrontActivity;
import cn.obtelin.service.activity.MembershipJoinActivity;
import cn.obtelin.service.activity.MembershipRenewActivity;
import cn.obtelin.service.activity.MembershipUpdateActivity;
import cn.obtelin.service.activity.SettleConfirmActivity;
import cn.obtelin.truck.controller.activity.BuyMemberActivity;
import stubserver.MembershipApi;
import stubserver.OrderApi;
import stubserver.State;
import stubserver.User;
import stubserver.WalletApi;

/**
 * The membership card on the Mine tab, joining a level, the settle-in qualification,
 * renewal, upgrade and an owed fee. Orders go to payment and stay unpaid, so the level never
 * changes here; members are made by the back office (the server state).
 */
public class MembershipJobsTest extends AppTest {

    static final String PHONE = "13812345678";

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    User user() {
        // Looked up again on each call, so changes made through it go into the server state the
        // app reads.
        return server.state().userByPhone(PHONE);
    }

    /** The back office made the user a member of a level until days from now. */
    void member(int level, int days) {
        user().levelId = level;
        // The end date is stored as the server's day string, counted in days from today.
        user().membershipEndTime = State.formatDay(State.daysFromNow(days));
    }

    /** The user's ID card is on file. */
    void idOnFile() {
        user().realname = "张三";
        user().idNumber = "110101199003071234";
        user().isIdcard = "Y";
    }

    /** Signed in, the user opens the app and the Mine tab, and waits for the membership card. */
    View openMineCard(MainActivity[] main) throws Exception {
        // The main screen goes back through the one-element array because the method returns the
        // card.
        main[0] = openMain();
        // The main screen asks for the location on start; that request is answered first, so
        // that it is not taken for a screen the app opens later.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main[0]).getNextStartedActivity().getAction());
        // Tab 4 is the Mine tab; the wait ends only once the membership data has filled tv_card.
        View mine = tab(main[0], 4).getView();
        View card = mine.findViewById(R.id.layout_card_info);
        waitUntil(() -> card.isShown() && !text(card, R.id.tv_card).isEmpty());
        return card;
    }

    /** The web page the activity shows follows a link, as a tap on it does. */
    static void followLink(ZtWebViewActivity page, String url) {
        WebView view = page.findViewById(R.id.webview_custom);
        // Calls the page's WebViewClient directly with the url, so the app's own handling of its
        // custom scheme decides which screen opens.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
    }

    /** The payment screen the activity opened, for this order and price. */
    static Intent assertPaymentOpened(Activity from, OrderApi.Order order, String price) {
        // Reads the next started activity, so any screen started earlier must already have been
        // taken from the queue.
        Intent pay = shadowOf(from).getNextStartedActivity();
        assertEquals(PaymentFrontActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(order.orderNumber, pay.getStringExtra("order_number"));
        assertEquals(price, pay.getStringExtra("payPrice"));
        // pay_service must be 1 for each order checked through this helper.
        assertEquals(1, pay.getIntExtra("pay_service", 0));
        return pay;
    }

    /** The user's only order: unpaid. */
    OrderApi.Order onlyOrder() {
        // Fails unless there is exactly one order and it is unpaid.
        List<OrderApi.Order> orders = OrderApi.of(user()).list;
        assertEquals(1, orders.size());
        assertEquals(OrderApi.UNPAID, orders.get(0).status);
        return orders.get(0);
    }

    /** Row i of a list, scrolled into view as the user does. */
    static View item(RecyclerView list, int position) {
        // RecyclerView binds only rows near the visible area, so the row is scrolled to and the
        // looper idled before its holder is fetched.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The next screen the activity started for a result, of the given class. */
    static Intent startedForResult(Activity from, Class<?> type) {
        waitUntil(() -> {
            ShadowActivity.IntentForResult next = shadowOf(from).peekNextStartedActivityForResult();
            // Discards for-result intents of other classes, and those without a component, until
            // one of the requested class is at the head; the wait goes on while the queue is
            // empty.
            while (next != null && (next.intent.getComponent() == null
                    || !next.intent.getComponent().getClassName().equals(type.getName()))) {
                shadowOf(from).getNextStartedActivityForResult();
                next = shadowOf(from).peekNextStartedActivityForResult();
            }
            return next != null;
        });
        // That head entry is then taken off the queue and its intent returned.
        return shadowOf(from).getNextStartedActivityForResult().intent;
    }

    /** The settle-in screen's clip: the user watches it to its end. */
    static void watchVideo(SettleConfirmActivity settle) {
        PlayerView view = settle.findViewById(R.id.playerView);
        // The clip plays on a real player, so the loop advances the looper in 250 ms steps with
        // short sleeps, and gives up after 10 s of wall time.
        long end = System.currentTimeMillis() + 10000;
        while (view.getPlayer().getPlaybackState() != Player.STATE_ENDED) {
            assertTrue("the clip did not end", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the left (0) or right (1) answer of a question row. */
    static void answer(SettleConfirmActivity settle, int question, int option) {
        RecyclerView questions = settle.findViewById(R.id.recyclerView);
        // Option 0 taps layout_left; any other value taps layout_right.
        click(item(questions, question).findViewById(option == 0 ? R.id.layout_left : R.id.layout_right));
    }

    static List<String> questions(SettleConfirmActivity settle) {
        RecyclerView questions = settle.findViewById(R.id.recyclerView);
        // Idles first so rows added by the last answer are counted; each row is then scrolled into
        // view by item.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < questions.getAdapter().getItemCount(); i++) {
            titles.add(text(item(questions, i), R.id.tv_content));
        }
        return titles;
    }

    @Test
    public void membershipCardOnTheMineTab() throws Exception {
        signIn(PHONE);
        // Level 2 with 100 days left.
        member(2, 100);
        user().bonus = new BigDecimal("12.5");
        MainActivity[] main = new MainActivity[1];
        View card = openMineCard(main);
        assertEquals("黄金会员", text(card, R.id.tv_card));
        assertEquals(State.formatDay(State.daysFromNow(100)), text(card, R.id.tv_card_end));
        // A bonus of 12.5 is shown with two decimals as 12.50.
        assertEquals("12.50", text(card, R.id.tv_profit));
        assertEquals("查看我的会员", text(card, R.id.tv_check_member));
        // The upgrade entry is shown for a member; the join test checks it hidden for a
        // non-member.
        assertTrue(card.findViewById(R.id.tv_card_update).isShown());

        click(card.findViewById(R.id.tv_card_renew));
        // Each card button starts one screen, taken in turn from the main screen's queue.
        assertEquals(MembershipRenewActivity.class.getName(), shadowOf(main[0]).getNextStartedActivity().getComponent().getClassName());
        click(card.findViewById(R.id.tv_card_update));
        assertEquals(MembershipUpdateActivity.class.getName(), shadowOf(main[0]).getNextStartedActivity().getComponent().getClassName());
        click(card.findViewById(R.id.tv_check_member));
        assertEquals(AppConstant.H5_TOTAL_URL + "/myvip/detail", shadowOf(main[0]).getNextStartedActivity().getStringExtra("strUrl"));
    }

    @Test
    public void joinAMembershipLevel() throws Exception {
        signIn(PHONE);
        idOnFile();
        MainActivity[] main = new MainActivity[1];
        View card = openMineCard(main);
        // A non-member's card shows the placeholder text and the join action, with renew and
        // upgrade hidden.
        assertEquals("您还不是会员\n\n暂时还没有卡片信息", text(card, R.id.tv_card));
        assertEquals("立即开通会员", text(card, R.id.tv_check_member));
        assertFalse(card.findViewById(R.id.tv_card_update).isShown());
        assertFalse(card.findViewById(R.id.tv_card_renew).isShown());

        // The apply page's button for the silver level.
        click(card.findViewById(R.id.tv_check_member));
        ZtWebViewActivity apply = next(main[0]);
        assertEquals(AppConstant.H5_TOTAL_URL + "/applyMembers", apply.getIntent().getStringExtra("strUrl"));
        // The custom-scheme link carries the service id for the silver level; with the ID on file,
        // the front screen goes straight on to the join screen.
        followLink(apply, "kalaeaction://1045?service_id=6");
        BuyMemberFrontActivity front = next(apply);
        MembershipJoinActivity join = next(front);
        assertEquals("白银会员", text(join, R.id.tv_card));
        assertEquals("99.0", text(join, R.id.tv_price));

        // Next creates the order on the server and finishes, leaving the payment intent in its
        // started queue.
        click(join, R.id.next);
        waitUntil(join::isFinishing);
        OrderApi.Order order = onlyOrder();
        // The server holds the amount as 99.00, while the screen and the payment extra use 99.0.
        assertEquals(new BigDecimal("99.00"), order.payableAmount);
        assertEquals("开通白银会员", order.serviceTitle);
        PaymentFrontActivity pay = start(assertPaymentOpened(join, order, "99.0"));
        RecyclerView methods = pay.findViewById(R.id.recycler_order_payment_list);
        int offered = server.catalogue().array("payment_methods").size();
        // The payment list is complete once it has as many rows as the catalogue offers.
        waitUntil(() -> methods.getAdapter() != null && methods.getAdapter().getItemCount() == offered);
        assertEquals("确认，支付￥99.0", text(pay, R.id.txt_enter_pay));
        // Nothing is paid: the user is still no member.
        assertEquals(0, user().levelId);
    }

    @Test
    public void settleInQualificationThenJoin() throws Exception {
        signIn(PHONE);
        idOnFile();
        MainActivity[] main = new MainActivity[1];
        View card = openMineCard(main);
        click(card.findViewById(R.id.tv_check_member));
        ZtWebViewActivity apply = next(main[0]);
        // The settle-in level first asks for the qualification.
        followLink(apply, "kalaeaction://1045?service_id=1");
        BuyMemberFrontActivity front = next(apply);
        // The qualification screen is started for a result, so its intent comes from the
        // for-result queue and is handed back with receiveResult later.
        Intent toSettle = startedForResult(front, SettleConfirmActivity.class);
        SettleConfirmActivity settle = start(toSettle);
        waitUntil(() -> text(settle, R.id.settle_title).equals("入驻资格确认"));
        assertEquals(View.VISIBLE, settle.findViewById(R.id.layout_video).getVisibility());
        // Before the clip is watched, only the first question is shown.
        assertEquals(Collections.singletonList("您的车辆是否为营运货车？"), questions(settle));

        // Submitting before the clip ends is refused with a toast.
        click(settle, R.id.tv_submit);
        assertEquals("请看完视频后再进行下一步", lastToast());
        watchVideo(settle);

        // Each left answer reveals the next question, so two answers give three rows.
        answer(settle, 0, 0);
        answer(settle, 1, 0);
        assertEquals(Arrays.asList("您的车辆是否为营运货车？", "车辆目前是否挂靠在其他公司？", "您是否同意遵守车队管理规定？"), questions(settle));
        click(settle, R.id.tv_submit);
        // With the third question unanswered, submit is refused.
        assertEquals("请选择完所有选项", lastToast());
        answer(settle, 2, 0);
        click(settle, R.id.tv_submit);
        waitUntil(settle::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(settle).getResultCode());
        // A passed qualification is recorded on the server as settleVerified.
        assertTrue(MembershipApi.of(user()).settleVerified);

        // Qualified and with the ID on file, the user joins the settle-in level.
        shadowOf(front).receiveResult(toSettle, Activity.RESULT_OK, null);
        MembershipJoinActivity join = next(front);
        assertEquals("黑金入驻会员", text(join, R.id.tv_card));
        click(join, R.id.next);
        waitUntil(join::isFinishing);
        OrderApi.Order order = onlyOrder();
        // Service id 1 is the settle-in level, priced at 499.0.
        assertEquals(1, order.serviceId);
        assertPaymentOpened(join, order, "499.0");
    }

    @Test
    public void settleInAnswerThatRulesOutOffersAnotherLevel() throws Exception {
        signIn(PHONE);
        // Opening with id 1 puts the level list in settle-in mode.
        BuyMemberActivity buy = start(BuyMemberActivity.newIntent(RuntimeEnvironment.getApplication(), "1"));
        RecyclerView levels = buy.findViewById(R.id.recycler_member_list);
        waitUntil(() -> levels.getAdapter().getItemCount() == 3);
        shadowOf(Looper.getMainLooper()).idle();
        // In settle-in mode the settle-in level is chosen and stays chosen.
        assertTrue(item(levels, 2).findViewById(R.id.image_select_item).isSelected());
        click(item(levels, 0));
        assertTrue(item(levels, 2).findViewById(R.id.image_select_item).isSelected());
        click(buy, R.id.txt_next_step);
        Intent toSettle = startedForResult(buy, SettleConfirmActivity.class);
        SettleConfirmActivity settle = start(toSettle);
        waitUntil(() -> questions(settle).size() == 1);
        watchVideo(settle);

        // A later answer goes when an earlier one changes.
        answer(settle, 0, 0);
        answer(settle, 1, 0);
        assertEquals(3, questions(settle).size());
        // Changing the first answer to the right option drops the questions that followed it.
        answer(settle, 0, 1);
        assertEquals(1, questions(settle).size());
        click(settle, R.id.tv_submit);
        // A ruling-out answer makes submit show a tips alert instead of sending the qualification.
        AlertDialog tips = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("目前仅支持营运货车入驻。", shadowOf(tips).getMessage().toString());
        click(tips.getButton(AlertDialog.BUTTON_POSITIVE));
        // The alert's positive button finishes the screen with RESULT_CANCELED, and the server
        // records no qualification.
        assertTrue(settle.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(settle).getResultCode());
        assertFalse(MembershipApi.of(user()).settleVerified);

        shadowOf(buy).receiveResult(toSettle, Activity.RESULT_CANCELED, null);
        // A cancelled result makes the list open the apply page for service id 6 and finish.
        assertEquals(AppConstant.H5_TOTAL_URL + "/applyVips?service_id=6", shadowOf(buy).getNextStartedActivity().getStringExtra("strUrl"));
        assertTrue(buy.isFinishing());
    }

    @Test
    public void chooseALevelCard() throws Exception {
        signIn(PHONE);
        // Opened for id 6, no row is selected, so next is refused until a row is tapped.
        BuyMemberActivity buy = start(BuyMemberActivity.newIntent(RuntimeEnvironment.getApplication(), "6"));
        RecyclerView levels = buy.findViewById(R.id.recycler_member_list);
        waitUntil(() -> levels.getAdapter().getItemCount() == 3);
        shadowOf(Looper.getMainLooper()).idle();
        // Row 0 shows the silver level and its price as its first two texts.
        assertEquals(Arrays.asList("白银会员", "99.0"), texts(item(levels, 0)).subList(0, 2));
        click(buy, R.id.txt_next_step);
        assertEquals("请选择会员等级", lastToast());

        click(item(levels, 1));
        click(buy, R.id.txt_next_step);
        Intent join = shadowOf(buy).getNextStartedActivity();
        assertEquals(MembershipJoinActivity.class.getName(), join.getComponent().getClassName());
        // Row 1 passes service id 5 and the gold level's name to the join screen.
        assertEquals("5", join.getStringExtra("service_id"));
        assertEquals("黄金会员", join.getStringExtra("level"));

        // The settle-in card asks for the qualification first.
        click(item(levels, 2));
        click(buy, R.id.txt_next_step);
        startedForResult(buy, SettleConfirmActivity.class);

        // Without the ID on file, joining from the web page asks for it first.
        BuyMemberFrontActivity front = start(BuyMemberFrontActivity.create(RuntimeEnvironment.getApplication(), "6", ""));
        startedForResult(front, UploadIdentifyActivity.class);

        // A level that the server does not offer closes the page.
        BuyMemberFrontActivity unknown = start(BuyMemberFrontActivity.create(RuntimeEnvironment.getApplication(), "99", ""));
        waitUntil(unknown::isFinishing);
    }

    @Test
    public void renewTheMembership() throws Exception {
        signIn(PHONE);
        // Level 1 with 30 days left.
        member(1, 30);
        MainActivity[] main = new MainActivity[1];
        View card = openMineCard(main);
        click(card.findViewById(R.id.tv_card_renew));
        MembershipRenewActivity renew = next(main[0]);
        waitUntil(() -> text(renew, R.id.tv_card).equals("白银会员"));
        // Renewal extends the current end by 365 days: 30 + 365 days from today.
        assertEquals("有效期：" + State.formatDay(State.daysFromNow(30 + 365)), text(renew, R.id.tv_time));
        assertEquals("确认，支付¥99.00", text(renew, R.id.next));

        click(renew, R.id.next);
        waitUntil(renew::isFinishing);
        OrderApi.Order order = onlyOrder();
        assertEquals("白银会员续费", order.serviceTitle);
        assertPaymentOpened(renew, order, "99.00");
        // The end date is unchanged because the renewal order is unpaid.
        assertEquals(State.formatDay(State.daysFromNow(30)), user().membershipEndTime);
    }

    @Test
    public void upgradeTheMembershipInTwoSteps() throws Exception {
        signIn(PHONE);
        // 73 days left make the prorated difference a round 20.00.
        member(1, 73);
        MainActivity[] main = new MainActivity[1];
        View card = openMineCard(main);
        click(card.findViewById(R.id.tv_card_update));
        MembershipUpdateActivity update = next(main[0]);
        RecyclerView levels = update.findViewById(R.id.recycler_view);
        waitUntil(() -> levels.getAdapter() != null && levels.getAdapter().getItemCount() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("白银会员", text(update, R.id.tv_card));
        // Only levels above silver are offered: two rows, with gold first at 199.00.
        assertEquals(Arrays.asList("黄金会员", "199.00"), texts(item(levels, 0)).subList(0, 2));
        click(update, R.id.tv_complete);
        assertEquals("请选择您要升级的等级～", lastToast());

        click(item(levels, 0));
        // The button is back a second after the refused tap; step 2 then slides in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(update, R.id.tv_complete);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Step 2: the difference of the prices for the 73 days left, (199 - 99) * 73 / 365.
        waitUntil(() -> update.findViewById(R.id.tv_pay_price) != null && text(update, R.id.tv_pay_price).equals("¥20.00"));
        assertEquals("白银会员", text(update, R.id.tv_now_card));
        assertEquals("黄金会员", text(update, R.id.tv_up_card));
        assertEquals("有效期至：" + State.formatDay(State.daysFromNow(73)), text(update, R.id.tv_end_date));
        assertEquals("¥199.00", text(update, R.id.tv_level_price));

        click(update, R.id.tv_next);
        waitUntil(update::isFinishing);
        OrderApi.Order order = onlyOrder();
        assertEquals("升级黄金会员", order.serviceTitle);
        assertEquals(new BigDecimal("20.00"), order.payableAmount);
        assertPaymentOpened(update, order, "20.00");
        // Still level 1, since the upgrade order is unpaid.
        assertEquals(1, user().levelId);
    }

    @Test
    public void upgradeToTheSettleInLevelNeedsTheQualification() throws Exception {
        signIn(PHONE);
        member(2, 100);
        MainActivity[] main = new MainActivity[1];
        openMineCard(main);
        // Step 2 for the settle-in (black) level, which BuyMemberActivity opens after the
        // qualification; this user has not passed it.
        MembershipUpdateActivity update = start(MembershipUpdateActivity.newIntent(main[0], "", 3, "1"));
        // Waits for the computed price before tapping next.
        waitUntil(() -> text(update, R.id.tv_pay_price).startsWith("¥"));
        click(update, R.id.tv_next);
        // Without settleVerified, the server refuses the order: no order is made and the next
        // button stays enabled.
        waitUntil(() -> "请先完成入驻资格确认".equals(lastToast()));
        assertTrue(OrderApi.of(user()).list.isEmpty());
        assertTrue(update.findViewById(R.id.tv_next).isEnabled());
    }

    @Test
    public void payAnOwedMembershipFee() throws Exception {
        signIn(PHONE);
        idOnFile();
        member(2, 200);
        WalletApi.Wallet wallet = WalletApi.of(user());
        // A postpaid wallet with a fee of 199 owed; the fee screen shows it as ￥199.00 and the
        // payment extra carries 199.0.
        wallet.paymentCode = "135790";
        wallet.postpaid = true;
        wallet.paymentFee = 199;
        MainActivity[] main = new MainActivity[1];
        openMineCard(main);
        // The wallet entry is on the Mine tab, fetched again from the main screen.
        click(tab(main[0], 4).getView().findViewById(R.id.layout_wallet));
        MineWalletActivity walletScreen = next(main[0]);
        settle();
        // Getting cash asks to pay the owed fee first.
        click(walletScreen, R.id.layout_get_cash);
        // tv_yes in the prompt agrees to pay the fee first.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes));
        PayMembershipFeeActivity fee = next(walletScreen);
        waitUntil(() -> text(fee, R.id.tv_card).equals("黄金会员"));
        assertEquals(State.formatDay(State.daysFromNow(200)), text(fee, R.id.tv_deadline));
        assertEquals("￥199.00", text(fee, R.id.price));

        click(fee, R.id.next);
        waitUntil(fee::isFinishing);
        OrderApi.Order order = onlyOrder();
        assertEquals("黄金会员会员费补缴", order.serviceTitle);
        assertPaymentOpened(fee, order, "199.0");
        // postpaid stays true while the fee order is unpaid.
        assertTrue(wallet.postpaid);
    }

    @Test
    public void renewAndFeeAreRefusedWithoutAMembershipOrAFee() throws Exception {
        signIn(PHONE);
        MembershipRenewActivity renew = start(MembershipRenewActivity.newIntent(RuntimeEnvironment.getApplication()));
        // A non-member opening renewal gets a toast and an empty card.
        waitUntil(() -> "您还不是会员，请先开通会员".equals(lastToast()));
        assertEquals("", text(renew, R.id.tv_card));
        // With nothing to renew, "next" creates no order.
        click(renew, R.id.next);
        // The refusal is checked at once, without waiting, and no order is created.
        assertEquals("请稍后重试", lastToast());
        assertTrue(OrderApi.of(user()).list.isEmpty());

        member(2, 200);
        // With postpaid not yet set, the fee screen reports nothing owed.
        start(new Intent(RuntimeEnvironment.getApplication(), PayMembershipFeeActivity.class));
        waitUntil(() -> "您没有需要补缴的会员费".equals(lastToast()));

        // Setting postpaid alone makes renewal refuse until the fee is paid.
        WalletApi.of(user()).postpaid = true;
        start(MembershipRenewActivity.newIntent(RuntimeEnvironment.getApplication()));
        waitUntil(() -> "请先补缴会员费".equals(lastToast()));
    }
}
