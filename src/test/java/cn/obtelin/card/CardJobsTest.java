package cn.obtelin.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import cn.obtelin.AppTest;
import cn.obtelin.R;
import cn.obtelin.common.app.AppApplication;
import cn.obtelin.common.constant.AppConstant;
import cn.obtelin.common.main.MainActivity;
import cn.obtelin.common.util.SharePreferenceUtil;
import cn.obtelin.common.webview.ZtWebViewActivity;
import cn.obtelin.mine.controller.activity.AddCardActivity;
import cn.obtelin.payment.activity.PaymentFrontActivity;
import cn.obtelin.service.activity.ApplyCardActivity;
import cn.obtelin.service.activity.ApplyOilCardActivity;
import cn.obtelin.service.activity.ApplyOilCardChargeActivity;
import cn.obtelin.service.activity.CardApplySucceedActivity;
import cn.obtelin.service.activity.CardBindSuccessActivity;
import cn.obtelin.service.activity.CardOrderListActvity;
import cn.obtelin.service.activity.ChargeOilCardActivity;
import cn.obtelin.service.activity.ChargeOilCardConfirmActivity;
import cn.obtelin.service.activity.ChooseOliCardActivity;
import cn.obtelin.service.activity.ChooseReceiverAddressListActivity;
import cn.obtelin.service.activity.ChooseTransactVehicleActivity;
import cn.obtelin.service.activity.CompileCardActivity;
import cn.obtelin.service.activity.ReViewCardActivit;
import cn.obtelin.station.GasStationListActivity;
import cn.obtelin.truck.controller.activity.ChooseVehicleInfoActivity;
import cn.obtelin.uservehicleinfo.activity.VehicleInfoUpdateActivity;
import stubserver.AddressApi;
import stubserver.CardApi;
import stubserver.OrderApi;
import stubserver.Trucks;
import stubserver.User;

/**
 * The cards tab, adding a card, applying for, binding and recharging ETC and oil cards,
 * and the card orders. What other areas' screens would have done first (a truck's licence, an
 * address) goes through those areas' server routes; the card review of the back office through
 * CardApi.issue / reject.
 */
public class CardJobsTest extends AppTest {

    static final String PHONE = "13912345678";

    // ---- helpers ----

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    User user() {
        return server.state().userByPhone(PHONE);
    }

    /** Posts a form to the server as the signed-in app does; the whole answer. */
    static JsonObject post(String path, String... form) throws IOException {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < form.length; i += 2) {
            body.add(form[i], form[i + 1]);
        }
        Request request = new Request.Builder().url(AppConstant.BASE_URL + path).post(body.build())
                .header("Authorization", SharePreferenceUtil.getLoginResult().first + " " + SharePreferenceUtil.getLoginResult().second)
                .build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /** A post that must succeed: its result. */
    static JsonObject api(String path, String... form) throws IOException {
        JsonObject answer = post(path, form);
        assertEquals(answer.toString(), 0, answer.get("code").getAsInt());
        return answer.getAsJsonObject("result");
    }

    /** A post that the server must refuse: its message. */
    static String apiFails(String path, String... form) throws IOException {
        JsonObject answer = post(path, form);
        assertTrue(answer.toString(), answer.get("code").getAsInt() != 0);
        return answer.get("message").getAsString();
    }

    /** A truck with a complete driving licence, as the vehicles screens save it; its id. */
    static String addTruck(String plate) throws IOException {
        return api("/users/vehicle", "frontside", "/files/front.jpg", "backside", "/files/back.jpg",
                "province_abbr", "京", "plate_number", plate, "vin", "LZZ1CLVB8GA12345" + plate.charAt(plate.length() - 1),
                "engine_number", "E" + plate).get("vehicle_id").getAsString();
    }

    /** A delivery address, as the address screen saves it; its id. */
    String addAddress() throws IOException {
        api(AppConstant.Post_Add_User_Address, "consignee", "王师傅", "mobile", PHONE, "province_code", "110000",
                "city_code", "110100", "district_code", "110105", "address", "建国路1号", "default", "1");
        List<AddressApi.Address> addresses = AddressApi.book(user()).addresses;
        return String.valueOf(addresses.get(addresses.size() - 1).addressId);
    }

    /** Applies for an oil card on the truck as the company choice on the home tab does; the card's id. */
    String appliedCard(String vehicleId, String company) throws IOException {
        return api(AppConstant.POST_APPLY_CARD, "type", "OLI_CARD", "vehicle_id", vehicleId,
                "card_company", company, "address_id", addAddress()).get("card_id").getAsString();
    }

    /** An oil card applied for and then issued by the back office; its id. */
    String issuedCard(String vehicleId, String company) throws IOException {
        String cardId = appliedCard(vehicleId, company);
        CardApi.issue(user(), CardApi.of(user()).find(cardId));
        return cardId;
    }

    /** An issued oil card whose number the user bound (as the bind screen does); its id. */
    String boundCard(String vehicleId, String company, String number) throws IOException {
        String cardId = issuedCard(vehicleId, company);
        api(AppConstant.POST_USER_BIND_CARD, "type", "OLI_CARD", "card_number", number, "card_id", cardId);
        return cardId;
    }

    /** A recharge order of the card as the recharge confirmation makes it; its number. */
    static String rechargeOrder(String cardId, int itemId) throws IOException {
        return api(AppConstant.Post_Recharge_Create, "cart_list", "[{\"service_id\":3,\"item_id\":" + itemId + "}]",
                "card_id", cardId).get("order_number").getAsString();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row of a list that shows this text, scrolled into view, or null. */
    static View row(RecyclerView list, String text) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && texts(holder.itemView).contains(text)) {
                return holder.itemView;
            }
        }
        return null;
    }

    /** Waits until the list shows a row with this text; that row. */
    static View waitRow(RecyclerView list, String text) {
        waitUntil(() -> row(list, text) != null);
        return row(list, text);
    }

    /** The row at a position of a list, scrolled into view. */
    static View rowAt(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The screen that the activity asked to open next (past permission requests), or null. */
    static Intent started(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        return intent;
    }

    /** The next screen the activity opened for a result (past permission requests). */
    static IntentForResult forResult(Activity from) {
        IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
        while (next != null && next.intent.getComponent() == null) {
            next = shadowOf(from).getNextStartedActivityForResult();
        }
        assertNotNull("nothing opened for a result", next);
        // It is also the next started screen; take it off that list too.
        Intent started = shadowOf(from).getNextStartedActivity();
        while (started != null && !started.filterEquals(next.intent)) {
            started = shadowOf(from).getNextStartedActivity();
        }
        return next;
    }

    /** Hands the result a finished screen set back to the screen that opened it, as the system does. */
    static void returnResult(Activity to, Intent opened, Activity finished) {
        assertTrue(finished.isFinishing());
        shadowOf(to).receiveResult(opened, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The message of the app's error dialog (card_input_error_dialog). */
    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return ((TextView) dialog.findViewById(R.id.txt_dialog_content)).getText().toString();
    }

    /** Taps entry i of the home tab's service grid. */
    static void tapHomeEntry(MainActivity main, int i) {
        GridView grid = tab(main, 0).getView().findViewById(R.id.grid_service);
        waitUntil(() -> grid.getChildCount() > i);
        grid.performItemClick(grid.getChildAt(i), i, i);
        idle();
    }

    /** The cards tab's footer, once the cards have loaded: "add card". */
    static AddCardActivity openAddCard(MainActivity main) throws ClassNotFoundException {
        RecyclerView cards = tab(main, 1).getView().findViewById(R.id.recycler);
        waitUntil(() -> cards.getAdapter().getItemCount() > 0);
        click(rowAt(cards, cards.getAdapter().getItemCount() - 1));
        return next(main);
    }

    /** Picks the address row and confirms, as on the address list. */
    static void chooseAddress(Activity addresses) {
        click(waitRow(addresses.findViewById(R.id.recycler_choose_addr_list), "北京市北京市朝阳区建国路1号"));
        click(addresses, R.id.tv_done);
    }

    // ---- the jobs ----

    /** The cards tab asks to log in; signed in it shows the member card and the bound oil cards. */
    @Test
    public void cardsTabShowsMemberAndOilCards() throws Exception {
        MainActivity main = openMain();
        View cards = tab(main, 1).getView();
        assertEquals(View.VISIBLE, cards.findViewById(R.id.layout_goto_login).getVisibility());

        signIn(PHONE);
        String truck = addTruck("A12345");
        String cardId = boundCard(truck, "OLI_PEC", "1000113100012345678");
        user().levelId = 2;
        user().bonus = new BigDecimal("12.5");
        tab(main, 0);
        cards = tab(main, 1).getView();
        RecyclerView list = cards.findViewById(R.id.recycler);
        View member = waitRow(list, "会员卡 黄金会员");
        assertTrue(texts(member).contains("12.50"));
        View oil = row(list, "加油卡 中石化");
        assertEquals(Arrays.asList("加油卡 中石化", "NO.1000113100012345678", "上次充值0元", "京A12345", "充值"), texts(oil));

        click(oil.findViewById(R.id.card_withdraw_charge));
        Intent charge = started(main);
        assertEquals(ChargeOilCardActivity.class.getName(), charge.getComponent().getClassName());
        assertEquals(truck, charge.getStringExtra("vehicle_id"));
        assertEquals(cardId, charge.getStringExtra("card_id"));
        // The footer opens the add-card screen.
        click(rowAt(list, list.getAdapter().getItemCount() - 1));
        assertEquals(AddCardActivity.class.getName(), started(main).getComponent().getClassName());
    }

    /** The add-card screen lists the types; each type opens its own screen, a blocked one only its tip. */
    @Test
    public void addCardByType() throws Exception {
        signIn(PHONE);
        MainActivity main = openMain();
        AddCardActivity add = openAddCard(main);
        RecyclerView types = add.findViewById(R.id.rv_data);
        assertTrue(texts(waitRow(types, "联名信用卡")).contains("即将开放，敬请期待"));

        click(row(types, "联名信用卡").findViewById(R.id.item_root));
        assertEquals("即将开放，敬请期待", lastToast());
        assertNull(started(add));
        click(row(types, "油卡").findViewById(R.id.item_root));
        assertEquals(ApplyOilCardActivity.class.getName(), started(add).getComponent().getClassName());
        click(row(types, "加油").findViewById(R.id.item_root));
        assertEquals(GasStationListActivity.class.getName(), started(add).getComponent().getClassName());
        click(row(types, "ETC卡").findViewById(R.id.item_root));
        Intent web = started(add);
        assertEquals(ZtWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(AppConstant.H5_TOTAL_URL + "/smallprogram/etcApply", web.getStringExtra("strUrl"));
    }

    /**
     * The ETC intro and application: from the home tab's ETC entry the user applies, agrees to the
     * notice, picks a truck and the address; the application is submitted and the ETC success
     * page leads back to the home tab.
     */
    @Test
    public void etcIntroFromHomeTabToSubmittedApplication() throws Exception {
        signIn(PHONE);
        String truck = addTruck("B23456");
        addAddress();
        MainActivity main = openMain();
        tapHomeEntry(main, 0);
        ApplyCardActivity intro = next(main);
        assertEquals("申请专属ETC", text(intro, R.id.txt_apply_card_content));
        click(intro, R.id.txt_apply_card_content);
        ChooseTransactVehicleActivity choose = next(intro);
        assertTrue(intro.isFinishing());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.txt_enter_btn));
        RecyclerView trucks = choose.findViewById(R.id.recycler_transact_cehicle_list);
        click(choose, R.id.txt_add_vehicle);
        assertEquals("请选择车辆", lastToast());
        click(waitRow(trucks, "京B23456"));
        click(choose, R.id.txt_add_vehicle);
        ChooseReceiverAddressListActivity addresses = next(choose);
        assertEquals("ETC_CARD", addresses.getIntent().getStringExtra("cardType"));
        assertEquals(truck, addresses.getIntent().getStringExtra("vehicleId"));
        chooseAddress(addresses);
        CardApplySucceedActivity done = next(addresses);
        assertEquals("你申请的ETC服务已成功提交。", text(done, R.id.txt_apply_title));
        CardApi.Card card = CardApi.of(user()).current(Integer.parseInt(truck), "ETC_CARD");
        assertEquals(CardApi.AUDIT_IN, card.status);
        assertEquals(Trucks.HANDLING, Trucks.find(user(), Integer.parseInt(truck)).status(2));

        click(done, R.id.btn_card_recharge);
        Intent home = started(done);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(0, home.getIntExtra("selectIndex", -1));
        // The truck now has an ETC card: the truck list marks it done and it can't be picked.
        ChooseTransactVehicleActivity again = start(new Intent(main, ChooseTransactVehicleActivity.class).putExtra("cardType", "ETC_CARD"));
        View row = waitRow(again.findViewById(R.id.recycler_transact_cehicle_list), "已办理");
        click(row);
        click(again, R.id.txt_add_vehicle);
        assertEquals("请选择车辆", lastToast());
    }

    /**
     * The apply list offers "bind" for an issued card; the number must be entered twice the
     * same; once bound, the success page shows the truck, company and number and leads to recharge.
     */
    @Test
    public void bindOilCardNumberEnteredTwice() throws Exception {
        signIn(PHONE);
        String truck = addTruck("C34567");
        String cardId = issuedCard(truck, "OLI_PEC");
        MainActivity main = openMain();
        AddCardActivity add = openAddCard(main);
        click(waitRow(add.findViewById(R.id.rv_data), "油卡").findViewById(R.id.item_root));
        ApplyOilCardActivity apply = next(add);
        View row = waitRow(apply.findViewById(R.id.recycler_view), "去绑卡");
        assertTrue(texts(row).contains("京C34567"));
        click(row.findViewById(R.id.tv_card_status));
        CompileCardActivity bind = next(apply);
        assertEquals("绑定油卡", text(bind, R.id.txt_card_title));

        ((TextView) bind.findViewById(R.id.edit_card_num)).setText("1000113100098765432");
        ((TextView) bind.findViewById(R.id.edit_card_num2)).setText("1000113100098765423");
        click(bind, R.id.txt_enter_card_num);
        assertEquals("两次输入不一致", dialogText());
        settle();
        assertEquals(CardApi.AUDIT_SUCCESS, CardApi.of(user()).find(cardId).status);

        ((TextView) bind.findViewById(R.id.edit_card_num2)).setText(" 1000113100098765432 ");
        click(bind, R.id.txt_enter_card_num);
        CardBindSuccessActivity bound = next(bind);
        assertEquals("京C34567", text(bound, R.id.tv_truck_number));
        assertEquals("油卡 - 中石化", text(bound, R.id.tv_company));
        assertEquals("1000113100098765432", text(bound, R.id.tv_card_number));
        CardApi.Card card = CardApi.of(user()).find(cardId);
        assertEquals(CardApi.CARD_ALREADY, card.status);
        assertEquals("1000113100098765432", card.cardNumber);
        assertEquals(Trucks.INUSE, Trucks.find(user(), Integer.parseInt(truck)).status(3));

        click(bound, R.id.txt_recharge);
        Intent charge = started(bound);
        assertEquals(ChargeOilCardActivity.class.getName(), charge.getComponent().getClassName());
        assertEquals(truck, charge.getStringExtra("vehicle_id"));
        assertEquals(cardId, charge.getStringExtra("card_id"));
        assertTrue(bound.isFinishing());
    }

    /**
     * The cards tab's "recharge" opens the card with its amounts (the first-recharge offer
     * tagged); "done" asks for an amount, then opens the confirmation with the chosen one.
     */
    @Test
    public void rechargeOilCardFromCardsTab() throws Exception {
        signIn(PHONE);
        String truck = addTruck("D45678");
        String cardId = boundCard(truck, "OLI_PET", "9030000012345678");
        MainActivity main = openMain();
        View row = waitRow(tab(main, 1).getView().findViewById(R.id.recycler), "加油卡 中石油");
        click(row.findViewById(R.id.card_withdraw_charge));
        ChargeOilCardActivity charge = next(main);
        waitUntil(() -> text(charge, R.id.oil_number).startsWith("卡号"));
        assertEquals("卡号 9030000012345678", text(charge, R.id.oil_number));
        assertEquals("京D45678", text(charge, R.id.truck_number));
        assertEquals("中石油", text(charge, R.id.oil_card_brand));
        RecyclerView amounts = charge.findViewById(R.id.recycler_charge);
        View first = waitRow(amounts, "100元");
        assertTrue(texts(first).contains("首充特惠"));
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_bargain).getVisibility());
        assertEquals(6, amounts.getAdapter().getItemCount());

        click(charge, R.id.tv_done);
        assertEquals("请选择充值金额", dialogText());
        click(row(amounts, "500元"));
        click(charge, R.id.tv_done);
        Intent confirm = started(charge);
        assertEquals(ChargeOilCardConfirmActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals("京D45678", confirm.getStringExtra("truckNumber"));
        assertEquals(cardId, confirm.getStringExtra("cardId"));
        assertEquals(truck, confirm.getStringExtra("vehicleId"));
        assertEquals(490, confirm.getIntExtra("selectDiscountPrice", 0));
        assertEquals(500, confirm.getIntExtra("selectPrice", 0));
        assertEquals(302, confirm.getIntExtra("selectItem", 0));
        assertEquals("[{\"service_id\":3,\"item_id\":302,\"service_region_id\":0}]", confirm.getStringExtra("cartList"));
    }

    /**
     * A member sees the bonus of the amount, a new user's coupon adds its extra to what
     * reaches the card; submitting creates the unpaid order and opens payment with its number and
     * price.
     */
    @Test
    public void confirmRechargeWithCouponAndBonusCreatesUnpaidOrder() throws Exception {
        signIn(PHONE);
        String truck = addTruck("E56789");
        String cardId = boundCard(truck, "OLI_PEC", "1000113100055555555");
        user().levelId = 2;
        ChargeOilCardActivity charge = start(ChargeOilCardActivity.newIntent(app(), truck, cardId));
        click(waitRow(charge.findViewById(R.id.recycler_charge), "500元"));
        waitUntil(() -> text(charge, R.id.oil_number).startsWith("卡号"));
        click(charge, R.id.tv_done);
        ChargeOilCardConfirmActivity confirm = next(charge);
        assertEquals("中石化油卡充值", text(confirm, R.id.tv_company));
        assertEquals("京E56789", text(confirm, R.id.tv_truck_number));
        assertEquals("¥490", text(confirm, R.id.tv_price));
        waitUntil(() -> confirm.findViewById(R.id.tv_bonus).getVisibility() == View.VISIBLE
                && confirm.findViewById(R.id.layout_coupon).getVisibility() == View.VISIBLE);
        assertEquals("根据您的会员等级，完成支付后可得 4.90元 “返还消费”。", text(confirm, R.id.tv_bonus));
        assertEquals("1 可用 >>", text(confirm, R.id.coupon_count));

        click(confirm, R.id.layout_coupon);
        IntentForResult picker = forResult(confirm);
        assertEquals(ZtWebViewActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(AppConstant.H5_M_URL + "/pages/coupon/show/show?service_id=3", picker.intent.getStringExtra("strUrl"));
        // The coupon page hands back the coupon the user tapped (web action 1037).
        shadowOf(confirm).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("result", "{\"id\":1}"));
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.layout_relay).getVisibility());
        assertEquals("新用户油卡充值加赠券", text(confirm, R.id.coupon_percent));
        assertEquals("+¥9.8", text(confirm, R.id.coupon_money));
        assertEquals("¥509.8", text(confirm, R.id.tv_relay));

        click(confirm, R.id.tv_submit);
        Intent pay = next(confirm).getIntent();
        String number = pay.getStringExtra("order_number");
        assertEquals("OLI_CARD", pay.getStringExtra("strCardType"));
        assertEquals("490", pay.getStringExtra("payPrice"));
        OrderApi.Order order = OrderApi.find(server.state(), number);
        assertEquals(OrderApi.UNPAID, order.status);
        assertEquals("490.00", order.payableAmount.setScale(2).toPlainString());
        assertEquals("中石化油卡充值500元", order.serviceTitle);
        assertEquals(number, user().coupons.get(0).usedByOrder);
        assertEquals("509.80", CardApi.of(user()).recharges.get(number).credit.setScale(2).toPlainString());
        // Nothing was paid, so nothing reached the card.
        assertNull(CardApi.of(user()).find(cardId).lastRecharge);
    }

    /**
     * The home tab's company choice opens the apply list of the trucks per company; applying
     * takes the notes, the address picked on the address list, and opens the first top-up of the
     * new card.
     */
    @Test
    public void applyForOilCard() throws Exception {
        signIn(PHONE);
        String truck = addTruck("F67890");
        String address = addAddress();
        MainActivity main = openMain();
        tapHomeEntry(main, 3);
        ApplyOilCardActivity apply = next(main);
        View row = waitRow(apply.findViewById(R.id.recycler_view), "京F67890");
        assertEquals(Arrays.asList("京F67890", "车辆信息审核通过", "申请油卡"), texts(row));
        click(row(apply.findViewById(R.id.recyclerCardCompany), "中石油").findViewById(R.id.frame_select));
        click(waitRow(apply.findViewById(R.id.recycler_view), "申请油卡").findViewById(R.id.tv_card_status));
        settle();
        Fragment submit = apply.getSupportFragmentManager().findFragmentByTag("ApplyOidCardSubmitFragment");
        click(submit.getView().findViewById(R.id.tv_submit));
        IntentForResult pick = forResult(apply);
        ChooseReceiverAddressListActivity addresses = start(pick.intent);
        chooseAddress(addresses);
        returnResult(apply, pick.intent, addresses);

        ApplyOilCardChargeActivity first = next(apply);
        assertTrue(apply.isFinishing());
        assertEquals("中石油", text(first, R.id.tv_company));
        CardApi.Card card = CardApi.of(user()).current(Integer.parseInt(truck), "OLI_CARD");
        assertEquals(CardApi.AUDIT_IN, card.status);
        assertEquals("OLI_PET", card.company);
        assertEquals(address, card.addressId);
        assertEquals(card.cardId, first.getIntent().getStringExtra("cardId"));
        assertEquals(Trucks.HANDLING, Trucks.find(user(), Integer.parseInt(truck)).status(3));

        click(first, R.id.tv_submit);
        assertEquals("请选择充值金额", dialogText());
        click(waitRow(first.findViewById(R.id.recycler_view), "1000元"));
        click(first, R.id.tv_submit);
        Intent confirm = started(first);
        assertEquals(ChargeOilCardConfirmActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals(address, confirm.getStringExtra("addressID"));
        assertEquals(980, confirm.getIntExtra("selectDiscountPrice", 0));
    }

    /**
     * "Change card" on the recharge page lists my oil cards by company; a card under review
     * only says so, one in use goes back to recharge.
     */
    @Test
    public void chooseAmongMyOilCards() throws Exception {
        signIn(PHONE);
        String truck1 = addTruck("G11111");
        String truck2 = addTruck("G22222");
        String inUse = boundCard(truck1, "OLI_PEC", "1000113100066666666");
        appliedCard(truck2, "OLI_PET");
        MainActivity main = openMain();
        click(waitRow(tab(main, 1).getView().findViewById(R.id.recycler), "加油卡 中石化").findViewById(R.id.card_withdraw_charge));
        ChargeOilCardActivity charge = next(main);
        click(charge, R.id.tv_change_oil_card);
        ChooseOliCardActivity choose = next(charge);
        RecyclerView list = choose.findViewById(R.id.recycler_card_list);
        assertEquals(Arrays.asList("京G11111", "中石化", "1000113100066666666", "加油"), texts(waitRow(list, "京G11111")));
        assertEquals(Arrays.asList("京G22222", "中石油", "审油卡核中", "油卡审核中"), texts(row(list, "京G22222")));
        LinearLayout tabs = choose.findViewById(R.id.layout_company);
        assertEquals(Arrays.asList("全部", "中石化", "中石油"), texts(tabs));
        click(tabs.getChildAt(2));
        assertEquals(1, list.getAdapter().getItemCount());
        click(row(list, "京G22222").findViewById(R.id.txt_recharge));
        assertEquals("审油卡核中", lastToast());
        click(tabs.getChildAt(0));
        click(row(list, "京G11111").findViewById(R.id.txt_recharge));
        Intent again = started(choose);
        assertEquals(ChargeOilCardActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(inUse, again.getStringExtra("card_id"));
        assertTrue(choose.isFinishing());
    }

    /**
     * The home tab's recharge records list my orders; an unpaid recharge opens its detail
     * with "pay", which opens payment; a lapsed one is void. The card order list (web action
     * 1017) opens the web detail and goes back to the main screen.
     */
    @Test
    public void cardOrdersRecordsAndDetail() throws Exception {
        signIn(PHONE);
        String cardId = boundCard(addTruck("H12345"), "OLI_PEC", "1000113100077777777");
        String old = rechargeOrder(cardId, 301);
        OrderApi.find(server.state(), old).createdAt = "2020-01-01 08:00:00";
        String number = rechargeOrder(cardId, 303);
        MainActivity main = openMain();
        tapHomeEntry(main, 4);
        Activity records = next(main);
        RecyclerView list = records.findViewById(R.id.recycler_recharge_list);
        View unpaid = waitRow(list, "中石化油卡充值1000元");
        String created = OrderApi.find(server.state(), number).createdAt;
        assertEquals(Arrays.asList("中石化油卡充值1000元", "待支付", created, "￥980.00"), texts(unpaid));
        assertTrue(texts(row(list, "中石化油卡充值100元")).contains("已取消"));

        click(unpaid);
        Activity detail = next(records);
        assertEquals("油卡充值", text(detail, R.id.txt_card_order_title));
        assertEquals(detail.getString(R.string.un_payed), text(detail, R.id.txt_card_order_status));
        assertEquals("￥980.00", text(detail, R.id.txt_order_price));
        assertEquals(created, text(detail, R.id.txt_order_date));
        click(detail, R.id.txt_order_pay);
        Intent pay = started(detail);
        assertEquals(PaymentFrontActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(number, pay.getStringExtra("order_number"));
        assertEquals("OLI_CARD", pay.getStringExtra("strCardType"));
        assertEquals("980.00", pay.getStringExtra("payPrice"));

        click(row(list, "中石化油卡充值100元"));
        Activity lapsed = next(records);
        assertEquals("作废", text(lapsed, R.id.txt_card_order_status));
        assertEquals(View.GONE, lapsed.findViewById(R.id.txt_order_pay).getVisibility());

        Activity orders = start(new Intent(main, CardOrderListActvity.class));
        click(waitRow(orders.findViewById(R.id.recycler_service_order_list), "中石化油卡充值1000元"));
        assertEquals(AppConstant.H5_TOTAL_URL + "/orderDetail?id=" + number, started(orders).getStringExtra("strUrl"));
        click(orders, R.id.iv_back_page);
        assertEquals(MainActivity.class.getName(), started(orders).getComponent().getClassName());
        assertTrue(orders.isFinishing());
    }

    // ---- the rules these jobs rest on ----

    /**
     * The oil card intro asks a logged-out user to log in first, then goes on to the trucks,
     * whose notice names the customer service; the picked truck opens the oil card application.
     */
    @Test
    public void oilIntroAsksToLogInThenPicksTruck() throws Exception {
        MainActivity main = openMain();
        tapHomeEntry(main, 1);
        ApplyCardActivity intro = next(main);
        assertEquals("申请专属油卡", text(intro, R.id.txt_apply_card_content));
        assertEquals(View.VISIBLE, intro.findViewById(R.id.oli_head_layout).getVisibility());
        click(intro, R.id.txt_apply_card_content);
        IntentForResult login = forResult(intro);
        assertEquals(101, login.requestCode);
        signIn(PHONE);
        String truck = addTruck("J12345");
        shadowOf(intro).receiveResult(login.intent, Activity.RESULT_OK, null);
        ChooseTransactVehicleActivity choose = next(intro);
        Dialog notice = ShadowDialog.getLatestDialog();
        waitUntil(() -> "小安".equals(((TextView) notice.findViewById(R.id.txt_server_name)).getText().toString()));
        assertEquals("truck_service_01", ((TextView) notice.findViewById(R.id.txt_server_weixin)).getText().toString());
        click(notice.findViewById(R.id.txt_enter_btn));
        click(waitRow(choose.findViewById(R.id.recycler_transact_cehicle_list), "京J12345"));
        click(choose, R.id.txt_add_vehicle);
        ApplyOilCardActivity apply = next(choose);
        assertEquals(truck, apply.getIntent().getStringExtra("vehicle_id"));
        assertEquals(1, ((RecyclerView) waitRow(apply.findViewById(R.id.recycler_view), "京J12345").getParent()).getAdapter().getItemCount());
    }

    /** The apply list shows each truck's card: reviewing, turned down with the reason, or taken at the other company. */
    @Test
    public void applyListShowsCardStatesAndRefusesIncompleteLicence() throws Exception {
        signIn(PHONE);
        String reviewing = addTruck("K11111");
        String rejected = addTruck("K22222");
        api("/users/vehicle", "frontside", "/files/front.jpg", "backside", "/files/back.jpg",
                "province_abbr", "津", "plate_number", "K33333");
        appliedCard(reviewing, "OLI_PEC");
        String turnedDown = appliedCard(rejected, "OLI_PEC");
        CardApi.reject(user(), CardApi.of(user()).find(turnedDown), "行驶证照片不清晰");

        ApplyOilCardActivity apply = start(ApplyOilCardActivity.newIntent(app()));
        RecyclerView list = apply.findViewById(R.id.recycler_view);
        assertEquals(Arrays.asList("京K11111", "车辆信息审核通过", "油卡申请中"), texts(waitRow(list, "京K11111")));
        assertEquals(Arrays.asList("京K22222", "车辆信息审核通过", "重新申请", "行驶证照片不清晰"), texts(row(list, "京K22222")));
        assertEquals(Arrays.asList("津K33333", "车辆信息未审核", "申请油卡"), texts(row(list, "津K33333")));
        click(row(apply.findViewById(R.id.recyclerCardCompany), "中石油").findViewById(R.id.frame_select));
        waitUntil(() -> texts(row(list, "京K11111")).contains("已办卡"));
        assertTrue(texts(row(list, "京K11111")).contains("已办理中石化油卡"));

        // A truck whose licence is not complete can't get a card: the server says why.
        click(row(list, "津K33333").findViewById(R.id.tv_card_status));
        settle();
        click(apply.getSupportFragmentManager().findFragmentByTag("ApplyOidCardSubmitFragment").getView().findViewById(R.id.tv_submit));
        IntentForResult pick = forResult(apply);
        ChooseReceiverAddressListActivity addresses = start(pick.intent);
        chooseAddress(addresses);
        returnResult(apply, pick.intent, addresses);
        waitUntil(() -> "请先补全该车辆的行驶证信息".equals(lastToast()));
        assertFalse(apply.isFinishing());
        assertEquals(2, CardApi.of(user()).list.size());
    }

    /**
     * The bind screen's checks: empty entries, a number of the wrong form, a card still under review, and a
     * number bound to another card; the ETC card of the Truck tab binds by its truck alone.
     */
    @Test
    public void bindChecksEntriesNumberAndCardState() throws Exception {
        signIn(PHONE);
        String truck = addTruck("L12345");
        api(AppConstant.Post_Card_Submit, "type", "ETC_CARD", "vehicle_id", truck, "reaudit", "0");
        CompileCardActivity bind = start(new Intent(app(), CompileCardActivity.class)
                .putExtra("type", "ETC_CARD").putExtra("vehicleId", truck));
        assertFalse("绑定油卡".equals(text(bind, R.id.txt_card_title)));
        TextView first = bind.findViewById(R.id.edit_card_num);
        TextView second = bind.findViewById(R.id.edit_card_num2);
        click(bind, R.id.txt_enter_card_num);
        assertEquals("请输入卡号", lastToast());
        first.setText("11010000000000000001");
        click(bind, R.id.txt_enter_card_num);
        assertEquals("请输入确认卡号", lastToast());
        second.setText("1101");
        click(bind, R.id.txt_enter_card_num);
        assertEquals("两次输入不一致", dialogText());
        first.setText("1101");
        click(bind, R.id.txt_enter_card_num);
        waitUntil(() -> "卡号应为16至20位数字".equals(lastToast()));
        first.setText("11010000000000000001");
        second.setText("11010000000000000001");
        click(bind, R.id.txt_enter_card_num);
        waitUntil(() -> "卡片审核中，收到卡片后再绑定".equals(lastToast()));

        CardApi.Card card = CardApi.of(user()).current(Integer.parseInt(truck), "ETC_CARD");
        CardApi.issue(user(), card);
        assertEquals(Trucks.UNBIND, Trucks.find(user(), Integer.parseInt(truck)).status(2));
        click(bind, R.id.txt_enter_card_num);
        CardBindSuccessActivity bound = next(bind);
        assertEquals("11010000000000000001", text(bound, R.id.tv_card_number));
        assertEquals(CardApi.CARD_ALREADY, card.status);
        assertEquals(Trucks.INUSE, Trucks.find(user(), Integer.parseInt(truck)).status(2));
        // The same number can't go on another card.
        String other = issuedCard(addTruck("L54321"), "OLI_PET");
        assertEquals("该卡号已被绑定", apiFails(AppConstant.POST_USER_BIND_CARD, "type", "OLI_CARD",
                "card_number", "11010000000000000001", "card_id", other));
    }

    /**
     * The recharge page's order of checks: no truck offers to add one; a truck without a bound card asks to
     * apply or bind; the truck's own page says its card state and applies for that truck.
     */
    @Test
    public void rechargeNeedsTruckAndBoundCard() throws Exception {
        signIn(PHONE);
        ChargeOilCardActivity charge = start(ChargeOilCardActivity.newIntent(app()));
        waitUntil(() -> charge.findViewById(R.id.layout_no_oil_card).getVisibility() == View.VISIBLE);
        settle();
        click(charge, R.id.tv_done);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit));
        Intent addTruck = started(charge);
        assertEquals(ChooseVehicleInfoActivity.class.getName(), addTruck.getComponent().getClassName());
        assertEquals(4, addTruck.getIntExtra("prepage", 0));
        assertTrue(charge.isFinishing());

        String truck = addTruck("M12345");
        ChargeOilCardActivity again = start(ChargeOilCardActivity.newIntent(app()));
        waitUntil(() -> AppApplication.getTruckCount() == 1);
        click(again, R.id.tv_done);
        assertEquals("车辆未绑定油卡，请点击\"申请/绑定油卡\"", dialogText());

        ChargeOilCardActivity forTruck = start(ChargeOilCardActivity.newIntent(app(), truck, ChargeOilCardActivity.FromPage.TRUCK_FRAGMENT));
        waitUntil(() -> "未办理油卡".equals(text(forTruck, R.id.oil_number)));
        assertEquals("京M12345", text(forTruck, R.id.truck_number));
        click(forTruck, R.id.tv_done);
        assertEquals("该车没有绑定油卡", dialogText());
        click(forTruck, R.id.iv_apply_oil_card);
        Intent apply = started(forTruck);
        assertEquals(ApplyOilCardActivity.class.getName(), apply.getComponent().getClassName());
        assertEquals(truck, apply.getStringExtra("vehicle_id"));
    }

    /** The first-recharge offer goes once a card has a recharge order; a coupon needs its minimum amount. */
    @Test
    public void firstRechargeOfferOnlyOnceAndCouponMinimum() throws Exception {
        signIn(PHONE);
        String truck = addTruck("N12345");
        String cardId = boundCard(truck, "OLI_PEC", "1000113100088888888");
        assertEquals("未达到优惠券的使用金额", apiFails(AppConstant.Post_Recharge_Create,
                "cart_list", "[{\"service_id\":3,\"item_id\":301}]", "card_id", cardId, "coupon_id", "1"));
        rechargeOrder(cardId, 301);

        ChargeOilCardActivity charge = start(ChargeOilCardActivity.newIntent(app(), truck, cardId));
        RecyclerView amounts = charge.findViewById(R.id.recycler_charge);
        waitRow(amounts, "500元");
        settle();
        assertEquals(5, amounts.getAdapter().getItemCount());
        assertEquals("首充优惠仅限油卡第一次充值", apiFails(AppConstant.Post_Recharge_Create,
                "cart_list", "[{\"service_id\":3,\"item_id\":301}]", "card_id", cardId));
    }

    /** A chosen amount that the list no longer offers when the screen comes back is dropped. */
    @Test
    public void chosenFirstRechargeGoneAfterReturnAsksAgain() throws Exception {
        signIn(PHONE);
        String truck = addTruck("N23456");
        String cardId = boundCard(truck, "OLI_PEC", "1000113100099999999");
        ActivityController<ChargeOilCardActivity> controller = Robolectric.buildActivity(ChargeOilCardActivity.class,
                ChargeOilCardActivity.newIntent(app(), truck, cardId)).setup();
        ChargeOilCardActivity charge = controller.get();
        RecyclerView amounts = charge.findViewById(R.id.recycler_charge);
        waitUntil(() -> text(charge, R.id.oil_number).startsWith("卡号"));
        settle();
        click(waitRow(amounts, "100元"));
        // The first recharge is ordered meanwhile; back on this screen the offer is gone.
        rechargeOrder(cardId, 301);
        controller.pause().resume();
        waitUntil(() -> amounts.getAdapter().getItemCount() == 5);
        settle();
        click(charge, R.id.tv_done);
        assertEquals("请选择充值金额", dialogText());
    }

    /**
     * After an oil card application (as the older ID-card flow submits it, without a
     * truck), the first top-up needs an amount and then opens payment for the new card's order.
     */
    @Test
    public void firstTopUpAfterOilApplication() throws Exception {
        signIn(PHONE);
        String truck = addTruck("P12345");
        api(AppConstant.Post_Card_Submit, "type", "OLI_CARD", "reaudit", "0");
        assertEquals("该车辆已申请油卡", apiFails(AppConstant.Post_Card_Submit, "type", "OLI_CARD", "reaudit", "0"));
        CardApplySucceedActivity done = start(new Intent(app(), CardApplySucceedActivity.class).putExtra("cardType", "OLI_CARD"));
        assertEquals("你申请的油卡服务已成功提交。", text(done, R.id.txt_apply_title));
        assertEquals("充值", text(done, R.id.btn_card_recharge));
        RecyclerView amounts = done.findViewById(R.id.recycler_service_price_list);
        View first = waitRow(amounts, "100元");
        assertTrue(texts(first).contains("首充特惠"));
        click(done, R.id.btn_card_recharge);
        assertEquals("请选择充值金额", dialogText());
        click(first);
        click(done, R.id.btn_card_recharge);
        Intent pay = next(done).getIntent();
        assertEquals("OLI_CARD", pay.getStringExtra("strCardType"));
        assertEquals("90", pay.getStringExtra("payPrice"));
        OrderApi.Order order = OrderApi.find(server.state(), pay.getStringExtra("order_number"));
        assertEquals(OrderApi.UNPAID, order.status);
        assertEquals("90.00", order.payableAmount.setScale(2).toPlainString());
        CardApi.Card card = CardApi.of(user()).current(Integer.parseInt(truck), "OLI_CARD");
        assertEquals(card.cardId, CardApi.of(user()).recharges.get(order.orderNumber).cardId);
    }

    /**
     * On the trucks tab, an ETC card under review opens the review page with the truck applied
     * with; without the truck's plate the page offers to upload the licence again.
     */
    @Test
    public void reviewPageShowsTruckOrOffersReupload() throws Exception {
        signIn(PHONE);
        api(AppConstant.Post_Card_Submit, "type", "ETC_CARD", "vehicle_id", addTruck("A12345"));
        MainActivity main = openMain();
        RecyclerView trucks = tab(main, 3).getView().findViewById(R.id.recycler_vehicleln_list);
        LinearLayout services = waitRow(trucks, "办理中").findViewById(R.id.layout_service_list);
        click(services.getChildAt(0).findViewById(R.id.txt_transact_status));
        assertEquals("卡片核中", lastToast());
        Activity etc = next(main);
        assertEquals("申请车辆信息：\n京 A12345", text(etc, R.id.txt_apply_car_info));
        assertEquals(View.GONE, etc.findViewById(R.id.txt_afresh_upload).getVisibility());

        Activity oil = start(new Intent(app(), ReViewCardActivit.class)
                .putExtra("type", "OLI_CARD").putExtra("plate_number", "A12345"));
        assertEquals("您提交的车辆信息和行驶证信息有误，未通过审核，请重新上传。", text(oil, R.id.txt_card_review));
        click(oil, R.id.txt_afresh_upload);
        Intent upload = started(oil);
        assertEquals(VehicleInfoUpdateActivity.class.getName(), upload.getComponent().getClassName());
        assertEquals(1, upload.getIntExtra("prepage", 0));
        assertEquals("1", upload.getStringExtra("reaudit"));
        assertEquals("OLI_CARD", upload.getStringExtra("cardType"));
    }
}
