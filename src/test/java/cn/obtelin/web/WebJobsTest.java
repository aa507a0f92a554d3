/*
 * Plays the web page's side of the app's page bridge under Robolectric. page() hands an action URL
 * to the web view client's shouldOverrideUrlLoading and idles the main looper. answer() and
 * answerJson() then read the last JavaScript the app evaluated, mostly a listenReactCallBack call
 * carrying the action's JSON. Each test opens ZtWebViewActivity, or CommonWebViewActivity, at an
 * H5 path and sends actions. It checks the intents, results, toasts, clipboard, files and stub
 * server state they cause, using fetch() to read what the server stores at a URL. Several actions
 * finish on other threads, hence the waitUntil calls around toasts, started screens and saved
 * files.
 */
package cn.obtelin.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.obtelin.AppTest;
import cn.obtelin.R;
import cn.obtelin.common.app.AppApplication;
import cn.obtelin.common.constant.AppConstant;
import cn.obtelin.common.main.MainActivity;
import cn.obtelin.common.util.FileUtils;
import cn.obtelin.common.util.SharePreferenceUtil;
import cn.obtelin.common.util.UIUtils;
import cn.obtelin.common.webview.CommonWebViewActivity;
import cn.obtelin.common.webview.ZtWebViewActivity;
import cn.obtelin.integral.activity.IntegralActivity;
import cn.obtelin.login.controller.activity.LoginActivity;
import cn.obtelin.mine.controller.activity.BuyMemberFrontActivity;
import cn.obtelin.mine.controller.activity.ForgetPasswordActivity;
import cn.obtelin.mine.controller.activity.MineProfitListActivity;
import cn.obtelin.mine.controller.activity.MineWalletActivity;
import cn.obtelin.mine.controller.activity.PayMembershipFeeActivity;
import cn.obtelin.mine.controller.activity.UploadIdentifyActivity;
import cn.obtelin.payment.activity.CompleteInsuranceCalendarInfoActivity;
import cn.obtelin.payment.activity.PaymentFrontActivity;
import cn.obtelin.service.activity.ApplyOilCardActivity;
import cn.obtelin.service.activity.CardOrderListActvity;
import cn.obtelin.service.activity.ChargeOilCardActivity;
import cn.obtelin.service.activity.ChooseReceiverAddressListActivity;
import cn.obtelin.service.activity.ChooseTransactVehicleActivity;
import cn.obtelin.service.activity.MembershipRenewActivity;
import cn.obtelin.service.activity.MembershipUpdateActivity;
import cn.obtelin.service.activity.MountCompletionChooseCity;
import cn.obtelin.service.activity.MountCompletionInformation1;
import cn.obtelin.service.activity.TruckListActivity;
import cn.obtelin.service.activity.TruckTeamConfirmInfoActivity;
import cn.obtelin.truck.controller.activity.ApplySettleVehicleActivity;
import cn.obtelin.truck.controller.activity.ChooseVehicleInfoActivity;
import cn.obtelin.uservehicleinfo.activity.InfoFrontActivity;
import cn.obtelin.uservehicleinfo.activity.SignaturePanelActivity;
import stubserver.OrderApi;
import stubserver.User;
import stubserver.WebApi;

/**
 * The in-app web pages and the page-to-app bridge. No page runs script under Robolectric, so
 * the tests take the page's part: they send the URLs the page navigates to through the web view's
 * client and read the app's answers from the JavaScript it evaluates.
 */
public class WebJobsTest extends AppTest {

    /**
     * The signed-in tests' user; user() finds its server record by this phone.
     */
    static final String PHONE = "13600000068";
    /** The system's permission request (PackageManager.ACTION_REQUEST_PERMISSIONS). */
    static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";

    // ---- the page's part ----

    /** The page navigates to an action URL; the web view's client hands it to the app. */
    static void page(Activity web, String url) {
        // The client must return true, meaning the app took the URL itself rather than letting the
        // view load it.
        WebView view = web.findViewById(R.id.webview_custom);
        assertTrue(url, shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url));
        // Runs what the app posted to the main looper, so the action's effects are visible when
        // page() returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last JavaScript the app ran in the page. */
    static String answer(Activity web) {
        // Null until the app has evaluated some script; the OCR test waits on that.
        return shadowOf((WebView) web.findViewById(R.id.webview_custom)).getLastEvaluatedJavascript();
    }

    /** The JSON object the app passed to listenReactCallBack. */
    static JsonObject answerJson(Activity web) {
        String js = answer(web);
        assertTrue(js, js.startsWith("listenReactCallBack("));
        // Cuts from the first '{' to the last '}', so the payload must be the outermost braces in
        // the call; the prefix check above guards the call's form.
        return JsonParser.parseString(js.substring(js.indexOf('{'), js.lastIndexOf('}') + 1)).getAsJsonObject();
    }

    static ZtWebViewActivity web(String path) throws ClassNotFoundException {
        // Builds the intent with the activity's own newIntent, so the H5 base plus path is the URL
        // the screen loads.
        return start(ZtWebViewActivity.newIntent(RuntimeEnvironment.getApplication(), AppConstant.H5_TOTAL_URL + path));
    }

    static Intent started(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // getNextStartedActivity consumes the intent, so repeated calls return successive starts,
        // and an empty queue fails here with a message.
        assertNotNull("nothing started", intent);
        return intent;
    }

    static String screen(Intent intent) {
        // Implicit intents, such as browser, call or permission requests, have no component and
        // give null.
        return intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    User user() {
        return server.state().userByPhone(PHONE);
    }

    /** What the server serves at a URL. */
    static byte[] fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Any status but 200 fails with the URL as the message before the body is read.
        assertEquals(url, 200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            return readAll(in);
        }
    }

    static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // read returns -1 at the end; n may be less than the buffer size, so only n bytes are
        // copied each time.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    // ---- the web pages and the bridge ----

    /** The help page of the Mine tab loads, shows its progress and error view and answers the page's 1001. */
    @Test
    public void helpPageLoadsAndTellsThePageWhoIsSignedIn() throws Exception {
        signIn(PHONE);
        MainActivity main = openMain();
        // Index 4 is the Mine tab, whose help row opens the web screen.
        click(tab(main, 4).getView().findViewById(R.id.layout_help));
        ZtWebViewActivity web = next(main);
        WebView view = web.findViewById(R.id.webview_custom);
        String url = shadowOf(view).getLastLoadedUrl();
        assertEquals(AppConstant.H5_TOTAL_URL + "/guide/video", url);
        // The server's page for this path names the path in its title, which shows the URL
        // resolves.
        assertTrue(new String(fetch(url), StandardCharsets.UTF_8).contains("<title>/h5/guide/video</title>"));

        // The page loads: the progress bar shows while it loads.
        WebViewClient client = shadowOf(view).getWebViewClient();
        // No engine loads the page, so the client's callbacks are called directly to drive the
        // progress bar.
        client.onPageStarted(view, url, null);
        assertEquals(View.VISIBLE, web.findViewById(R.id.progress_bar).getVisibility());
        client.onPageFinished(view, url);
        assertEquals(View.GONE, web.findViewById(R.id.progress_bar).getVisibility());
        assertEquals(View.GONE, web.findViewById(R.id.layout_network_error).getVisibility());

        // Four keys are asked for, separated by '|'. The reply holds three entries, so one of the
        // keys yields nothing.
        page(web, "kalaeaction://1001?key=token|token_type|versioncode|khh");
        JsonObject answer = answerJson(web);
        assertEquals("1001", answer.get("action_id").getAsString());
        JsonObject data = answer.getAsJsonObject("data");
        assertEquals(3, data.size());
        // The token handed to the page maps back to the signed-in phone's user on the server.
        assertEquals(PHONE, server.state().userForToken(data.get("token").getAsString()).phone);
        assertEquals("Bearer", data.get("token_type").getAsString());
        assertEquals(AppApplication.getVersionName(), data.get("versioncode").getAsString());

        // A page that fails to load shows the error view.
        client.onReceivedError(view, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", url);
        assertEquals(View.VISIBLE, web.findViewById(R.id.layout_network_error).getVisibility());
    }

    /** Each screen action opens its screen with the values the page gave; links open the browser. */
    @Test
    public void actionsOpenTheirScreensWithThePagesValues() throws Exception {
        String h5 = AppConstant.H5_TOTAL_URL;
        // Each row holds an action URL, the screen it must start, then pairs of extra name and
        // expected value. The check loop steps by two from index 2, and values are compared with
        // equals, so types matter: the coupon JSON's id gives the int 5, not "5". Parameters are
        // joined by '&&', as in the 1007 row, which gives order_number SO7001 and payPrice 99.00.
        Object[][] table = {
                {"kalaeaction://1004?url=" + Uri.encode(h5 + "/news?id=3"), ZtWebViewActivity.class, "strUrl", h5 + "/news?id=3"},
                {"kalaeaction://1004?url=" + Uri.encode(h5 + "/news?city=" + Uri.encode("深圳")), ZtWebViewActivity.class,
                        "strUrl", h5 + "/news?city=" + Uri.encode("深圳")},
                {"kalaeaction://1007?ordernum=SO7001&&price=99.00", PaymentFrontActivity.class, "order_number", "SO7001", "payPrice", "99.00"},
                {"kalaeaction://1009?type=2", InfoFrontActivity.class, "infotype", "2"},
                {"kalaeaction://1010?ordernum=SO7002&&price=5.00&&type=3", InfoFrontActivity.class, "infotype", "3", "ordernum", "SO7002", "price", "5.00"},
                {"kalaeaction://1012", CompleteInsuranceCalendarInfoActivity.class},
                {"kalaeaction://1014?service_id=6&&cityName=" + Uri.encode("深圳市") + "&&cityCode=440300", MountCompletionChooseCity.class,
                        "serviceId", "6", "customerCity", "深圳市", "cityCode", "440300"},
                {"kalaeaction://1018?card_type=OIL_CARD&&order_number=SO7003", ChooseReceiverAddressListActivity.class, "orderNumber", "SO7003"},
                {"kalaeaction://1020?id=7", ChooseTransactVehicleActivity.class, "insId", "7", "type", "1"},
                {"kalaeaction://1022", ForgetPasswordActivity.class},
                {"kalaeaction://1023?scene=" + Uri.encode("过户"), MountCompletionInformation1.class, "serviceId", "6", "scene", "过户"},
                {"http://crmaction:1024/", MineProfitListActivity.class},
                {"kalaeaction://1025", MainActivity.class, "selectIndex", 0},
                {"kalaeaction://1030?scene=renew", MembershipRenewActivity.class, "scene", "renew"},
                {"kalaeaction://1031?scene=upgrade", MembershipUpdateActivity.class, "scene", "upgrade"},
                {"kalaeaction://1034", PayMembershipFeeActivity.class},
                {"kalaeaction://1038?coupon=" + Uri.encode("{\"id\":5,\"title\":\"满100减5\"}"), ChargeOilCardActivity.class, "couponID", 5},
                {"kalaeaction://1039", TruckListActivity.class},
                {"kalaeaction://1041?vehicle_id=3", TruckTeamConfirmInfoActivity.class, "vehicle_id", 3},
                {"kalaeaction://1042", IntegralActivity.class},
                {"kalaeaction://1043", TruckListActivity.class, "isTransfer", true},
                {"kalaeaction://1045?service_id=6&&scene_id=1", BuyMemberFrontActivity.class, "service_id", "6", "scene_id", "1"},
                {"kalaeaction://1046", ApplySettleVehicleActivity.class},
                {"kalaeaction://1122", ApplyOilCardActivity.class},
        };
        ZtWebViewActivity web = web("/service");
        for (Object[] row : table) {
            page(web, (String) row[0]);
            Intent intent = started(web);
            // The action URL is the failure message, so a failing row names itself.
            assertEquals((String) row[0], ((Class<?>) row[1]).getName(), screen(intent));
            for (int i = 2; i < row.length; i += 2) {
                assertEquals((String) row[0], row[i + 1], intent.getExtras().get((String) row[i]));
            }
        }
        // None of these actions closes the page.
        assertFalse(web.isFinishing());

        // Each row pairs an action with the URL the VIEW intent must carry. The 2005 row shows
        // surrounding spaces trimmed; the browseropen form takes what follows url= either raw or
        // encoded.
        String[][] links = {
                {"kalaeaction://1028?url=" + Uri.encode("https://example.org/a?b=1"), "https://example.org/a?b=1"},
                {"kalaeaction://2005?url=" + Uri.encode(" https://example.org/doc.pdf "), "https://example.org/doc.pdf"},
                {"http://browseropen:url=https://example.org/c", "https://example.org/c"},
                {"http://browseropen:url=" + Uri.encode("https://example.org/d?a=1&b=2"), "https://example.org/d?a=1&b=2"},
        };
        for (String[] link : links) {
            page(web, link[0]);
            Intent intent = started(web);
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(link[1], intent.getDataString());
        }
    }

    /** The actions that end the page: close, close with OK or a coupon, go home now or on back. */
    @Test
    public void actionsThatLeaveThePage() throws Exception {
        ZtWebViewActivity web = web("/a");
        // 1008 only closes the page.
        page(web, "kalaeaction://1008");
        assertTrue(web.isFinishing());

        web = web("/agreement/settle");
        page(web, "kalaeaction://1044");
        assertTrue(web.isFinishing());
        // 1044 closes with RESULT_OK for the caller.
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());

        String coupon = "{\"id\":9,\"title\":\"满200减20\"}";
        web = web("/coupons");
        page(web, "kalaeaction://1037?coupon=" + Uri.encode(coupon));
        assertTrue(web.isFinishing());
        // 1037 returns the coupon JSON unchanged as the "result" extra.
        assertEquals(coupon, shadowOf(web).getResultIntent().getStringExtra("result"));

        // A static field that 1011 reads; the assert below shows 1011 cuts it back to the part
        // ending at orderNumber=.
        AppConstant.weixinAlipayCompletePage = AppConstant.H5_TOTAL_URL + "/payback?orderNumber=SO1&type=WECHAT&data=";
        web = web("/payback");
        page(web, "kalaeaction://1011");
        assertEquals(MainActivity.class.getName(), screen(started(web)));
        assertTrue(web.isFinishing());
        assertEquals(AppConstant.H5_TOTAL_URL + "/payback?orderNumber=", AppConstant.weixinAlipayCompletePage);

        web = web("/cards/orders");
        page(web, "kalaeaction://1017?card_type=OIL_CARD");
        Intent orders = started(web);
        // 1017 opens the card orders with the card type and closes the page.
        assertEquals(CardOrderListActvity.class.getName(), screen(orders));
        assertEquals("OIL_CARD", orders.getStringExtra("strCardType"));
        assertTrue(web.isFinishing());

        web = web("/withdraw");
        page(web, "kalaeaction://1121");
        assertEquals(MineWalletActivity.class.getName(), screen(started(web)));
        assertTrue(web.isFinishing());

        // Back closes the page; after 1013 backtohome=1 it goes to the home screen first.
        web = web("/b");
        // Without 1013, back just closes the page and starts nothing.
        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(web.isFinishing());
        assertNull(shadowOf(web).getNextStartedActivity());
        web = web("/c");
        // backtohome=1 keeps the page open and changes what back does: it starts the home screen
        // and then closes.
        page(web, "kalaeaction://1013?backtohome=1");
        assertFalse(web.isFinishing());
        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MainActivity.class.getName(), screen(started(web)));
        assertTrue(web.isFinishing());
    }

    /** 1002/1019/1040 ask a signed-out user to log in (and reload after); signed in, 1040 needs the ID first. */
    @Test
    public void loginAndIdentityGatedActions() throws Exception {
        ZtWebViewActivity web = web("/member");
        WebView view = web.findViewById(R.id.webview_custom);
        // Signed out, each of the three actions sends the user to log in.
        for (String action : new String[]{"1002", "1019?service_id=6", "1040"}) {
            page(web, "kalaeaction://" + action);
            assertEquals(action, LoginActivity.class.getName(), screen(started(web)));
        }
        // The reload count is read before the login result arrives, so the check counts just the
        // reload that result causes.
        int reloads = shadowOf(view).getReloadInvocations();
        Intent login = new Intent(web, LoginActivity.class);
        signIn(PHONE);
        // Delivering the login's RESULT_OK reloads the page once.
        shadowOf(web).receiveResult(login, Activity.RESULT_OK, null);
        assertEquals(reloads + 1, shadowOf(view).getReloadInvocations());

        // Signed in, 1019 opens the order form with the page's service and scene.
        page(web, "kalaeaction://1019?service_id=11&&scene_id=2");
        Intent order = started(web);
        assertEquals(MountCompletionInformation1.class.getName(), screen(order));
        assertEquals("11", order.getStringExtra("serviceId"));
        assertEquals("2", order.getStringExtra("scene"));

        page(web, "kalaeaction://1040");
        Intent upload = started(web);
        assertEquals(UploadIdentifyActivity.class.getName(), screen(upload));
        // A cancelled ID upload leaves the page as it was.
        shadowOf(web).receiveResult(upload, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(web).getNextStartedActivity());
        // A successful upload goes on to vehicle choice, marked as coming from the page.
        shadowOf(web).receiveResult(upload, Activity.RESULT_OK, null);
        Intent pick = started(web);
        assertEquals(ChooseVehicleInfoActivity.class.getName(), screen(pick));
        assertEquals("H5", pick.getStringExtra("fromPage"));
    }

    /** 1005 tells the network state, 1032 copies, 1033 and tel: links call after asking. */
    @Test
    public void networkCopyAndCall() throws Exception {
        ZtWebViewActivity web = web("/contact");
        page(web, "kalaeaction://1005?funcname=onNet");
        // '1' means a network is active; clearing the active network gives '0'.
        assertEquals("listenReactCallBack('onNet','1',0)", answer(web));
        ConnectivityManager connectivity = (ConnectivityManager) web.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        page(web, "kalaeaction://1005?funcname=onNet");
        assertEquals("listenReactCallBack('onNet','0',0)", answer(web));

        page(web, "kalaeaction://1032?copytext=" + Uri.encode("微信号 kefu001"));
        ClipboardManager clipboard = (ClipboardManager) web.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("微信号 kefu001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", lastToast());
        // An empty copy text leaves the clipboard as it was.
        page(web, "kalaeaction://1032?copytext=");
        assertEquals("微信号 kefu001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Without the phone permission the app asks for it; with it, a dialog offers the service line.
        page(web, "kalaeaction://1033?phone_number=4000000000");
        assertEquals(REQUEST_PERMISSIONS, started(web).getAction());
        // While the permission is missing, no call dialog is shown.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        page(web, "kalaeaction://1033?phone_number=4000000000");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        Intent call = started(web);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dialog calls the service line from resources, not the number the page passed.
        assertEquals(web.getString(R.string.service_phone_uri), call.getDataString());

        page(web, "tel:4001234567");
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A tel: link asks with its own number and calls that number.
        assertEquals("确定拨打电话:4001234567?", shadowOf(dialog).getMessage().toString());
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        call = started(web);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4001234567", call.getDataString());
    }

    /** 1015 then 1006: the page has the user sign, the app posts the signature, then signs the order's contract and pays. */
    @Test
    public void signThenPayAnOrder() throws Exception {
        signIn(PHONE);
        // A new unpaid order of 199.00 for service 6.
        OrderApi.Order order = OrderApi.create(server.state(), user(), 6, "黄金会员", new BigDecimal("199.00"));
        ZtWebViewActivity web = web("/agreement/vips?order_number=" + order.orderNumber);

        // Paying before signing: the contract is made, but the server won't sign it without a signature.
        page(web, "kalaeaction://1006?ordernum=" + order.orderNumber + "&&price=199.00");
        // The contract is made, but the server refuses to sign it without a stored signature, so
        // nothing is started.
        waitUntil(() -> "请先完成电子签名".equals(lastToast()));
        assertNull(shadowOf(web).getNextStartedActivity());

        // 1015 asks for the storage permission first, then opens the signature pad, which saves on the phone's storage.
        mountSharedStorage();
        page(web, "kalaeaction://1015");
        assertEquals(REQUEST_PERMISSIONS, started(web).getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        page(web, "kalaeaction://1015");
        // Peek keeps the intent for next() while keeping it to return the pad's result.
        Intent request = shadowOf(web).peekNextStartedActivity();
        assertEquals(SignaturePanelActivity.class.getName(), screen(request));
        SignaturePanelActivity panel = next(web);
        draw(panel.findViewById(R.id.signpaintpanelview_full));
        click(panel, R.id.txt_save_signature);
        Intent drawing = shadowOf(panel).getResultIntent();
        shadowOf(web).receiveResult(request, shadowOf(panel).getResultCode(), drawing);

        JsonObject answer = answerJson(web);
        assertEquals("1015", answer.get("action_id").getAsString());
        byte[] drawn = Files.readAllBytes(new File(drawing.getStringExtra("savepath")).toPath());
        // imgData is the saved file in MIME base64; the decoded length must equal the file's
        // length.
        assertEquals(drawn.length, Base64.getMimeDecoder().decode(answer.getAsJsonObject("data").get("imgData").getAsString()).length);
        WebApi.Web kept = WebApi.of(user());
        waitUntil(() -> !kept.signImage.isEmpty());
        byte[] png = fetch(AppConstant.SERVER + kept.signImage);
        Bitmap stored = BitmapFactory.decodeByteArray(png, 0, png.length);
        // The server stores the signature 93 dp high in pixels.
        assertEquals(UIUtils.dp2Px(93), stored.getHeight());
        // The signature is stored with the app's version code.
        assertEquals(String.valueOf(AppApplication.getVersionCode()), kept.signVersion);

        // Now the order's contract is signed with it and the order goes to payment, unpaid.
        page(web, "kalaeaction://1006?ordernum=" + order.orderNumber + "&&price=199.00");
        waitUntil(() -> shadowOf(web).peekNextStartedActivity() != null);
        Intent pay = started(web);
        assertEquals(PaymentFrontActivity.class.getName(), screen(pay));
        assertEquals(order.orderNumber, pay.getStringExtra("order_number"));
        assertEquals("199.00", pay.getStringExtra("payPrice"));
        // One contract, signed with the stored signature; paying is left to the payment screen, so
        // the order stays unpaid.
        assertEquals(1, kept.contracts.size());
        WebApi.Contract contract = kept.contracts.values().iterator().next();
        assertEquals(order.orderNumber, contract.orderNumber);
        assertEquals(kept.signImage, contract.signImage);
        assertEquals(OrderApi.UNPAID, order.status);
    }

    /** 1006 with a contract number pays at once; a closed order sends the user home; an unknown one is refused. */
    @Test
    public void contractRulesBeforePaying() throws Exception {
        signIn(PHONE);
        ZtWebViewActivity web = web("/orders");
        // A contract number skips the contract step: SO9 goes to payment although the server has
        // no such order.
        page(web, "kalaeaction://1006?ordernum=SO9&&contractnum=HT9&&price=1.00");
        Intent pay = started(web);
        assertEquals(PaymentFrontActivity.class.getName(), screen(pay));
        assertEquals("SO9", pay.getStringExtra("order_number"));

        page(web, "kalaeaction://1006?ordernum=SO404&&price=1.00");
        waitUntil(() -> "订单不存在".equals(lastToast()));

        OrderApi.Order order = OrderApi.create(server.state(), user(), 6, "黄金会员", new BigDecimal("199.00"));
        // An old creation time makes the server treat the order as closed; it cancels the order
        // and the page sends the user home.
        order.createdAt = "2020-01-01 08:00:00";
        page(web, "kalaeaction://1006?ordernum=" + order.orderNumber + "&&price=199.00");
        waitUntil(web::isFinishing);
        assertEquals("订单已关闭，无需签署合同", lastToast());
        assertEquals(MainActivity.class.getName(), screen(started(web)));
        assertEquals(OrderApi.CANCELED, order.status);
    }

    /** 1035: the page has a photo picked; the app compresses it, sends it for OCR and hands what is read back. */
    @Test
    public void photoForOcrIsUploadedAndReturned() throws Exception {
        signIn(PHONE);
        ZtWebViewActivity web = web("/vehicle/info");
        page(web, "kalaeaction://1035?model=vehicle&&card_type=FRONT&&ocr_type=ID_CARD&&action_type=idcard_front");
        // 1035 asks for a picture through an ACTION_GET_CONTENT picker for result.
        Intent picker = shadowOf(web).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(web).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo("id.jpg", 1200, 600, "realname=张三"))));
        // Compression and upload run off the main thread, so the wait lasts until the page is
        // answered.
        waitUntil(() -> answer(web) != null);

        JsonObject answer = answerJson(web);
        assertEquals("1035", answer.get("action_id").getAsString());
        JsonObject result = answer.getAsJsonObject("data");
        assertEquals("idcard_front", result.get("action_type").getAsString());
        // fullpath is the server base followed by the returned path.
        assertEquals(AppConstant.SERVER + result.get("path").getAsString(), result.get("fullpath").getAsString());
        assertEquals("张三", result.getAsJsonObject("cert").get("realname").getAsString());
        byte[] stored = fetch(result.get("fullpath").getAsString());
        // The stored photo keeps its 1200 pixel width.
        assertEquals(1200, BitmapFactory.decodeByteArray(stored, 0, stored.length).getWidth());

        // A page that names no model gets nothing: the picked photo is not sent.
        String before = answer(web);
        page(web, "kalaeaction://1035?ocr_type=ID_CARD&&action_type=idcard_back");
        picker = shadowOf(web).getNextStartedActivityForResult().intent;
        shadowOf(web).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo("back.jpg", 800, 500))));
        // Lets any pending work finish before checking that no new answer came.
        settle();
        assertEquals(before, answer(web));
    }

    /** 1036: the address the user picks in the chooser goes back to the page. */
    @Test
    public void pickedAddressGoesBackToThePage() throws Exception {
        signIn(PHONE);
        FormBody address = new FormBody.Builder()
                .add("consignee", "王五").add("mobile", "13700002222").add("address", "天河路1号")
                .add("province", "广东省").add("province_code", "440000").add("city", "广州市").add("city_code", "440100")
                .add("district", "天河区").add("district_code", "440106")
                .add("town", "石牌街道").add("town_code", "440106001").add("default", "1").build();
        // Saves an address straight through the server's API with the stored bearer token, so the
        // chooser has a row to pick.
        Request saved = new Request.Builder().url(AppConstant.BASE_URL + AppConstant.Post_Add_User_Address)
                .header("Authorization", "Bearer " + SharePreferenceUtil.getLoginResult().second).post(address).build();
        try (Response response = new OkHttpClient().newCall(saved).execute()) {
            assertEquals(200, response.code());
        }

        ZtWebViewActivity web = web("/oilcard/apply");
        page(web, "kalaeaction://1036");
        Intent request = shadowOf(web).peekNextStartedActivity();
        ChooseReceiverAddressListActivity chooser = next(web);
        RecyclerView list = chooser.findViewById(R.id.recycler_choose_addr_list);
        waitUntil(() -> list.getChildCount() > 0);
        click(list.getChildAt(0));
        click(chooser, R.id.tv_done);
        // The chooser's result is handed back, and the app passes the address to the page.
        shadowOf(web).receiveResult(request, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());

        JsonObject answer = answerJson(web);
        assertEquals("1036", answer.get("action_id").getAsString());
        assertEquals("王五", answer.getAsJsonObject("data").get("consignee").getAsString());
        // The district code comes back as sent.
        assertEquals("440106", answer.getAsJsonObject("data").get("district_code").getAsString());
    }

    /** 1021: the page is saved as a picture on the phone's storage and the page is told. */
    @Test
    public void screenshotOfThePageIsSaved() throws Exception {
        mountSharedStorage();
        ZtWebViewActivity web = web("/poster");
        // The page's content size, which a web engine reports when the view is measured unbounded.
        WebView view = web.findViewById(R.id.webview_custom);
        view.setMinimumWidth(360);
        view.setMinimumHeight(640);
        page(web, "kalaeaction://1021?needshare=0&&funcname=onShot");
        // The page is answered at once; the picture is written on another thread.
        assertEquals("listenReactCallBack('onShot',0)", answer(web));
        File shot = new File(FileUtils.createStorageInSD(), "ImageNeedShare.png");
        waitUntil(() -> decodes(shot));
        Bitmap saved = BitmapFactory.decodeFile(shot.getPath());
        // The picture matches the content size set above: 360 by 640.
        assertEquals(360, saved.getWidth());
        assertEquals(640, saved.getHeight());
    }

    /** CommonWebViewActivity (started by nothing in the app) hosts the same bridge in a fragment. */
    @Test
    public void commonWebViewHostRunsTheSameBridge() throws Exception {
        signIn(PHONE);
        OrderApi.Order order = OrderApi.create(server.state(), user(), 6, "黄金会员", new BigDecimal("199.00"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWebViewActivity.class)
                .putExtra("strUrl", AppConstant.H5_TOTAL_URL + "/agreement/vips");
        CommonWebViewActivity host = start(intent);
        // Lets the fragment that holds the web view set up and load.
        settle();
        assertEquals(AppConstant.H5_TOTAL_URL + "/agreement/vips",
                shadowOf((WebView) host.findViewById(R.id.webview_custom)).getLastLoadedUrl());
        page(host, "kalaeaction://1006?ordernum=" + order.orderNumber + "&&price=199.00");
        waitUntil(() -> "请先完成电子签名".equals(lastToast()));
        // The contract is made even though signing is refused, as on the main web screen.
        assertEquals(1, WebApi.of(user()).contracts.size());
        page(host, "kalaeaction://1008");
        assertTrue(host.isFinishing());
    }

    // ---- helpers ----

    /** True once the file holds a whole picture (it is written on another thread). */
    static boolean decodes(File file) {
        try {
            // The file can exist empty or half written while the picture is saved, and decoding
            // then fails or returns null.
            return file.length() > 0 && BitmapFactory.decodeFile(file.getPath()) != null;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** A stroke across the signature pad. */
    static void draw(View pad) {
        // A stroke from (40, 60) through ten moves of 20 across and 8 down, reaching (240, 140) at
        // 100 ms and lifting there at 120 ms.
        long down = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 40, 60, 0));
        for (int i = 1; i <= 10; i++) {
            pad.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, 40 + i * 20, 60 + i * 8, 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, 240, 140, 0));
    }
}
