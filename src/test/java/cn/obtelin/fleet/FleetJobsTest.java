/*
 * Walks the fleet settle-in flows end to end under Robolectric. It checks both what the screens
 * show and what the stub server recorded through FleetApi, OrderApi and Trucks. The static helpers
 * find views by id together with visible text anywhere under a screen or dialog, so rows are
 * picked by their label rather than by position. Most tests sign in with PHONE and read the
 * server-side account back through user(). Several tests bind a truck to a fleet directly with api
 * before opening a screen, so that screen loads the binding from the server.
 */
package cn.obtelin.fleet;

import static cn.obtelin.insurance.InsuranceJobsTest.addTruck;
import static cn.obtelin.insurance.InsuranceJobsTest.api;
import static cn.obtelin.insurance.InsuranceJobsTest.forResult;
import static cn.obtelin.insurance.InsuranceJobsTest.nextStarted;
import static cn.obtelin.insurance.InsuranceJobsTest.open;
import static cn.obtelin.insurance.InsuranceJobsTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.math.BigDecimal;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import cn.obtelin.AppTest;
import cn.obtelin.R;
import cn.obtelin.common.constant.AppConstant;
import cn.obtelin.common.main.MainActivity;
import cn.obtelin.mine.AddressJobsTest;
import cn.obtelin.mine.controller.activity.CustomInformationCollect;
import cn.obtelin.mine.controller.activity.UploadIdentifyActivity;
import cn.obtelin.mine.controller.activity.UploadIdentifyHandActivity;
import cn.obtelin.payment.activity.PaymentFrontActivity;
import cn.obtelin.service.activity.ContactCustomerServicePage;
import cn.obtelin.service.activity.MountCompletionChooseCity;
import cn.obtelin.service.activity.MountCompletionChooseLicenseplate;
import cn.obtelin.service.activity.MountCompletionChooseMotorcade;
import cn.obtelin.service.activity.MountCompletionInformation1;
import cn.obtelin.service.activity.PartnerApplyWelcomActivity;
import cn.obtelin.service.activity.TruckDetailActivity;
import cn.obtelin.service.activity.TruckListActivity;
import cn.obtelin.service.activity.TruckTeamChooseActivity;
import cn.obtelin.service.activity.TruckTeamConfirmInfoActivity;
import cn.obtelin.service.activity.TruckTeamOrderConfirmActivity;
import cn.obtelin.truck.controller.activity.ApplySettleVehicleActivity;
import cn.obtelin.truck.controller.activity.BuyMemberActivity;
import cn.obtelin.truck.controller.activity.NoVehicleGroupActivity;
import stubserver.FleetApi;
import stubserver.OrderApi;
import stubserver.Trucks;
import stubserver.User;

/**
 * Contact for the settle-in service, the city → fleet → plate wizard, the settle-in form,
 * fleet fees per truck, binding a fleet, the fee order (left unpaid), and the fleet
 * certification intro.
 */
public class FleetJobsTest extends AppTest {

    /**
     * Every test here signs in with this number and user() looks the account up by it, so the two
     * must stay the same.
     */
    static final String PHONE = "13700000062";

    /**
     * Looked up on each call rather than held in a field. Tests write fields straight onto the
     * returned record (see driverWithTruck), so the server sees those edits.
     */
    User user() {
        return server.state().userByPhone(PHONE);
    }

    /** The view with this id that shows this text, under root (a screen or a dialog), or null. */
    static View find(View root, int id, String text) {
        // Depth-first search in child order: a view matches when its id equals the given id and
        // its texts contain the given text. The first match wins, so among duplicate rows the
        // earliest one is returned.
        if (root.getId() == id && texts(root).contains(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for the row with this id and text, then taps it. */
    static void tap(View root, int id, String text) {
        // Lists fill asynchronously, so the row is polled for first. It is then searched again for
        // the click, which finds the same view as long as the tree did not change in between.
        waitUntil(() -> find(root, id, text) != null);
        click(find(root, id, text));
    }

    static View dialog() {
        // Uses whichever dialog was shown last, so call it right after the tap that opens the
        // wanted dialog.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    static String text(Activity activity, int id) {
        // Casts to TextView, so only ids of text views may be passed.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** Signs in as a driver whose ID card is on file, with one truck; the truck's id. */
    int driverWithTruck(String plate) throws Exception {
        // Setting the real name and the isIdcard flag on the server record is what gives the
        // account an ID card on file, as the fleet screens require; addTruck returns the truck id
        // as a string, parsed here.
        signIn(PHONE);
        user().realname = "王建国";
        user().isIdcard = "Y";
        return Integer.parseInt(addTruck(plate));
    }

    static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    @Test
    public void leaveContactForSettleIn() throws Exception {
        signIn(PHONE);
        addTruck("A62001");
        MainActivity main = openMain();
        // Index 3 of the bottom tabs is the truck tab; its fragment view is searched for the
        // service row.
        Fragment trucks = tab(main, 3);
        // Service 1 (车辆入驻) of the truck is still to apply for.
        waitUntil(() -> find(trucks.getView(), R.id.txt_server_name, "车辆入驻") != null);
        // The status cell sits beside the name, so the row is reached through the name's parent
        // and the tap goes to the status cell inside it.
        View service = (View) find(trucks.getView(), R.id.txt_server_name, "车辆入驻").getParent();
        click(service.findViewById(R.id.txt_transact_status));
        CustomInformationCollect form = open(main);
        // Prefilled with the account's phone.
        waitUntil(() -> PHONE.equals(text(form, R.id.edit_customer_phone)));

        // The form checks the name first and the city second; each refusal leaves a toast and
        // keeps the form open.
        click(form, R.id.txt_next_step);
        assertEquals("请输入您的姓氏或者姓名", lastToast());
        ((TextView) form.findViewById(R.id.edit_input_name)).setText("王");
        click(form, R.id.txt_next_step);
        assertEquals("请选择您所在的城市", lastToast());

        // The city from the region picker: province, then city.
        click(form, R.id.edit_input_city);
        // The region picker is the dialog that AddressJobsTest.picker() returns; its province and
        // city rows are found by text.
        View picker = AddressJobsTest.picker().getWindow().getDecorView();
        tap(picker, R.id.layout_address_item, "河北省");
        settle();
        settle(); // the picker ignores taps that come within 600 ms
        tap(picker, R.id.layout_address_item, "石家庄市");
        // The city field joins province and city with no separator.
        waitUntil(() -> "河北省石家庄市".equals(text(form, R.id.edit_input_city)));
        click(form, R.id.txt_next_step);
        waitUntil(form::isFinishing);
        // The form closes with RESULT_OK only after the server has stored the surname and the code
        // of the picked city, checked below.
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertEquals("王", FleetApi.of(user()).contact.get("surname"));
        assertEquals("130100", FleetApi.of(user()).contact.get("city_code"));

        // The form is prefilled with what was left the next time.
        CustomInformationCollect again = start(CustomInformationCollect.newIntent(main, "1"));
        waitUntil(() -> "河北省石家庄市".equals(text(again, R.id.edit_input_city)));
        assertEquals("王", text(again, R.id.edit_input_name));

        // The contact page from the home tab: the phone to be called back on and the steward.
        GridView grid = tab(main, 0).getView().findViewById(R.id.grid_service);
        waitUntil(() -> grid.getChildCount() > 6);
        // The grid fills asynchronously, so the test waits for at least seven cells before
        // clicking position 6; performItemClick takes the position and the id, both passed as 6.
        grid.performItemClick(grid.getChildAt(6), 6, 6); // 联系客服
        ContactCustomerServicePage contact = open(main);
        assertTrue(text(contact, R.id.txt_phone).contains(PHONE));
        // The expected steward name comes from the first catalogue customer_services entry, so the
        // assertion follows catalogue edits.
        String steward = server.catalogue().array("customer_services").get(0).getAsJsonObject().get("nick_name").getAsString();
        waitUntil(() -> steward.equals(text(contact, R.id.txt_server_name)));
    }

    @Test
    public void joinFleetThroughCityWizard() throws Exception {
        signIn(PHONE);
        MainActivity main = openMain();
        // From the contact page, "continue" opens the settle-in intro; without an ID card on file it asks for one.
        ContactCustomerServicePage contact = start(intent(ContactCustomerServicePage.class).putExtra("serviceId", "1")
                .putExtra("customerPhone", PHONE));
        // With no ID card on file, the intro's start button leads to UploadIdentifyActivity
        // instead of the city wizard.
        click(contact, R.id.txt_mount_completion_start);
        MountCompletionInformation1 intro = open(contact);
        assertTrue(text(intro, R.id.txt_tips).startsWith("感谢你选择落户"));
        click(intro, R.id.txt_mount_completion_start);
        assertEquals(UploadIdentifyActivity.class.getName(), started(intro).getComponent().getClassName());

        // Web action 1014 opens the wizard with the user's city: Shijiazhuang has fleets and is chosen.
        MountCompletionChooseCity cities = start(intent(MountCompletionChooseCity.class).putExtra("serviceId", "1")
                .putExtra("customerCity", "石家庄市").putExtra("cityCode", "130100"));
        // Waiting for a city other than the preselected one shows the whole region list has
        // loaded; the preselection from the customerCity extra is checked next.
        waitUntil(() -> find(screen(cities), R.id.layout_region_item, "广州") != null);
        assertEquals("石家庄市", text(cities, R.id.txt_city_choosed));
        // The user picks Jinan instead.
        tap(screen(cities), R.id.layout_region_item, "济南");
        assertEquals("济南", text(cities, R.id.txt_city_choosed));
        click(cities, R.id.txt_next_step);
        MountCompletionChooseMotorcade fleets = open(cities);
        click(fleets, R.id.txt_next_step);
        // Pressing next with no fleet picked only toasts and stays on the fleet step.
        assertEquals("请选择", lastToast());
        tap(screen(fleets), R.id.layout_motor_item, "济南泉城运输车队");
        click(fleets, R.id.txt_next_step);
        MountCompletionChooseLicenseplate plates = open(fleets);
        // The plate colours load asynchronously, so the blue row is waited for before it is
        // tapped.
        waitUntil(() -> find(screen(plates), R.id.layout_palte_color, "蓝牌") != null);
        tap(screen(plates), R.id.layout_palte_color, "蓝牌");
        click(plates, R.id.txt_next_step);
        assertEquals(UploadIdentifyHandActivity.class.getName(), open(plates).getClass().getName());
        // The server records the wizard's picks: region 2 and fleet 21 are the ids the stub
        // catalogue holds for the chosen city and fleet, and 蓝牌 is sent as BLUE.
        FleetApi.Application application = FleetApi.of(user()).applications.get(0);
        assertEquals(2, application.regionId);
        assertEquals(21, application.motorcadeId);
        assertEquals("BLUE", application.plateColor);
    }

    @Test
    public void cityWithoutFleetOffersMembership() throws Exception {
        signIn(PHONE);
        // A city with no fleet sends the wizard straight to NoVehicleGroupActivity as it opens,
        // with no tap.
        MountCompletionChooseCity cities = start(intent(MountCompletionChooseCity.class).putExtra("serviceId", "1")
                .putExtra("customerCity", "深圳市").putExtra("cityCode", "440300"));
        NoVehicleGroupActivity none = open(cities);
        assertTrue(text(none, R.id.txt_no_group).contains("您所在的深圳市，目前还没有可以落户"));
        click(none, R.id.txt_join_vip);
        assertEquals(BuyMemberActivity.class.getName(), started(none).getComponent().getClassName());
        click(none, R.id.txt_back_home);
        assertTrue(none.isFinishing());

        // Next without a city is refused; the plate step's "skip" sends no colour, which the server takes.
        MountCompletionChooseCity blank = start(intent(MountCompletionChooseCity.class).putExtra("serviceId", "1"));
        // Without a customerCity extra nothing is preselected, so next is refused.
        click(blank, R.id.txt_next_step);
        assertEquals("请选择城市", lastToast());
        // Calls the preaffiliate endpoint directly: region 3 with fleet 31 and no plate_color
        // returns code 0 and is stored with an empty colour.
        assertEquals(0, api(AppConstant.POST_SETTLED_PREAFFILIATE, "region_id", "3", "motorcade_id", "31").get("code").getAsInt());
        assertEquals("", FleetApi.of(user()).applications.get(0).plateColor);
        // A fleet of another city, or a colour the city does not take, is refused.
        assertEquals(422, api(AppConstant.POST_SETTLED_PREAFFILIATE, "region_id", "3", "motorcade_id", "11").get("code").getAsInt());
        assertEquals(422, api(AppConstant.POST_SETTLED_PREAFFILIATE, "region_id", "3", "motorcade_id", "31",
                "plate_color", "BLUE").get("code").getAsInt());
    }

    @Test
    public void applySettleFromTruckTab() throws Exception {
        signIn(PHONE);
        addTruck("A64001");
        MainActivity main = openMain();
        Fragment trucks = tab(main, 3);
        // The settle-flow link on the truck tab opens ApplySettleVehicleActivity directly.
        click(trucks.getView().findViewById(R.id.txt_settle_flow));
        ApplySettleVehicleActivity form = open(main);

        // The city is checked before both next and the fleet picker, so the fleet list cannot open
        // until a city is set.
        click(form, R.id.tv_next_2);
        assertEquals("请选择落户城市", lastToast());
        click(form, R.id.tv_team);
        assertEquals("请先选择落户城市", lastToast());

        // settle runs pending work before the city picker opens, so its dialog has rows to tap.
        settle();
        click(form, R.id.tv_city);
        // Each picker is a new dialog, so dialog() is read again after every tap that opens one.
        tap(dialog(), R.id.item_root, "石家庄");
        click(form, R.id.tv_team);
        tap(dialog(), R.id.item_root, "石家庄顺达运输车队");
        click(form, R.id.tv_plate_color);
        tap(dialog(), R.id.item_root, "黄牌");
        assertEquals("黄牌", text(form, R.id.tv_plate_color));
        click(form, R.id.tv_next_2);
        // Even with city, fleet and colour chosen, next is refused until the agreement box is
        // ticked.
        assertEquals("请先阅读并同意相关协议", lastToast());

        // The agreement page, accepted, ticks the box.
        TextView tips = form.findViewById(R.id.tv_tips);
        ((Spanned) tips.getText()).getSpans(0, tips.length(), ClickableSpan.class)[0].onClick(tips);
        // Clicking the first clickable span of the tips text starts the agreement page for a
        // result. Answering it with RESULT_OK by hand is what ticks the checkbox.
        ShadowActivity.IntentForResult agreement = forResult(form);
        assertTrue(agreement.intent.getStringExtra("strUrl").endsWith("/agreement/tripart"));
        shadowOf(form).receiveResult(agreement.intent, Activity.RESULT_OK, null);
        assertTrue(((CheckBox) form.findViewById(R.id.cb_article_policy)).isChecked());

        click(form, R.id.tv_next_2);
        assertEquals(UploadIdentifyHandActivity.class.getName(), open(form).getClass().getName());
        FleetApi.Application application = FleetApi.of(user()).applications.get(0);
        // Fleet 11 is the fleet picked above, and 黄牌 is stored as YELLOW.
        assertEquals(11, application.motorcadeId);
        assertEquals("YELLOW", application.plateColor);
    }

    @Test
    public void fleetFeesPerTruck() throws Exception {
        int truck = driverWithTruck("A65001");
        // Binding through the API before any screen opens makes the list show the fleet by name.
        api(AppConstant.POST_BIND_MOTORCADE, "vehicle_id", String.valueOf(truck), "motorcade_id", "11");
        openMain();
        // Web action 1039 opens the list.
        TruckListActivity list = start(TruckListActivity.newIntent(RuntimeEnvironment.getApplication()));
        tap(screen(list), R.id.content, "石家庄顺达运输车队");
        TruckDetailActivity detail = open(list);
        // The title is the plate passed to addTruck with a province character in front.
        waitUntil(() -> "冀A65001".equals(text(detail, R.id.title)));
        assertEquals("石家庄顺达运输车队", text(detail, R.id.truck_team_info));
        // The validity line starts with today's date, so it follows the clock of the test run.
        assertTrue(text(detail, R.id.truck_date).startsWith("服务有效期 " + java.time.LocalDate.now()));
        List<String> fees = texts(detail.findViewById(R.id.layout_fee));
        // Fleet 11 lists a 1200 yearly management fee and a 360 GPS fee; on failure the message
        // prints the whole list.
        assertTrue(fees.toString(), fees.contains("车队管理费：¥1200.0/年") && fees.contains("GPS服务费：¥360.0/年"));
        assertEquals("继续缴费", text(detail, R.id.submit));

        click(detail, R.id.submit);
        // With no fee selected, submit is refused.
        assertEquals("请选择缴费项目~", lastToast());
        // A fee is selected by clicking its row, the parent of the fee_type text. Only the GPS fee
        // is picked here, so the order screen must leave out the management fee.
        click((View) find(detail.findViewById(R.id.layout_fee), R.id.fee_type, "GPS服务费：¥360.0/年").getParent());
        click(detail, R.id.submit);
        TruckTeamOrderConfirmActivity order = open(detail);
        List<String> ordered = texts(order.findViewById(R.id.layout_fee));
        assertTrue(ordered.toString(), ordered.contains("GPS服务费：¥360.0/年") && !ordered.contains("车队管理费：¥1200.0/年"));
    }

    @Test
    public void chooseAndBindFleet() throws Exception {
        int truck = driverWithTruck("A66001");
        openMain();
        TruckListActivity list = start(TruckListActivity.newIntent(RuntimeEnvironment.getApplication()));
        tap(screen(list), R.id.content, "未绑定车队，点击去选择车队");
        // The unbound row starts the chooser for a result. Robolectric only records that intent,
        // so the test starts the activity from it.
        ShadowActivity.IntentForResult opened = forResult(list);
        TruckTeamChooseActivity choose = start(opened.intent);

        // Picking a city brings in the fleet fragment tagged team. Idling the main looper lets
        // that fragment appear before it is looked up.
        tap(screen(choose), R.id.item, "济南");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        click(choose.getSupportFragmentManager().findFragmentByTag("team").getView().findViewById(R.id.submit));
        // Submitting before a fleet is picked is refused with a toast.
        assertEquals("请选择车队", lastToast());
        tap(screen(choose), R.id.item, "济南泉城运输车队");
        click(choose.getSupportFragmentManager().findFragmentByTag("team").getView().findViewById(R.id.submit));
        waitUntil(choose::isFinishing);
        // The chooser binds on the server itself; fleet 21 is the fleet tapped above.
        assertEquals(21, Trucks.find(user(), truck).motorcadeId);

        // Back on the list: it shows the fleet and goes on to confirm the fee.
        shadowOf(list).receiveResult(opened.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        // Handing the chooser's result back makes the list start TruckTeamConfirmInfoActivity for
        // the same truck id and reload, so the row shows the new fleet.
        Intent confirm = started(list);
        assertEquals(TruckTeamConfirmInfoActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals(truck, confirm.getIntExtra("vehicle_id", 0));
        waitUntil(() -> find(screen(list), R.id.content, "济南泉城运输车队") != null);
    }

    @Test
    public void confirmFleetAndFeeThenCreateOrder() throws Exception {
        int truck = driverWithTruck("A67001");
        api(AppConstant.POST_BIND_MOTORCADE, "vehicle_id", String.valueOf(truck), "motorcade_id", "21");
        MainActivity main = openMain();
        // As the truck list opens it once the fleet is chosen.
        TruckTeamConfirmInfoActivity confirm = start(TruckTeamConfirmInfoActivity.newIntent(main, true, truck));
        // The boolean passed to newIntent is true here and false in the unmatched case below; the
        // fleet name loads asynchronously.
        waitUntil(() -> "济南泉城运输车队".equals(text(confirm, R.id.truck_team_info)));
        assertEquals("冀A67001", text(confirm, R.id.truck_number));
        // Fleet 21 lists a 1000 management fee, so picking both rows gives 1000 + 360 = 1360.
        click((View) find(confirm.findViewById(R.id.layout_fee), R.id.fee_type, "车队管理费：¥1000.0/年").getParent());
        click((View) find(confirm.findViewById(R.id.layout_fee), R.id.fee_type, "GPS服务费：¥360.0/年").getParent());
        click(confirm, R.id.submit);
        TruckTeamOrderConfirmActivity order = open(confirm);
        assertEquals("济南泉城运输车队", text(order, R.id.truck_team_info));
        click(order, R.id.submit);
        PaymentFrontActivity payment = open(order);

        // One unpaid order of the two fees; the payment screen is asked for that amount.
        List<OrderApi.Order> orders = OrderApi.of(user()).list;
        // Exactly one order is created, with a payable amount of 1360 under service 11 and left
        // unpaid.
        assertEquals(1, orders.size());
        assertEquals(new BigDecimal("1360"), orders.get(0).payableAmount);
        assertEquals(11, orders.get(0).serviceId);
        assertEquals(OrderApi.UNPAID, orders.get(0).status);
        assertEquals(orders.get(0).orderNumber, payment.getIntent().getStringExtra("order_number"));
        // The payment screen receives the same order number and the price written with one
        // decimal, "1360.0".
        assertEquals("1360.0", payment.getIntent().getStringExtra("payPrice"));
        // The truck's fleet service now waits for payment.
        assertEquals(Trucks.UNPAID, Trucks.find(user(), truck).status(11));
    }

    @Test
    public void customFleetTransferAndUnmatchedTruck() throws Exception {
        int truck = driverWithTruck("A67002");
        openMain();
        // A fleet with its own fees takes the amount the driver enters.
        api(AppConstant.POST_BIND_MOTORCADE, "vehicle_id", String.valueOf(truck), "motorcade_id", "12");
        // Fleet 12 shows an amount field instead of fee rows; submitting it empty is refused.
        TruckTeamConfirmInfoActivity custom = start(TruckTeamConfirmInfoActivity.newIntent(RuntimeEnvironment.getApplication(), true, truck));
        waitUntil(() -> custom.findViewById(R.id.edit_text).getVisibility() == View.VISIBLE);
        click(custom, R.id.submit);
        assertEquals("请输入缴费金额", lastToast());
        ((TextView) custom.findViewById(R.id.edit_text)).setText("800");
        click(custom, R.id.submit);
        TruckTeamOrderConfirmActivity customOrder = open(custom);
        click(customOrder, R.id.submit);
        assertTrue(open(customOrder) instanceof PaymentFrontActivity);
        // The entered 800 becomes the payable amount of the first order.
        assertEquals(new BigDecimal("800"), OrderApi.of(user()).list.get(0).payableAmount);

        // A transfer (web action 1041) is charged what the driver enters, under service 18.
        api(AppConstant.POST_BIND_MOTORCADE, "vehicle_id", String.valueOf(truck), "motorcade_id", "11");
        TruckTeamConfirmInfoActivity transfer = start(TruckTeamConfirmInfoActivity.newIntent(RuntimeEnvironment.getApplication(), true, truck, true));
        waitUntil(() -> transfer.findViewById(R.id.edit_text).getVisibility() == View.VISIBLE);
        ((TextView) transfer.findViewById(R.id.edit_text)).setText("2500.50");
        click(transfer, R.id.submit);
        TruckTeamOrderConfirmActivity order = open(transfer);
        // The order screen shows the entered text unchanged, and the stored amount keeps both
        // decimals.
        assertEquals("2500.50", text(order, R.id.fee));
        click(order, R.id.submit);
        assertTrue(open(order) instanceof PaymentFrontActivity);
        // Index 1 is the second order of this test; the first is the fleet-12 order above.
        assertEquals(18, OrderApi.of(user()).list.get(1).serviceId);
        assertEquals(new BigDecimal("2500.50"), OrderApi.of(user()).list.get(1).payableAmount);

        // The fleet changed since the order screen loaded: the order is refused with the reason.
        TruckTeamConfirmInfoActivity stale = start(TruckTeamConfirmInfoActivity.newIntent(RuntimeEnvironment.getApplication(), true, truck));
        // Waiting for the 1200 fee row shows the screen loaded fleet 11 before the rebinding
        // below.
        waitUntil(() -> find(stale.findViewById(R.id.layout_fee), R.id.fee_type, "车队管理费：¥1200.0/年") != null);
        click((View) find(stale.findViewById(R.id.layout_fee), R.id.fee_type, "车队管理费：¥1200.0/年").getParent());
        click(stale, R.id.submit);
        TruckTeamOrderConfirmActivity staleOrder = open(stale);
        // Rebinding to fleet 21 after the order screen loaded makes the server refuse the submit,
        // so the order count stays at the two placed earlier.
        api(AppConstant.POST_BIND_MOTORCADE, "vehicle_id", String.valueOf(truck), "motorcade_id", "21");
        click(staleOrder, R.id.submit);
        waitUntil(() -> "车辆所属车队已变更，请重新确认".equals(lastToast()));
        assertEquals(2, OrderApi.of(user()).list.size());

        // A truck that matched no fleet: the dialog leads to choosing one.
        TruckTeamConfirmInfoActivity unmatched = start(TruckTeamConfirmInfoActivity.newIntent(RuntimeEnvironment.getApplication(), false, truck));
        // With the flag false, the submit button reads 匹配其他车队 and the service phone row is shown.
        // Submitting opens a dialog whose dialog_submit starts TruckTeamChooseActivity for a
        // result.
        waitUntil(() -> "匹配其他车队".equals(text(unmatched, R.id.submit)));
        assertEquals(View.VISIBLE, unmatched.findViewById(R.id.layout_service_phone).getVisibility());
        click(unmatched, R.id.submit);
        click(dialog().findViewById(R.id.dialog_submit));
        assertEquals(TruckTeamChooseActivity.class.getName(),
                forResult(unmatched).intent.getComponent().getClassName());
    }

    @Test
    public void fleetCertificationIntroFromHomeTab() throws Exception {
        MainActivity main = openMain();
        GridView grid = tab(main, 0).getView().findViewById(R.id.grid_service);
        // The grid is waited on until it holds six cells; position 5 is the fleet certification
        // entry.
        waitUntil(() -> grid.getChildCount() > 5);
        grid.performItemClick(grid.getChildAt(5), 5, 5); // 车队认证
        PartnerApplyWelcomActivity intro = open(main);
        assertTrue(texts(screen(intro)).contains("开始申请"));
        // Its start button leads nowhere yet; back closes it.
        click(intro, R.id.txt_start_apply);
        assertNull(nextStarted(intro));
        click(intro, R.id.img_back);
        // The back image finishes the intro.
        assertTrue(intro.isFinishing());
    }
}
