package cn.obtelin.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import cn.obtelin.AppTest;
import cn.obtelin.R;
import cn.obtelin.common.app.AppApplication;
import cn.obtelin.common.constant.AppConstant;
import cn.obtelin.common.main.MainActivity;
import cn.obtelin.common.webview.ZtWebViewActivity;
import cn.obtelin.mine.controller.activity.ChooseGetChashWayActivity;
import cn.obtelin.mine.controller.activity.ForgetPasswordActivity;
import cn.obtelin.mine.controller.activity.SettingWalletPasswdActivity;
import cn.obtelin.payment.activity.BindingBankcardActivity;
import cn.obtelin.payment.activity.CompleteReviewOperationalInfoActivity;
import cn.obtelin.payment.activity.PaymentFrontActivity;
import cn.obtelin.service.activity.MembershipRenewActivity;
import cn.obtelin.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayResp;
import stubserver.MembershipApi;
import stubserver.OrderApi;
import stubserver.PaymentApi;
import stubserver.State;
import stubserver.User;

/**
 * Paying an order, the WeChat callbacks and the bank card screens. Payment is
 * billing: the stand-in never marks an order paid, so the screens show an unpaid outcome; only
 * {@link #markPaid} here, among the tests, plays the gateway that reports a payment.
 */
public class PaymentJobsTest extends AppTest {

    private static final String PHONE = "13912345070";

    static {
        OutsideHosts.refuse();
    }

    /**
     * Keeps every connection on this machine: the Alipay SDK, without its app, asks its gateway for
     * a web cashier and uploads logs; any address other than the loopback is sent to a closed port
     * of the loopback, so the SDK is refused at once and never reaches an outside host.
     */
    static final class OutsideHosts extends ProxySelector {
        static final List<String> refused = Collections.synchronizedList(new ArrayList<>());
        private static final InetSocketAddress CLOSED = new InetSocketAddress("127.0.0.1", 1);

        static synchronized void refuse() {
            if (!(ProxySelector.getDefault() instanceof OutsideHosts)) {
                ProxySelector.setDefault(new OutsideHosts());
            }
        }

        @Override
        public List<Proxy> select(URI uri) {
            String host = uri.getHost();
            if (host == null || host.equals("localhost") || host.startsWith("127.") || host.equals("::1")) {
                return Collections.singletonList(Proxy.NO_PROXY);
            }
            refused.add(host);
            Proxy.Type type = "socket".equals(uri.getScheme()) ? Proxy.Type.SOCKS : Proxy.Type.HTTP;
            return Collections.singletonList(new Proxy(type, CLOSED));
        }

        @Override
        public void connectFailed(URI uri, SocketAddress address, IOException e) {
        }
    }

    private User user() {
        return server.state().userByPhone(PHONE);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Waits for a toast with this text (each screen's announcements come as toasts as well). */
    private static void toast(String text) {
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().stream()
                .anyMatch(t -> t.getView() != null
                        && text.equals(String.valueOf(((TextView) t.getView().findViewById(R.id.tv_content)).getText()))));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * A gold member renews from the membership card of the Mine tab: the renewal makes the order and
     * opens the payment screen, which lists the methods.
     */
    private PaymentFrontActivity payRenewal() throws Exception {
        signIn(PHONE);
        user().levelId = 2;
        user().membershipEndTime = State.formatDay(State.daysFromNow(100));
        MainActivity main = openMain();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drop the location permission request the main screen makes at every start
        }
        View card = tab(main, 4).getView().findViewById(R.id.layout_card_info);
        waitUntil(() -> card.findViewById(R.id.tv_card_renew).isShown());
        click(card.findViewById(R.id.tv_card_renew));
        MembershipRenewActivity renew = next(main);
        waitUntil(() -> text(renew, R.id.tv_price).length() > 0);
        click(renew, R.id.next);
        return shown(next(renew));
    }

    /** An order of the user's, made as a selling screen makes it, and the payment screen for it. */
    private PaymentFrontActivity payOrder(String amount, String balance) throws Exception {
        signIn(PHONE);
        user().balance = new BigDecimal(balance);
        OrderApi.Order order = OrderApi.create(server.state(), user(), 3, "油卡充值", new BigDecimal(amount));
        return shown(start(PaymentFrontActivity.newIntent(app(), order.orderNumber, amount)));
    }

    private static PaymentFrontActivity shown(PaymentFrontActivity pay) {
        RecyclerView rows = pay.findViewById(R.id.recycler_order_payment_list);
        waitUntil(() -> rows.getChildCount() == 5);
        return pay;
    }

    private static View row(PaymentFrontActivity pay, String title) {
        RecyclerView rows = pay.findViewById(R.id.recycler_order_payment_list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (texts(rows.getChildAt(i)).contains(title)) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** Picks a method and taps pay. */
    private static void pay(PaymentFrontActivity pay, String title) {
        click(row(pay, title));
        assertTrue(row(pay, title).findViewById(R.id.img_select_pay_way).isSelected());
        click(pay, R.id.txt_enter_pay);
    }

    private OrderApi.Order onlyOrder() {
        List<OrderApi.Order> orders = OrderApi.of(user()).list;
        assertEquals(1, orders.size());
        return orders.get(0);
    }

    private List<PaymentApi.PaymentRequest> requests() {
        return server.state().part(PaymentApi.Payments.class, PaymentApi.Payments::new).list;
    }

    /** Plays the gateway reporting the order paid: code among the tests alone, never a route. */
    private void markPaid(OrderApi.Order order) {
        order.status = OrderApi.PAID;
        MembershipApi.paid(user(), order);
    }

    /** The intent the WeChat app starts the app's entry screen with, carrying its answer. */
    private static Intent fromWeChat(BaseResp resp) {
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=" + AppConstant.Weixin_Pay_Id;
        int version = com.tencent.mm.opensdk.constants.Build.SDK_INT;
        return new Intent(app(), WXEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", version)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                // the checksum that the SDK's handleIntent checks, made by the SDK's own function
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, version, "com.tencent.mm"));
    }

    /**
     * WeChat hands a pay result to the app's .wxapi.WXPayEntryActivity: the intent for the activity
     * the manifest runs under that name.
     */
    private static Intent toPayEntry(Intent fromWeChat) throws Exception {
        ActivityInfo info = app().getPackageManager().getActivityInfo(
                new ComponentName(app(), app().getPackageName() + ".wxapi.WXPayEntryActivity"), 0);
        return fromWeChat.setClassName(app(), info.targetActivity);
    }

    private static int successBroadcasts() {
        int count = 0;
        for (Intent intent : shadowOf(app()).getBroadcastIntents()) {
            if (PaymentFrontActivity.ACTION_INTENT_RECEIVER.equals(intent.getAction())) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void payARenewalListsMethodsAndCallsWeChat() throws Exception {
        PaymentFrontActivity pay = payRenewal();
        OrderApi.Order order = onlyOrder();
        assertEquals("确认，支付￥199.00", text(pay, R.id.txt_enter_pay));
        assertTrue(texts(row(pay, "钱包支付")).contains("￥0.00"));

        // Nothing chosen yet; then the wallet, which the balance does not cover.
        click(pay, R.id.txt_enter_pay);
        toast("请选择支付方式");
        click(row(pay, "钱包支付"));
        toast("钱包余额不足");
        assertFalse(row(pay, "钱包支付").findViewById(R.id.img_select_pay_way).isSelected());

        // WeChat: the server's pay parameters go to the WeChat SDK, which finds no WeChat app here.
        pay(pay, "微信支付");
        toast("正常调起支付");
        assertEquals(1, requests().size());
        assertEquals("WECHATAPP", requests().get(0).payType);
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .anyMatch(log -> log.msg.startsWith("sendReq failed")));
        assertEquals(AppConstant.H5_TOTAL_URL + "/payback?orderNumber=" + order.orderNumber + "&type=WECHAT&data=null",
                AppConstant.weixinAlipayCompletePage);
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertEquals(OrderApi.UNPAID, order.status);
    }

    @Test
    public void miniProgramAlipayAndUrlPaymentsLeaveTheOrderUnpaid() throws Exception {
        PaymentFrontActivity pay = payOrder("490.00", "0");
        OrderApi.Order order = onlyOrder();

        pay(pay, "微信小程序支付");
        waitUntil(() -> requests().size() == 1);
        settle();
        // The SDK looks for the WeChat app to open the mini-program in, and finds none here.
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .anyMatch(log -> log.msg.startsWith("openWXApp failed")));
        assertTrue(AppConstant.weixinAlipayCompletePage.endsWith("&type=JOINPAY&data=null"));
        assertNull(shadowOf(pay).getNextStartedActivity());

        // Alipay's SDK (which answers at once to a second call within 3 s, so a few seconds pass):
        // without its app it turns to its own gateway, which the tests keep it from reaching.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        pay(pay, "支付宝支付");
        toast("支付失败");
        assertFalse(OutsideHosts.refused.isEmpty());
        assertEquals("ALIPAYAPP", requests().get(1).payType);
        assertNull(shadowOf(pay).getNextStartedActivity());

        pay(pay, "网银支付");
        waitUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent page = shadowOf(pay).getNextStartedActivity();
        assertEquals(ZtWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(AppConstant.H5_TOTAL_URL2 + "/cashier?gateway=UNIONPAY&payment_id=3&order_number=" + order.orderNumber,
                page.getStringExtra("strUrl"));
        assertEquals(OrderApi.UNPAID, order.status);
    }

    @Test
    public void walletPayChecksTheCodeOnTheServer() throws Exception {
        PaymentFrontActivity pay = payOrder("90.00", "120");
        assertTrue(texts(row(pay, "钱包支付")).contains("￥120.00"));

        // No pay code yet: set one first.
        pay(pay, "钱包支付");
        Dialog setTip = waitForDialog(R.id.txt_enter_btn);
        click(setTip.findViewById(R.id.txt_enter_btn));
        Intent toSetting = shadowOf(pay).peekNextStartedActivity();
        SettingWalletPasswdActivity setting = next(pay);
        for (int i = 0; i < 2; i++) {
            ((TextView) setting.findViewById(R.id.edit_password)).setText("112233");
        }
        waitUntil(setting::isFinishing);
        shadowOf(pay).receiveResult(toSetting, shadowOf(setting).getResultCode(), null);

        // A wrong code: retry, or forgot.
        for (String choice : new String[] {"retry", "forget"}) {
            click(pay, R.id.txt_enter_pay);
            Dialog codeBox = waitForDialog(R.id.edit_password);
            ((TextView) codeBox.findViewById(R.id.edit_password)).setText("999999");
            Dialog error = waitForDialog(R.id.txt_retry);
            assertEquals("支付密码错误，请重试", ((TextView) error.findViewById(R.id.txt_msg)).getText().toString());
            click(error.findViewById("retry".equals(choice) ? R.id.txt_retry : R.id.txt_forget));
            assertFalse(error.isShowing());
        }
        Intent forgot = shadowOf(pay).getNextStartedActivity();
        assertEquals(ForgetPasswordActivity.class.getName(), forgot.getComponent().getClassName());
        assertEquals("1", forgot.getStringExtra("forpage"));

        // The right code: the server takes no payment, and says so.
        click(pay, R.id.txt_enter_pay);
        ((TextView) waitForDialog(R.id.edit_password).findViewById(R.id.edit_password)).setText("112233");
        toast("钱包支付未受理，订单仍待支付");
        assertEquals(OrderApi.UNPAID, onlyOrder().status);
        assertEquals(new BigDecimal("120"), user().balance);
    }

    /** Waits for the newest dialog to be the one holding this view. */
    private static Dialog waitForDialog(int id) {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void paidByWeChatOpensThePaybackPageAndRefreshesTheProfile() throws Exception {
        PaymentFrontActivity pay = payRenewal();
        OrderApi.Order order = onlyOrder();
        pay(pay, "微信支付");
        toast("正常调起支付");

        // The payment goes through outside the app; WeChat then hands its answer to the entry screen.
        String endBefore = user().membershipEndTime;
        markPaid(order);
        assertTrue(user().membershipEndTime.compareTo(endBefore) > 0);
        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        WXEntryActivity entry = start(toPayEntry(fromWeChat(paid)));
        assertTrue(entry.isFinishing());
        toast("支付成功");

        Intent payback = shadowOf(pay).getNextStartedActivity();
        assertEquals(AppConstant.H5_TOTAL_URL + "/payback?orderNumber=" + order.orderNumber + "&type=WECHAT&data=null",
                payback.getStringExtra("strUrl"));
        waitUntil(() -> user().membershipEndTime.equals(AppApplication.getSelfInfo().getMembership_end_time()));
    }

    @Test
    public void weChatCallbacksReopenTheAppAndReportOnlySuccess() throws Exception {
        String launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName())
                .getComponent().getClassName();

        PayResp cancelled = new PayResp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        WXEntryActivity entry = start(fromWeChat(cancelled));
        toast("支付失败-2");
        assertEquals(launcher, shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
        assertTrue(entry.isFinishing());

        WXLaunchMiniProgram.Resp notPaid = new WXLaunchMiniProgram.Resp();
        notPaid.extMsg = "false";
        start(fromWeChat(notPaid));
        toast("支付失败");
        assertEquals(0, successBroadcasts());

        WXLaunchMiniProgram.Resp paid = new WXLaunchMiniProgram.Resp();
        paid.extMsg = "true";
        start(fromWeChat(paid));
        assertEquals(1, successBroadcasts());

        // WeChat announces itself when it starts; AppRegister then registers the app id with it,
        // which WeChat, not being installed here, refuses.
        app().sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        settle();
        List<ShadowLog.LogItem> sdk = ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10");
        assertTrue(sdk.stream().anyMatch(log -> log.msg.startsWith("<init>, appId = null")));
        assertTrue(sdk.stream().anyMatch(log -> log.msg.startsWith("register app failed")));
    }

    @Test
    public void bankCardScreensLeadToTheOperatingLicenceDate() throws Exception {
        BindingBankcardActivity bind = start(new Intent(app(), BindingBankcardActivity.class));
        click(bind, R.id.txt_jumpto_next);
        Activity complete = next(bind);
        click(complete, R.id.txt_jumpto_next);
        Activity code = next(complete);
        click(code, R.id.tv_submit);
        Dialog boxes = ShadowDialog.getLatestDialog();
        ((TextView) boxes.findViewById(R.id.edit_input1)).setText("8");
        assertTrue(boxes.findViewById(R.id.edit_input2).hasFocus());
        click(boxes.findViewById(R.id.txt_ensure_ensure_pay));
        Activity other = next(code);
        click(other, R.id.txt_complete_other_info);
        Activity dates = next(other);
        click(dates, R.id.txt_jumpto_next);
        assertTrue(next(dates) instanceof CompleteReviewOperationalInfoActivity);

        assertFalse(start(new Intent(app(), ChooseGetChashWayActivity.class)).isFinishing());
    }
}
