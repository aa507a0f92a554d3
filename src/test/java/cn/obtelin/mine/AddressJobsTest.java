/*
 * Robolectric tests drive the address screens the way a user does, against a stub server whose
 * stored address book they read back to check what was saved. A signed-in user with one fixed
 * phone number opens the address list, fills the form through the region picker, and picks an
 * address in the chooser. The chooser is started in four ways: from a web page, for an oil card,
 * for an order and for an ETC application on a truck. Small helpers find list rows by their
 * visible text, type into fields and wait for one activity to start the next. Some fixtures are
 * posted to the server over HTTP with the stored login token instead of going through the screens.
 */
package cn.obtelin.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.obtelin.AppTest;
import cn.obtelin.R;
import cn.obtelin.common.constant.AppConstant;
import cn.obtelin.common.main.MainActivity;
import cn.obtelin.common.util.SharePreferenceUtil;
import cn.obtelin.mine.controller.activity.AddressManageActivity;
import cn.obtelin.mine.controller.activity.MineAddressInfoActiviy;
import cn.obtelin.mine.view.AddressChooseDialog;
import cn.obtelin.service.activity.CardApplySucceedActivity;
import cn.obtelin.service.activity.ChooseReceiverAddressListActivity;
import cn.obtelin.service.activity.RecevieAddressSetCompleteActivity;
import stubserver.AddressApi;
import stubserver.OrderApi;
import stubserver.User;

/** The region picker, the delivery addresses, choosing a receiving address in four modes. */
public class AddressJobsTest extends AppTest {

    /**
     * Every test signs in with this number, and book() looks up the user by it, so both must stay
     * the same.
     */
    static final String PHONE = "13812345678";

    /**
     * Time in milliseconds of the last picker tap; pick() uses it to space taps more than 700 ms
     * apart, so it is shared state across one test's picks.
     */
    private long lastPick;

    // ---- helpers of this area ----

    /** Waits for the activity to start another one and starts it, keeping its controller. */
    static <T extends Activity> ActivityController<T> nextKept(Activity from) throws Exception {
        // Waits for the start request, then consumes it, so a second call waits for the next one.
        // The class is loaded by name from the intent's component, and the same intent is passed
        // on so its extras reach the new activity. setup() runs it to the resumed state, and the
        // returned controller lets tests pause, resume or recreate it.
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The rows of a list as drawn. */
    static List<View> rows(RecyclerView list) {
        List<View> rows = new ArrayList<>();
        // Only the children the RecyclerView has laid out are returned, so rows scrolled out of
        // view are not included.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The row of a list that shows this text, or null. */
    static View row(RecyclerView list, String text) {
        // Rows are checked in drawn order, and the first row whose texts contain the string is
        // returned.
        for (View row : rows(list)) {
            if (texts(row).contains(text)) {
                return row;
            }
        }
        return null;
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps a region in the open picker once it is listed (the picker drops taps within 600 ms). */
    void pick(Dialog picker, String name) {
        RecyclerView list = picker.findViewById(R.id.recycler_city_town_list);
        // The row must be listed, and at least 700 ms must have passed since the last tap. That
        // leaves a 100 ms margin over the picker's 600 ms guard, so a quick second tap is not
        // dropped.
        waitUntil(() -> row(list, name) != null && System.currentTimeMillis() - lastPick > 700);
        click(row(list, name));
        lastPick = System.currentTimeMillis();
    }

    /** The region picker shown last (its loading dialog shows over it while a level loads). */
    public static Dialog picker() {
        Dialog picker = null;
        // getShownDialogs keeps earlier dialogs too, so the loop keeps the last
        // AddressChooseDialog rather than the first. Loading dialogs shown on top are skipped by
        // the instanceof check.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AddressChooseDialog) {
                picker = dialog;
            }
        }
        return picker;
    }

    /** Opens the region picker from the address form and picks the regions, top level first. */
    Dialog pickRegions(MineAddressInfoActiviy form, String... names) {
        // The city field opens the picker; picker() is called right after, so the dialog must be
        // shown synchronously by the click.
        click(form, R.id.edit_input_city);
        Dialog picker = picker();
        for (String name : names) {
            pick(picker, name);
        }
        return picker;
    }

    /** Fills the address form as a user does (the region through the picker) and saves it. */
    void fillAndSave(MineAddressInfoActiviy form, String name, String mobile, String detail, boolean asDefault,
                     String... regions) {
        type(form, R.id.edit_input_name, name);
        type(form, R.id.edit_input_phone, mobile);
        Dialog picker = pickRegions(form, regions);
        // The picker closes itself after the last level is chosen. Waiting for that makes sure the
        // region text is set before the detail and save steps.
        waitUntil(() -> !picker.isShowing());
        type(form, R.id.edit_input_detail_address, detail);
        if (asDefault) {
            click(form, R.id.switch_set_default);
        }
        click(form, R.id.tv_save);
        // Save is asynchronous; the form finishing is the signal that the server accepted the
        // address.
        waitUntil(form::isFinishing);
    }

    /** An address the user saved earlier, posted to the server as the address form does. */
    void savedAddress(String consignee, String mobile, String detail, boolean asDefault) throws Exception {
        // Fixes the region to one province, city, district and town with their codes, so tests
        // that use this helper can expect that region text in front of the detail.
        FormBody body = new FormBody.Builder()
                .add("consignee", consignee).add("mobile", mobile).add("address", detail)
                .add("province", "广东省").add("province_code", "440000")
                .add("city", "广州市").add("city_code", "440100")
                .add("district", "天河区").add("district_code", "440106")
                .add("town", "石牌街道").add("town_code", "440106001")
                .add("default", asDefault ? "1" : "0").build();
        post(AppConstant.Post_Add_User_Address, body);
    }

    private void post(String path, FormBody body) throws Exception {
        String token = SharePreferenceUtil.getLoginResult().second;
        Request request = new Request.Builder().url(AppConstant.BASE_URL + path)
                .header("Authorization", "Bearer " + token).post(body).build();
        // try-with-resources closes the response. The assert message is the whole JSON answer, so
        // a non-zero code shows the server's reason.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JsonObject answer = JsonParser.parseString(response.body().string()).getAsJsonObject();
            assertEquals(answer.toString(), 0, answer.get("code").getAsInt());
        }
    }

    AddressApi.AddressBook book() {
        // Reads the stub server's stored addresses for the test user directly, bypassing the app,
        // so assertions check what was really saved.
        return AddressApi.book(server.state().userByPhone(PHONE));
    }

    /** Signed in, the user opens the app, the Mine tab and its addresses row. */
    ActivityController<AddressManageActivity> openAddresses() throws Exception {
        signIn(PHONE);
        MainActivity main = openMain();
        // Tab index 4 is the Mine tab; its addresses row starts AddressManageActivity, which
        // nextKept starts and keeps as a controller.
        click(tab(main, 4).getView().findViewById(R.id.layout_address_manage));
        return nextKept(main);
    }

    // ---- the region picker ----

    @Test
    public void regionPickerWalksDownAndBackUp() throws Exception {
        AddressManageActivity manage = openAddresses().get();
        click(manage, R.id.btn_add_address);
        MineAddressInfoActiviy form = next(manage);
        Dialog picker = pickRegions(form, "河北省", "石家庄市");
        // While the picker is open, the form shows its translucent mask; the end of the test
        // checks it is gone again.
        assertEquals(View.VISIBLE, form.findViewById(R.id.view_translucent_mask_layer).getVisibility());
        ViewGroup crumbs = picker.findViewById(R.id.layout_city_town_selected);
        // After a city is picked, the crumbs show each chosen level plus a "请选择" placeholder for
        // the level still open, here the district.
        assertEquals("[河北省, 石家庄市, 请选择]", texts(crumbs).toString());
        RecyclerView list = picker.findViewById(R.id.recycler_city_town_list);
        // The district list loading confirms the city pick finished before a crumb is tapped.
        waitUntil(() -> row(list, "长安区") != null);

        // Tapping the city crumb drops it and lists the province's cities again.
        click(crumbs.getChildAt(1));
        // Tapping the city crumb, child 1, goes back to choosing a city. The province crumb stays,
        // and the list is reloaded with that province's cities.
        waitUntil(() -> row(list, "保定市") != null);
        assertEquals("[河北省, 请选择]", texts(crumbs).toString());
        pick(picker, "保定市");
        pick(picker, "竞秀区");
        pick(picker, "先锋街道");
        waitUntil(() -> !picker.isShowing());
        // The field joins the four chosen names with no separator.
        assertEquals("河北省保定市竞秀区先锋街道", text(form, R.id.edit_input_city));
        assertEquals(View.GONE, form.findViewById(R.id.view_translucent_mask_layer).getVisibility());
    }

    // ---- the delivery addresses ----

    @Test
    public void manageAddressesAddEditAndList() throws Exception {
        ActivityController<AddressManageActivity> manage = openAddresses();
        // With no saved addresses, the list screen shows its empty layout.
        waitUntil(() -> manage.get().findViewById(R.id.layout_null).getVisibility() == View.VISIBLE);
        click(manage.get(), R.id.btn_add_address);
        MineAddressInfoActiviy form = next(manage.get());
        fillAndSave(form, "李四", "13900001111", "经十路100号", true, "山东省", "济南市", "历下区", "解放路街道");
        assertEquals("地址保存成功", lastToast());
        // The town code stored on the server comes from the picker's choice, not from the typed
        // text.
        AddressApi.Address saved = book().addresses.get(0);
        assertEquals("370102001", saved.townCode);

        // Pausing and resuming is expected to make the list screen fetch the addresses again, so
        // the new one appears.
        manage.pause().resume();
        RecyclerView list = manage.get().findViewById(R.id.recycler_address_list);
        waitUntil(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        // Name and mobile are shown joined by two tab characters, and row lookups elsewhere rely
        // on that exact form.
        assertEquals("李四\t\t13900001111", ((TextView) row.findViewById(R.id.txt_name_mobile)).getText().toString());
        assertEquals("山东省济南市历下区解放路街道经十路100号", ((TextView) row.findViewById(R.id.txt_address)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.txt_is_default).getVisibility());

        // Edit: the form comes filled; a new street and no longer the default.
        click(row.findViewById(R.id.image_address_edit));
        MineAddressInfoActiviy edit = next(manage.get());
        // The edit form is filled asynchronously, so the test waits for the name before reading
        // the other fields.
        waitUntil(() -> text(edit, R.id.edit_input_name).equals("李四"));
        assertEquals("山东省济南市历下区解放路街道", text(edit, R.id.edit_input_city));
        type(edit, R.id.edit_input_detail_address, "泉城路8号");
        // The switch starts on for a default address, so this click turns the default off.
        click(edit, R.id.switch_set_default);
        click(edit, R.id.tv_save);
        waitUntil(edit::isFinishing);

        manage.pause().resume();
        waitUntil(() -> texts(list).contains("山东省济南市历下区解放路街道泉城路8号"));
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.txt_is_default).getVisibility());
        // Editing updates the same address in place; the book still holds one entry.
        assertEquals(1, book().addresses.size());
    }

    @Test
    public void addressFormChecksInputAndKeepsOneDefault() throws Exception {
        signIn(PHONE);
        savedAddress("王五", "13700002222", "天河路1号", true);
        // The form is started directly with actionType 0 rather than through the list screen,
        // after an earlier default address was posted.
        Intent add = new Intent(RuntimeEnvironment.getApplication(), MineAddressInfoActiviy.class).putExtra("actionType", 0);
        MineAddressInfoActiviy form = start(add);
        // Saving an empty form is refused with a toast and the form stays open.
        click(form, R.id.tv_save);
        assertEquals("请填写完整信息", lastToast());

        type(form, R.id.edit_input_name, "赵六");
        type(form, R.id.edit_input_detail_address, "市南区香港中路9号");
        Dialog picker = pickRegions(form, "山东省", "青岛市", "市南区", "八大关街道");
        waitUntil(() -> !picker.isShowing());
        // Ten digits fail the phone format check even though every other field is filled.
        type(form, R.id.edit_input_phone, "1380013800");
        click(form, R.id.tv_save);
        assertEquals("手机号码格式错误", lastToast());
        // A number with the country code loses it as it is typed.
        type(form, R.id.edit_input_phone, "8613800138000");
        assertEquals("13800138000", text(form, R.id.edit_input_phone));
        // Asks for the new address to become the default while another one already is.
        click(form, R.id.switch_set_default);
        click(form, R.id.tv_save);
        waitUntil(form::isFinishing);

        // The list screen shows whether the server kept exactly one default: the earlier address
        // loses its mark and the new one has it.
        AddressManageActivity manage = start(AddressManageActivity.newIntent(form));
        RecyclerView list = manage.findViewById(R.id.recycler_address_list);
        waitUntil(() -> list.getChildCount() == 2);
        assertEquals(View.GONE, row(list, "王五\t\t13700002222").findViewById(R.id.txt_is_default).getVisibility());
        assertEquals(View.VISIBLE, row(list, "赵六\t\t13800138000").findViewById(R.id.txt_is_default).getVisibility());
    }

    // ---- choosing a receiving address ----

    /** Taps the row of this consignee in the chooser, then "done". */
    static void choose(ChooseReceiverAddressListActivity chooser, String nameMobile) {
        RecyclerView list = chooser.findViewById(R.id.recycler_choose_addr_list);
        waitUntil(() -> row(list, nameMobile) != null);
        click(row(list, nameMobile));
        // The selection mark must show on the tapped row before "done" is pressed.
        assertTrue(row(list, nameMobile).findViewById(R.id.image_select_addr).isSelected());
        click(chooser, R.id.tv_done);
    }

    @Test
    public void chooseAddressForWebPageAddingOneFirst() throws Exception {
        signIn(PHONE);
        // Web action 1036 starts the chooser as onCheckAddress builds it.
        ChooseReceiverAddressListActivity chooser = start(ChooseReceiverAddressListActivity.onCheckAddress(RuntimeEnvironment.getApplication()));
        settle();
        // Pressing "done" with nothing chosen only shows a toast.
        click(chooser, R.id.tv_done);
        assertEquals("请选择收货地址", lastToast());

        click(chooser, R.id.txt_add_receiver_address);
        // The add intent is peeked before next() consumes it, so the form's result can be
        // delivered back to the chooser.
        Intent addIntent = shadowOf(chooser).peekNextStartedActivity();
        MineAddressInfoActiviy form = next(chooser);
        fillAndSave(form, "李四", "13900001111", "经十路100号", false, "山东省", "济南市", "历下区", "解放路街道");
        // The result comes back as canceled with no data, yet choose() below expects the new
        // address to be listed, so the chooser must reload regardless of the result code.
        shadowOf(chooser).receiveResult(addIntent, Activity.RESULT_CANCELED, null);

        choose(chooser, "李四\t\t13900001111");
        assertTrue(chooser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        // The chosen address comes back as a JSON string in the address_bean extra, with the
        // server's id and region fields.
        JsonObject bean = JsonParser.parseString(shadowOf(chooser).getResultIntent().getStringExtra("address_bean")).getAsJsonObject();
        assertEquals(book().addresses.get(0).addressId, bean.get("address_id").getAsInt());
        assertEquals("济南市", bean.get("city").getAsString());
        assertEquals("370102", bean.get("district_code").getAsString());
    }

    @Test
    public void webChooserRecreatedAsksForTheAddressAgain() throws Exception {
        signIn(PHONE);
        savedAddress("王五", "13700002222", "天河路1号", false);
        // Built as a controller so the activity can be recreated after a row is tapped.
        ActivityController<ChooseReceiverAddressListActivity> controller = Robolectric.buildActivity(ChooseReceiverAddressListActivity.class,
                ChooseReceiverAddressListActivity.onCheckAddress(RuntimeEnvironment.getApplication())).setup();
        RecyclerView list = controller.get().findViewById(R.id.recycler_choose_addr_list);
        waitUntil(() -> row(list, "王五\t\t13700002222") != null);
        click(row(list, "王五\t\t13700002222"));
        // The system recreates the chooser before "done"; the chosen row is not known any more.
        ChooseReceiverAddressListActivity chooser = controller.recreate().get();
        click(chooser, R.id.tv_done);
        assertEquals("请选择收货地址", lastToast());
        // After recreation the selection is lost, so "done" only toasts and no result is set.
        assertNull(shadowOf(chooser).getResultIntent());
    }

    @Test
    public void chooseAddressForOilCardReturnsItsId() throws Exception {
        signIn(PHONE);
        savedAddress("王五", "13700002222", "天河路1号", false);
        savedAddress("赵六", "13800138000", "天河路2号", false);
        ChooseReceiverAddressListActivity chooser = start(ChooseReceiverAddressListActivity.onApplyOilCard(RuntimeEnvironment.getApplication()));
        choose(chooser, "赵六\t\t13800138000");
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        // Index 1 is the second address saved above; the oil card mode returns only its id, as a
        // string extra.
        assertEquals(String.valueOf(book().addresses.get(1).addressId), shadowOf(chooser).getResultIntent().getStringExtra("address_id"));
    }

    @Test
    public void chooseAddressForOrderSetsItAndConfirms() throws Exception {
        signIn(PHONE);
        savedAddress("王五", "13700002222", "天河路1号", false);
        User user = server.state().userByPhone(PHONE);
        // The order that the web page asks an address for.
        OrderApi.Order order = OrderApi.create(server.state(), user, 3, "油卡充值", new BigDecimal("500.00"));
        // Web action 1018 passes isSelectAddr and orderNumber.
        Intent web = new Intent(RuntimeEnvironment.getApplication(), ChooseReceiverAddressListActivity.class)
                .putExtra("isSelectAddr", "Y").putExtra("orderNumber", "NO-SUCH-ORDER");
        ChooseReceiverAddressListActivity wrong = start(web);
        choose(wrong, "王五\t\t13700002222");
        // An unknown order number brings the server's message with that number as a toast, and no
        // next screen opens.
        waitUntil(() -> "没有该订单: NO-SUCH-ORDER".equals(lastToast()));
        assertNull(shadowOf(wrong).getNextStartedActivity());

        // putExtra changes the same intent and replaces orderNumber, so the second chooser differs
        // only in the order.
        ChooseReceiverAddressListActivity chooser = start(web.putExtra("orderNumber", order.orderNumber));
        choose(chooser, "王五\t\t13700002222");
        RecevieAddressSetCompleteActivity done = next(chooser);
        // The server links the order to the chosen address id.
        assertEquals(Integer.valueOf(book().addresses.get(0).addressId), book().orderAddresses.get(order.orderNumber));
        assertEquals("王五\t\t13700002222", text(done, R.id.txt_name_phone));
        assertEquals("广东省广州市天河区石牌街道天河路1号", text(done, R.id.txt_address_info));
        click(done, R.id.txt_back_vehicle);
        Intent home = shadowOf(done).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The back button on the done screen returns to the main screen on its first tab, index 0.
        assertEquals(0, home.getIntExtra("selectIndex", -1));
    }

    @Test
    public void applyEtcFromTruckTabThroughTheChooser() throws Exception {
        signIn(PHONE);
        savedAddress("王五", "13700002222", "天河路1号", false);
        // The truck the user added earlier (the vehicles jobs).
        post("/users/vehicle", new FormBody.Builder().add("type", "DRIVING_LICENCE")
                .add("plate_number", "A12345").add("province_abbr", "京").add("province_code", "110000")
                .add("vin", "LFV2A21K0A3123456").add("engine_number", "E123456")
                .add("frontside", "/files/front.jpg").add("backside", "/files/back.jpg").build());
        MainActivity main = openMain();
        View trucks = tab(main, 3).getView();
        waitUntil(() -> texts(trucks).contains("ETC办理"));
        View etc = null;
        // Looks for the status view whose parent also shows "ETC办理". If several match, the last
        // one in traversal order is kept.
        for (View view : allViews(trucks)) {
            if (view.getId() == R.id.txt_transact_status && texts((View) view.getParent()).contains("ETC办理")) {
                etc = view;
            }
        }
        assertNotNull(etc);
        // Drains activities the main screen started earlier, so next(main) below gets the chooser.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the main screen started before (e.g. location settings) is not the point here
        }
        click(etc);
        ChooseReceiverAddressListActivity chooser = next(main);
        // The ETC action passes ETC_CARD as the card type to the chooser.
        assertEquals("ETC_CARD", chooser.getIntent().getStringExtra("cardType"));
        choose(chooser, "王五\t\t13700002222");
        CardApplySucceedActivity succeed = next(chooser);
        assertEquals("你申请的ETC服务已成功提交。", text(succeed, R.id.txt_apply_title));
        // The success screen receives the chosen address id as the addrId extra.
        assertEquals(String.valueOf(book().addresses.get(0).addressId), succeed.getIntent().getStringExtra("addrId"));

        // The same truck can't apply twice: the server's message shows and nothing opens.
        ChooseReceiverAddressListActivity again = start(chooser.getIntent());
        choose(again, "王五\t\t13700002222");
        waitUntil(() -> "该车辆已申请ETC".equals(lastToast()));
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    /**
     * Collects the view and all descendants depth first, parent before children, including views
     * that are not visible.
     */
    static List<View> allViews(View view) {
        List<View> out = new ArrayList<>();
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(allViews(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
