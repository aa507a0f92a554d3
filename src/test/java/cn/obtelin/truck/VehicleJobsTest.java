/*
 * Robolectric tests drive the app's vehicle screens against a stub server. Each test signs in,
 * clicks real views, follows the activities or intents those clicks start, and checks both the
 * screen (card texts, backgrounds, toasts) and the truck records the server holds, read through
 * Trucks.of. The helpers at the bottom repeat one pattern: find a view, click it, idle the main
 * looper or wait for a condition, then take the next activity or intent. Some helpers read private
 * fields by reflection to tell when a screen has finished loading. Tests that need a stored truck
 * call enterLicence before opening the screens that read it.
 */
package cn.obtelin.truck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.obtelin.AppTest;
import cn.obtelin.R;
import cn.obtelin.common.constant.AppConstant;
import cn.obtelin.common.main.MainActivity;
import cn.obtelin.common.webview.ZtWebViewActivity;
import cn.obtelin.mine.controller.activity.CustomInformationCollect;
import cn.obtelin.mine.controller.activity.MineVehicleLicenseInfoActivity;
import cn.obtelin.mine.controller.activity.UploadIdentifyHandActivity;
import cn.obtelin.service.activity.ChargeOilCardActivity;
import cn.obtelin.service.activity.ChooseReceiverAddressListActivity;
import cn.obtelin.service.activity.ChooseServiceListActivity;
import cn.obtelin.service.activity.TruckTeamConfirmInfoActivity;
import cn.obtelin.truck.controller.activity.ApplySettleVehicleActivity;
import cn.obtelin.truck.controller.activity.ChooseVehicleInfoActivity;
import cn.obtelin.truck.controller.activity.VehicleInfoAddCompleteActivity;
import cn.obtelin.truck.controller.activity.VehicleInfoEditActivity;
import cn.obtelin.truck.controller.fragment.TruckFragment;
import cn.obtelin.uservehicleinfo.activity.InfoFrontActivity;
import cn.obtelin.uservehicleinfo.activity.SignatureInfoActivity;
import cn.obtelin.uservehicleinfo.activity.VehicleForOilCardActivity;
import cn.obtelin.uservehicleinfo.activity.VehicleInfoUpdateActivity;
import cn.obtelin.uservehicleinfo.activity.VehicleLicenseInfoActivity;
import stubserver.Trucks;

/** Vehicles: the Truck tab, adding a truck, extra services, the vehicle licence screens. */
public class VehicleJobsTest extends AppTest {

    /**
     * One account is used both to sign in and to look the user up on the stub server, so each
     * assertion reads the records of the account the test drove.
     */
    static final String PHONE = "13700001111";
    /**
     * This VIN has 17 characters. The full-form test drops the last one to get a 16-character
     * value that fails the length check.
     */
    static final String VIN = "LZZ1CLVB5JA123456";

    // ---- the Truck tab ----

    @Test
    public void truckTabShowsTrucksWithServicesAndEachTapTarget() throws Exception {
        signIn(PHONE);
        // The licence is entered before the main screen opens, so the tab's first card is this
        // truck.
        enterLicence("苏", "E12345", VIN, "WP10-336");
        MainActivity main = openMain();
        // Position 3 of the main tabs is cast to TruckFragment; the cast fails at once if that
        // position holds another fragment.
        TruckFragment truck = (TruckFragment) tab(main, 3);
        List<String> card = card(truck, 0);
        // The plate in its colour (no specs chosen yet: grey) and the first three services, each with its state.
        assertEquals(Arrays.asList("苏E12345", "更多", "车辆入驻", "去办理", "办理", "ETC办理", "去办理", "办理", "油卡充值", "去办理", "办理"), card);
        TextView plate = row(truck, 0).findViewById(R.id.txt_vehicle_no);
        // No specs have been chosen, so the plate's background resource is the grey one. After
        // specs are chosen the same check expects yellow.
        assertEquals(R.drawable.btn_gray_bg, shadowOf(plate.getBackground()).getCreatedFromResId());
        // The id the server assigned is read back, so the intent extras are compared with the real
        // id rather than a fixed number.
        int vehicleId = Trucks.of(server.state().userByPhone(PHONE)).list.get(0).id;

        // Each tap is matched against the next started intent before the following tap, so intents
        // are read in the order the taps made them.
        tapService(truck, "车辆入驻");
        assertEquals(CustomInformationCollect.class.getName(), nextIntent(main).getComponent().getClassName());
        tapService(truck, "ETC办理");
        Intent etc = nextIntent(main);
        assertEquals(ChooseReceiverAddressListActivity.class.getName(), etc.getComponent().getClassName());
        assertEquals("ETC_CARD", etc.getStringExtra("cardType"));
        // The ETC screen gets the id under "vehicleId" and the oil-card screen under "vehicle_id".
        // Each key is checked as spelled.
        assertEquals(String.valueOf(vehicleId), etc.getStringExtra("vehicleId"));
        tapService(truck, "油卡充值");
        Intent oil = nextIntent(main);
        assertEquals(ChargeOilCardActivity.class.getName(), oil.getComponent().getClassName());
        assertEquals(String.valueOf(vehicleId), oil.getStringExtra("vehicle_id"));

        // "More" lists every service, grouped by kind.
        click(row(truck, 0).findViewById(R.id.iv_more));
        Activity more = next(main);
        assertTrue(more instanceof VehicleInfoEditActivity);
        assertEquals("苏E12345", ((TextView) more.findViewById(R.id.txt_vehicle_no)).getText().toString());
        // The "more" screen splits services into a shortcut layout and an "other" layout, and
        // shows the member service apart as a title.
        assertEquals(Arrays.asList("ETC办理", "油卡充值", "车险", "车队管理"), texts(more.findViewById(R.id.layout_shortcut)));
        assertEquals(Arrays.asList("过户挂靠"), texts(more.findViewById(R.id.layout_other)));
        assertEquals("车辆入驻", ((TextView) more.findViewById(R.id.txt_member_service_title)).getText().toString());

        // The settle tip: "flow" opens the settle form, "not now" is sent and hides the tip.
        click(truck.getView().findViewById(R.id.txt_settle_flow));
        assertEquals(ApplySettleVehicleActivity.class.getName(), nextIntent(main).getComponent().getClassName());
        click(truck.getView().findViewById(R.id.txt_moment_no));
        // The tip hides only after the request completes, so the test waits for GONE instead of
        // asserting straight after the click.
        waitUntil(() -> truck.getView().findViewById(R.id.layout_settle_tips).getVisibility() == View.GONE);
        // The server flag shows that "not now" was actually sent, not only hidden locally.
        assertTrue(Trucks.of(server.state().userByPhone(PHONE)).settleTipSkipped);
    }

    // ---- adding a truck ----

    @Test
    public void newDriverAddsATruckFromLicencePictures() throws Exception {
        signIn(PHONE);
        MainActivity main = openMain();
        TruckFragment truck = (TruckFragment) tab(main, 3);
        click(truck.getView().findViewById(R.id.tv_add));
        ChooseVehicleInfoActivity specs = next(main);
        RadioGroup discharge = specs.findViewById(R.id.layout_discharge);
        // The option buttons arrive asynchronously. Choosing before all four exist would find
        // nothing to tap.
        waitUntil(() -> discharge.getChildCount() == 4);
        // Nothing chosen yet: the first missing choice is named.
        click(specs, R.id.txt_enter);
        // With nothing chosen, the discharge standard is the first choice reported as missing.
        assertEquals("请选择车辆排放标准", lastToast());
        // A user who changes their mind: the last choice counts.
        choose(specs, R.id.layout_discharge, "国四");
        choose(specs, R.id.layout_discharge, "国五");
        choose(specs, R.id.layout_color_board, "蓝牌");
        choose(specs, R.id.layout_color_board, "黄牌");
        choose(specs, R.id.layout_load, "12-25吨");
        click(specs, R.id.txt_enter);

        VehicleInfoUpdateActivity licence = next(specs);
        // The province map being non-null marks the licence screen as loaded. settle() then lets
        // the remaining startup work run before photos are picked.
        waitUntil(() -> field(licence, "mapChepaiPre") != null);
        settle();
        // The plate, VIN and engine number are read from the front page's picture.
        pickPhoto(licence, R.id.img_attachment1, photo("front.jpg", 640, 400, "plate_number=苏E12345", "vin=" + VIN, "engine_number=WP10-336"));
        pickPhoto(licence, R.id.img_attachment2, photo("back.jpg"));
        click(licence, R.id.txt_next_step);
        assertTrue(next(licence) instanceof VehicleInfoAddCompleteActivity);

        Trucks.Truck saved = Trucks.of(server.state().userByPhone(PHONE)).list.get(0);
        // The engine number read as "WP10-336" is stored as "WP10336", so the hyphen does not
        // reach the server.
        assertEquals(Arrays.asList("苏", "E12345", VIN, "WP10336"), Arrays.asList(saved.provinceAbbr, saved.plateNumber, saved.vin, saved.engineNumber));
        // The chosen discharge standard, plate colour and load are stored as ids, pinned here
        // exactly as the server holds them.
        assertEquals(Arrays.asList(3, 1, 3), Arrays.asList(saved.effluentStandardId, saved.plateColorId, saved.payloadId));
        // The tab is left and reopened so its card reflects the truck just saved.
        truck = truckTab(main);
        assertEquals("苏E12345", card(truck, 0).get(0));
        TextView plate = row(truck, 0).findViewById(R.id.txt_vehicle_no);
        // Specs are now set, so the plate turns yellow where the first test saw grey.
        assertEquals(R.drawable.btn_yellow_bg, shadowOf(plate.getBackground()).getCreatedFromResId());
    }

    @Test
    public void savedLicenceLeadsOnByEntryPage() throws Exception {
        signIn(PHONE);
        enterLicence("苏", "E12345", VIN, "WP10-336");
        String id = String.valueOf(Trucks.of(server.state().userByPhone(PHONE)).list.get(0).id);
        String h5 = AppConstant.H5_TOTAL_URL;
        // saveFrom joins the next screen's class name and its strUrl extra. A missing extra
        // concatenates as "null", which is what the next two entries expect.
        assertEquals(ZtWebViewActivity.class.getName() + " " + h5 + "/tuoguan5g/contractAppendix?vehicle_id=" + id, saveFrom(0));
        assertEquals(MainActivity.class.getName() + " null", saveFrom(1));
        assertEquals(VehicleForOilCardActivity.class.getName() + " null", saveFrom(4));
        // The fleet entries match the truck first: it is in no fleet yet.
        Intent team = intentAfterSave(5);
        assertEquals(TruckTeamConfirmInfoActivity.class.getName(), team.getComponent().getClassName());
        // The defaults are chosen so a missing extra fails: true for is_match and 0 for
        // vehicle_id. false and the real id prove both extras were set.
        assertEquals(Arrays.asList(false, Integer.valueOf(id)), Arrays.asList(team.getBooleanExtra("is_match", true), team.getIntExtra("vehicle_id", 0)));
        assertEquals(ZtWebViewActivity.class.getName() + " " + h5 + "/agreement/cars2?vehicle_id=" + id, saveFrom(7));
        assertEquals(UploadIdentifyHandActivity.class.getName() + " null", saveFrom(6));
        // Seven saves of the same licence still leave one truck on the server.
        assertEquals(1, Trucks.of(server.state().userByPhone(PHONE)).list.size());
    }

    @Test
    public void licenceWithoutReadableFieldsCannotBeSaved() throws Exception {
        // A licence entered on the Mine screen has no VIN or engine number: the tab asks to complete it.
        signIn(PHONE);
        MainActivity main = openMain();
        TruckFragment truck = (TruckFragment) tab(main, 3);
        // Banner page 1 opens the Mine licence screen.
        MineVehicleLicenseInfoActivity mine = banner(main, truck, 1);
        enterOnMineScreen(mine, "鲁", "B12345");
        truck = truckTab(main);
        // A truck without VIN or engine number gets only the prompt and its button on its card.
        assertEquals(Arrays.asList("请完善行驶证信息", "去完善"), card(truck, 0));
        click(row(truck, 0).findViewById(R.id.txt_btn_comple_ifno));
        VehicleInfoUpdateActivity update = next(main);
        assertEquals("车辆信息", ((TextView) update.findViewById(R.id.tv_all_title)).getText().toString());
        // The plate appearing in the screen's private field shows the stored licence has loaded.
        waitUntil(() -> "B12345".equals(field(update, "strCarChePaihao")));
        // A front photo without printed text can't be read, and the VIN and engine number are still missing.
        pickPhoto(update, R.id.img_attachment1, photo("front.jpg"));
        // The toast comes when the photo is picked. A different toast with a newline comes when
        // the user tries to go on.
        assertEquals("未能识别证件信息", lastToast());
        click(update, R.id.txt_next_step);
        assertEquals("未能识别证件信息\n请重新上传。", lastToast());
        // The screen did not finish, so the user stays on it to upload again.
        assertFalse(update.isFinishing());
    }

    // ---- extra services ----

    @Test
    public void extraServicesChosenForATruckWaitForPayment() throws Exception {
        signIn(PHONE);
        enterLicence("苏", "E12345", VIN, "WP10-336");
        // The licence step of a service purchase (prepage 3) leads on to the specs and the services.
        VehicleInfoUpdateActivity licence = start(new Intent(RuntimeEnvironment.getApplication(), VehicleInfoUpdateActivity.class)
                .putExtra("prepage", 3).putExtra("serviceId", "1").putExtra("servicePrice", 499f));
        waitUntil(() -> "E12345".equals(field(licence, "strCarChePaihao")));
        click(licence, R.id.txt_next_step);
        ChooseVehicleInfoActivity specs = next(licence);
        waitUntil(() -> ((RadioGroup) specs.findViewById(R.id.layout_discharge)).getChildCount() == 4);
        choose(specs, R.id.layout_discharge, "国六");
        choose(specs, R.id.layout_color_board, "蓝牌");
        choose(specs, R.id.layout_load, "25吨以上");
        click(specs, R.id.txt_enter);
        ChooseServiceListActivity services = next(specs);
        RecyclerView list = services.findViewById(R.id.recycler_service_list);
        // The service list loads asynchronously. Six items must be present before any can be
        // checked.
        waitUntil(() -> list.getAdapter().getItemCount() == 6);
        checkService(list, "车险");
        checkService(list, "车队管理");
        click(services, R.id.txt_next_step);
        Intent agreement = nextIntent(services);
        assertEquals(ZtWebViewActivity.class.getName(), agreement.getComponent().getClassName());
        assertTrue(agreement.getStringExtra("strUrl").endsWith("/h5/agreement/vips?service_id=1&price=499.0"));

        // The chosen services come first on the truck card, waiting for payment, with their taps.
        MainActivity main = openMain();
        TruckFragment truck = (TruckFragment) tab(main, 3);
        assertEquals(Arrays.asList("苏E12345", "更多", "车险", "待缴费", "办理", "车队管理", "待缴费", "办理", "车辆入驻", "去办理", "办理"), card(truck, 0));
        tapService(truck, "车险");
        // A service waiting for payment answers a tap with a toast instead of starting a screen.
        assertEquals("请联系客服缴费", lastToast());
        tapService(truck, "车队管理");
        Intent team = nextIntent(main);
        assertEquals(TruckTeamConfirmInfoActivity.class.getName(), team.getComponent().getClassName());
    }

    @Test
    public void servicesChosenFromTheBannerHaveNoTruck() throws Exception {
        signIn(PHONE);
        MainActivity main = openMain();
        TruckFragment truck = (TruckFragment) tab(main, 3);
        // Banner page 0 opens the spec chooser directly, with no truck or service extras behind
        // it.
        ChooseVehicleInfoActivity specs = banner(main, truck, 0);
        waitUntil(() -> ((RadioGroup) specs.findViewById(R.id.layout_discharge)).getChildCount() == 4);
        choose(specs, R.id.layout_discharge, "国三");
        choose(specs, R.id.layout_color_board, "绿牌");
        choose(specs, R.id.layout_load, "4.5吨以下");
        click(specs, R.id.txt_enter);
        ChooseServiceListActivity services = next(specs);
        RecyclerView list = services.findViewById(R.id.recycler_service_list);
        waitUntil(() -> list.getAdapter().getItemCount() == 6);
        checkService(list, "ETC办理");
        click(services, R.id.txt_next_step);
        // The screen moves on whatever the answer; the server keeps nothing without a truck.
        Intent agreement = nextIntent(services);
        // String.valueOf keeps a missing strUrl from throwing in endsWith. The intent's own text
        // is the failure message. With no service extras the URL carries service_id=null and
        // price=0.0.
        assertTrue(agreement.toString(), String.valueOf(agreement.getStringExtra("strUrl")).endsWith("/h5/agreement/vips?service_id=null&price=0.0"));
        assertTrue(Trucks.of(server.state().userByPhone(PHONE)).list.isEmpty());
    }

    // ---- the vehicle licence screens ----

    @Test
    public void vehicleLicenceIsEnteredThenShownForRewriting() throws Exception {
        signIn(PHONE);
        MainActivity main = openMain();
        TruckFragment truck = (TruckFragment) tab(main, 3);
        MineVehicleLicenseInfoActivity mine = banner(main, truck, 1);
        assertEquals("爱车信息", ((TextView) mine.findViewById(R.id.tv_all_title)).getText().toString());
        // A plate too short is caught on the screen.
        ((TextView) mine.findViewById(R.id.edit_input_chepaihao)).setText("B123");
        pickPhoto(mine, R.id.img_attachment1, photo("front.jpg"));
        pickPhoto(mine, R.id.img_attachment2, photo("back.jpg"));
        click(mine, R.id.tv_save);
        assertEquals("请检查车牌号是否填写完整！", lastToast());
        enterOnMineScreen(mine, "鲁", "B12345");

        // Opened again, the screen shows the stored licence read-only, with "rewrite".
        MineVehicleLicenseInfoActivity again = banner(main, truckTab(main), 1);
        TextView plate = again.findViewById(R.id.edit_input_chepaihao);
        waitUntil(() -> "B12345".equals(plate.getText().toString()));
        assertEquals("鲁", ((TextView) again.findViewById(R.id.edit_input_chepaihao_pre)).getText().toString());
        assertFalse(plate.isEnabled());
        click(again, R.id.txt_rewrite_info);
        // "Rewrite" both enables the plate field and clears it.
        assertTrue(plate.isEnabled());
        assertEquals("", plate.getText().toString());
    }

    @Test
    public void fullLicenceFormChecksTheVinOnTheServer() throws Exception {
        signIn(PHONE);
        // This static field is set on the class before the form starts. Being static, it is not
        // carried by the intent and stays set for later starts.
        InfoFrontActivity.infoUpdateType = "0";
        VehicleLicenseInfoActivity form = start(new Intent(RuntimeEnvironment.getApplication(), VehicleLicenseInfoActivity.class));
        fillLicenceForm(form, "粤", "A88888", "LZZ1CLVB5JA12345", "WP10");
        click(form, R.id.txt_next_step);
        // The message arrives asynchronously after the click, so the test waits for it instead of
        // asserting at once.
        waitUntil(() -> "车架号应为17位字母或数字".equals(lastToast()));
        ((TextView) form.findViewById(R.id.edit_input_chejiahao)).setText(VIN);
        click(form, R.id.txt_next_step);
        assertTrue(next(form) instanceof SignatureInfoActivity);
        Trucks.Truck saved = Trucks.of(server.state().userByPhone(PHONE)).list.get(0);
        // The server stores a province code next to the abbreviation chosen from the grid.
        assertEquals(Arrays.asList("粤", "440000", "A88888", VIN, "WP10"),
                Arrays.asList(saved.provinceAbbr, saved.provinceCode, saved.plateNumber, saved.vin, saved.engineNumber));
    }

    // ---- helpers ----

    /** Opens the licence step from an entry page, saves the licence on file and names the next screen and its web page. */
    String saveFrom(int prepage) throws Exception {
        // The class name and URL are joined into one string so each entry page can be checked in a
        // single assertEquals.
        Intent next = intentAfterSave(prepage);
        return next.getComponent().getClassName() + " " + next.getStringExtra("strUrl");
    }

    Intent intentAfterSave(int prepage) throws Exception {
        // Only prepage 0 is sent as coming from "truck". Every other entry page is sent as "H5".
        VehicleInfoUpdateActivity licence = start(new Intent(RuntimeEnvironment.getApplication(), VehicleInfoUpdateActivity.class)
                .putExtra("prepage", prepage).putExtra("fromPage", prepage == 0 ? "truck" : "H5"));
        // Saving waits for both the stored plate and the back photo URL. Clicking earlier would
        // save a half-loaded licence.
        waitUntil(() -> "E12345".equals(field(licence, "strCarChePaihao")) && field(licence, "backSidePhotoUrl") != null);
        click(licence, R.id.txt_next_step);
        return nextIntent(licence);
    }

    /** Enters a complete driving licence through the licence form, as its own flow does. */
    void enterLicence(String province, String plate, String vin, String engine) throws Exception {
        // The static update type is set here too, because enterLicence may run before any test has
        // set it.
        InfoFrontActivity.infoUpdateType = "0";
        VehicleLicenseInfoActivity form = start(new Intent(RuntimeEnvironment.getApplication(), VehicleLicenseInfoActivity.class)
                .putExtra("prepage", 0));
        fillLicenceForm(form, province, plate, vin, engine);
        click(form, R.id.txt_next_step);
        // The form goes on to the signature step of its own flow.
        assertEquals(SignatureInfoActivity.class.getName(), nextIntent(form).getComponent().getClassName());
    }

    void fillLicenceForm(Activity form, String province, String plate, String vin, String engine) throws IOException {
        // The province grid is built from this map, so it must be loaded before the prefix is
        // tapped.
        waitUntil(() -> field(form, "mapChepaiPre") != null);
        pickProvince(form, province);
        ((TextView) form.findViewById(R.id.edit_input_chepaihao)).setText(plate);
        ((TextView) form.findViewById(R.id.edit_input_chejiahao)).setText(vin);
        ((TextView) form.findViewById(R.id.edit_input_fadongjihao)).setText(engine);
        pickPhoto(form, R.id.img_attachment1, photo("front.jpg"));
        pickPhoto(form, R.id.img_attachment2, photo("back.jpg"));
    }

    /** Picks the province on the Mine licence screen, types the plate, adds both photos and saves. */
    void enterOnMineScreen(MineVehicleLicenseInfoActivity mine, String province, String plate) throws IOException {
        waitUntil(() -> field(mine, "mapChepaiPre") != null);
        pickProvince(mine, province);
        ((TextView) mine.findViewById(R.id.edit_input_chepaihao)).setText(plate);
        // Photos are added only when none are stored yet. A second entry on the same screen reuses
        // the ones already uploaded.
        if (field(mine, "backSidePhotoUrl") == null) {
            pickPhoto(mine, R.id.img_attachment1, photo("front.jpg"));
            pickPhoto(mine, R.id.img_attachment2, photo("back.jpg"));
        }
        click(mine, R.id.tv_save);
        // The screen finishing is the sign that the save went through.
        waitUntil(mine::isFinishing);
    }

    /** Opens the plate-prefix grid and taps a province. */
    static void pickProvince(Activity activity, String abbr) {
        click(activity, R.id.edit_input_chepaihao_pre);
        // The newest dialog is taken to be the grid just opened by the tap.
        Dialog grid = ShadowDialog.getLatestDialog();
        click(find(grid.getWindow().getDecorView(), abbr));
        // Tapping a province must both close the grid and write the abbreviation into the prefix
        // field.
        assertFalse(grid.isShowing());
        assertEquals(abbr, ((TextView) activity.findViewById(R.id.edit_input_chepaihao_pre)).getText().toString());
    }

    /** Taps the truck tab's banner at a position and starts the screen it opens. */
    static <T extends Activity> T banner(MainActivity main, TruckFragment truck, int position) throws Exception {
        ViewPager pager = truck.getView().findViewById(R.id.viewpager_top_images);
        waitUntil(() -> pager.getAdapter() != null);
        // Jumping without smooth scrolling and then idling 100 ms lets the pager lay the page out
        // before it is searched.
        pager.setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        View page = null;
        // The pager also keeps neighbouring pages as children. The shown page is the one whose
        // left edge equals the current scroll offset.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                page = pager.getChildAt(i);
            }
        }
        click(page);
        return next(main);
    }

    /** Leaves the truck tab and comes back, as a user does, so that it loads afresh. */
    static TruckFragment truckTab(MainActivity main) {
        // Switching to tab 0 and back to tab 3 makes the truck tab load again, as a user returning
        // to it would.
        tab(main, 0);
        return (TruckFragment) tab(main, 3);
    }

    static View row(TruckFragment truck, int index) {
        RecyclerView list = truck.getView().findViewById(R.id.recycler_vehicleln_list);
        // findViewByPosition gives null for a row not laid out, so callers should wait through
        // card first.
        return list.getLayoutManager().findViewByPosition(index);
    }

    /** Waits for the truck list and returns the texts of one card. */
    static List<String> card(TruckFragment truck, int index) {
        RecyclerView list = truck.getView().findViewById(R.id.recycler_vehicleln_list);
        // The wait needs both enough items and a laid-out row, because the adapter can hold data
        // before the row view exists.
        waitUntil(() -> list.getAdapter().getItemCount() > index && list.getLayoutManager().findViewByPosition(index) != null);
        return texts(row(truck, index));
    }

    /** Taps the state of a service on the first truck card. */
    static void tapService(TruckFragment truck, String title) {
        // Each service row is matched by its name text, and its status view is what gets tapped. A
        // missing title fails with an AssertionError.
        ViewGroup services = row(truck, 0).findViewById(R.id.layout_service_list);
        for (int i = 0; i < services.getChildCount(); i++) {
            View item = services.getChildAt(i);
            if (title.equals(((TextView) item.findViewById(R.id.txt_server_name)).getText().toString())) {
                click(item.findViewById(R.id.txt_transact_status));
                return;
            }
        }
        throw new AssertionError("no service " + title);
    }

    /** Taps an option button (a radio button answers a tap with its checked state, not a click). */
    static void choose(Activity activity, int group, String name) {
        // performClick on the radio button itself checks it. Idling then runs the group's change
        // handling before the next choice.
        find(activity.findViewById(group), name).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void checkService(RecyclerView list, String title) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Rows off screen are not laid out, so each position is scrolled to and given 20 ms
            // before its view is looked up. A view still null is skipped.
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            View item = list.getLayoutManager().findViewByPosition(i);
            if (item != null && title.equals(((TextView) item.findViewById(R.id.txt_item_name)).getText().toString())) {
                click(item.findViewById(R.id.checkbox_item));
                return;
            }
        }
        throw new AssertionError("no service " + title);
    }

    /**
     * Depth-first search in child order returns the first TextView whose text matches exactly, or
     * null when none does.
     */
    static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A small photo without printed text. */
    static File photo(String name) throws IOException {
        // An 80 by 50 picture with no text arguments has nothing to recognise.
        return photo(name, 80, 50);
    }

    /** Taps a photo slot, picks the file in the system picker and waits for the upload's answer. */
    static void pickPhoto(Activity activity, int slot, File file) {
        // The dialog from before the tap is kept so the wait below can tell a new dialog from an
        // old one.
        Dialog before = ShadowDialog.getLatestDialog();
        click(activity, slot);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The photo slot must start a GET_CONTENT picker for a result, not some other screen.
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // Further picker intents left in the started queue are drained, so later next or
        // nextIntent calls see the screen after the upload instead of a picker.
        while (shadowOf(activity).peekNextStartedActivity() != null
                && Intent.ACTION_GET_CONTENT.equals(shadowOf(activity).peekNextStartedActivity().getAction())) {
            shadowOf(activity).getNextStartedActivity();
        }
        // The file's URI is handed back as the picker's successful result.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The upload is done once a new dialog has appeared and is no longer showing.
        waitUntil(() -> ShadowDialog.getLatestDialog() != before && !ShadowDialog.getLatestDialog().isShowing());
    }


    static Object field(Object target, String name) {
        try {
            // getDeclaredField looks only at the object's own class, so a field declared in a
            // superclass is not found. Any reflective failure becomes an AssertionError and fails
            // the test.
            java.lang.reflect.Field field = target.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
