package cn.obtelin.insurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.math.BigDecimal;
import java.time.Duration;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import cn.obtelin.AppTest;
import cn.obtelin.R;
import cn.obtelin.common.constant.AppConstant;
import cn.obtelin.common.main.MainActivity;
import cn.obtelin.common.util.SharePreferenceUtil;
import cn.obtelin.payment.activity.CompleteInsuranceCalendarInfoActivity;
import cn.obtelin.payment.activity.CompleteReviewOperationalInfoActivity;
import cn.obtelin.service.activity.ChooseTransactVehicleActivity;
import cn.obtelin.service.activity.LicenseSuccessActivity;
import cn.obtelin.service.activity.MessageActivity;
import cn.obtelin.service.activity.VehicleInsuranceDetailActivty;
import cn.obtelin.service.activity.VehicleInsuranceListPage;
import stubserver.InsuranceApi;
import stubserver.User;

/** Insurance quote request, a quote's result per audit status, the reported dates. */
public class InsuranceJobsTest extends AppTest {

    static final String PHONE = "13700000059";

    @Before
    public void noDateChosen() {
        // The calendar screens keep the chosen date in a static field across screens.
        CompleteInsuranceCalendarInfoActivity.lastSelectedYearMonthDay = null;
    }

    User user() {
        return server.state().userByPhone(PHONE);
    }

    /** Calls the server as the signed-in app does (for what other areas' screens do first); its answer. */
    public static JsonObject api(String path, String... form) throws IOException {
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

    /** A truck with a complete driving licence, as the vehicle screens save it; its id. */
    public static String addTruck(String plate) throws IOException {
        JsonObject answer = api("/users/vehicle", "frontside", "/files/f.jpg", "backside", "/files/b.jpg",
                "province_abbr", "冀", "plate_number", plate, "vin", "LZZ1CLVB8GA1234" + plate.substring(plate.length() - 2),
                "engine_number", "E" + plate);
        assertEquals(answer.toString(), 0, answer.get("code").getAsInt());
        return answer.getAsJsonObject("result").get("vehicle_id").getAsString();
    }

    /** The next screen the app asked for, past the system's permission requests, left in place; or null. */
    public static Intent nextStarted(Activity from) {
        Intent intent = shadowOf(from).peekNextStartedActivity();
        while (intent != null && intent.getComponent() == null) {
            shadowOf(from).getNextStartedActivity();
            intent = shadowOf(from).peekNextStartedActivity();
        }
        return intent;
    }

    /** Takes the next screen the app asked for (past permission requests). */
    public static Intent started(Activity from) {
        assertNotNull("nothing started", nextStarted(from));
        return shadowOf(from).getNextStartedActivity();
    }

    /** Waits for the activity to open another screen, then starts it as the system does. */
    public static <T extends Activity> T open(Activity from) throws ClassNotFoundException {
        waitUntil(() -> nextStarted(from) != null);
        return start(started(from));
    }

    /** The next screen opened for a result (past permission requests); also taken off the started list. */
    public static ShadowActivity.IntentForResult forResult(Activity from) {
        ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
        while (next != null && next.intent.getComponent() == null) {
            next = shadowOf(from).getNextStartedActivityForResult();
        }
        assertNotNull("nothing opened for a result", next);
        assertTrue(next.intent.filterEquals(started(from)));
        return next;
    }

    /** The row of a list at this position, laid out. */
    static View row(RecyclerView list, int position) {
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Lets the screens' short delayed posts (pager and month-bar moves) run. */
    static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void requestQuoteFromHomeTab() throws Exception {
        signIn(PHONE);
        String truck = addTruck("A59001");
        MainActivity main = openMain();
        GridView grid = tab(main, 0).getView().findViewById(R.id.grid_service);
        waitUntil(() -> grid.getChildCount() > 2);
        grid.performItemClick(grid.getChildAt(2), 2, 2); // 车辆保险
        VehicleInsuranceListPage companies = open(main);

        // Going on without a company is refused.
        click(companies, R.id.txt_add_vehicle);
        assertEquals("请选择保险公司!", lastToast());
        assertNull(nextStarted(companies));

        RecyclerView list = companies.findViewById(R.id.recycler_company_list);
        waitUntil(() -> list.getAdapter().getItemCount() == server.catalogue().array("insurance_companies").size());
        click(row(list, 1));
        click(companies, R.id.txt_add_vehicle);
        ChooseTransactVehicleActivity vehicles = open(companies);
        assertEquals("选择核保车辆", text(vehicles, R.id.tv_title));
        assertEquals("保险询价", text(vehicles, R.id.txt_add_vehicle));

        RecyclerView trucks = vehicles.findViewById(R.id.recycler_transact_cehicle_list);
        View truckRow = row(trucks, 0);
        assertTrue(texts(truckRow).contains("冀A59001"));
        click(truckRow);
        click(vehicles, R.id.txt_add_vehicle);
        LicenseSuccessActivity done = open(vehicles);

        // The server keeps a pending request for that truck at the second company, and tells the user.
        List<InsuranceApi.Inquiry> inquiries = InsuranceApi.of(user()).inquiries;
        assertEquals(1, inquiries.size());
        assertEquals(Integer.parseInt(truck), inquiries.get(0).vehicleId);
        assertEquals(server.catalogue().array("insurance_companies").get(1).getAsJsonObject().get("id").getAsInt(),
                inquiries.get(0).companyId);
        assertEquals(InsuranceApi.PENDING, inquiries.get(0).auditStatus);

        click(done, R.id.txt_back_page);
        Intent home = started(done);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(0, home.getIntExtra("selectIndex", -1));
        assertTrue(done.isFinishing());
    }

    @Test
    public void quoteRequestRulesOnServer() throws Exception {
        signIn(PHONE);
        String truck = addTruck("A59002");
        // Picking a truck is checked before the request is sent.
        ChooseTransactVehicleActivity vehicles = start(new Intent(RuntimeEnvironment.getApplication(), ChooseTransactVehicleActivity.class)
                .putExtra("type", "1").putExtra("insId", "1"));
        waitUntil(() -> vehicles.findViewById(R.id.txt_add_vehicle).getVisibility() == View.VISIBLE);
        click(vehicles, R.id.txt_add_vehicle);
        assertEquals("请选择车辆", lastToast());

        assertEquals(0, api(AppConstant.POST_INQUIRY_APPLY, "vehicle_id", truck, "insurance_company_id", "1").get("code").getAsInt());
        // The same truck waits for that company's quote: a second request is refused; another company is fine.
        JsonObject again = api(AppConstant.POST_INQUIRY_APPLY, "vehicle_id", truck, "insurance_company_id", "1");
        assertEquals(409, again.get("code").getAsInt());
        assertEquals(0, api(AppConstant.POST_INQUIRY_APPLY, "vehicle_id", truck, "insurance_company_id", "3").get("code").getAsInt());
        assertEquals(422, api(AppConstant.POST_INQUIRY_APPLY, "vehicle_id", truck, "insurance_company_id", "99").get("code").getAsInt());
        assertEquals(404, api(AppConstant.POST_INQUIRY_APPLY, "vehicle_id", "9999", "insurance_company_id", "1").get("code").getAsInt());
    }

    /** Opens the newest message of the user's box, which leads to the quote. */
    VehicleInsuranceDetailActivty openNewestMessage(MainActivity main) throws Exception {
        click(tab(main, 4).getView().findViewById(R.id.layout_message));
        MessageActivity messages = open(main);
        RecyclerView list = messages.findViewById(R.id.rv_message_layout);
        click(row(list, 0));
        VehicleInsuranceDetailActivty detail = open(messages);
        settle();
        return detail;
    }

    @Test
    public void quoteResultPerAuditStatus() throws Exception {
        signIn(PHONE);
        String truck = addTruck("A59003");
        api(AppConstant.POST_INQUIRY_APPLY, "vehicle_id", truck, "insurance_company_id", "1");
        MainActivity main = openMain();

        // Pending: nothing is quoted yet and the pay button does nothing.
        VehicleInsuranceDetailActivty pending = openNewestMessage(main);
        assertEquals("", text(pending, R.id.txt_play_status));
        click(pending, R.id.txt_contact_play);
        assertNull(nextStarted(pending));

        // Quoted by the back office: premium, company, time and one line per insurance type.
        InsuranceApi.Inquiry inquiry = InsuranceApi.of(user()).inquiries.get(0);
        Map<Integer, BigDecimal> amounts = new LinkedHashMap<>();
        amounts.put(1, new BigDecimal("950"));
        amounts.put(2, new BigDecimal("1200.5"));
        InsuranceApi.quote(server.catalogue(), user(), inquiry, amounts);
        VehicleInsuranceDetailActivty quoted = openNewestMessage(main);
        assertEquals("待付款", text(quoted, R.id.txt_play_status));
        assertEquals("2150.5", text(quoted, R.id.txt_cost_price));
        assertEquals("中国人保财险", text(quoted, R.id.txt_company));
        assertEquals(inquiry.auditTime, text(quoted, R.id.txt_time));
        List<String> lines = texts(quoted.findViewById(R.id.recycler_ins_lsit));
        assertEquals(java.util.Arrays.asList("交强险", "￥950.0", "第三者责任险", "￥1200.5"), lines);
        // Paying goes through customer service: the dialog shows the steward's WeChat id.
        click(quoted, R.id.txt_contact_play);
        settle();
        String wechat = server.catalogue().array("customer_services").get(0).getAsJsonObject().get("kf_wechat").getAsString();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(wechat));

        // Turned down: the reason instead of the price, and the button leads back to the trucks.
        InsuranceApi.reject(server.catalogue(), user(), inquiry, "车辆使用性质与行驶证不符");
        VehicleInsuranceDetailActivty rejected = openNewestMessage(main);
        assertEquals("失败", text(rejected, R.id.txt_play_status));
        assertEquals("车辆使用性质与行驶证不符", text(rejected, R.id.txt_reason));
        assertEquals(View.GONE, rejected.findViewById(R.id.layout_insurance_info).getVisibility());
        assertEquals("返回车辆管理", text(rejected, R.id.txt_contact_play));
        click(rejected, R.id.txt_contact_play);
        assertEquals(MainActivity.class.getName(), started(rejected).getComponent().getClassName());

        // Paid through customer service (status 4, set by the back office).
        inquiry.auditStatus = 4;
        inquiry.auditReason = "保单已生效";
        VehicleInsuranceDetailActivty paid = start(new Intent(RuntimeEnvironment.getApplication(), VehicleInsuranceDetailActivty.class)
                .putExtra("inquiry_id", String.valueOf(inquiry.id)));
        waitUntil(() -> "支付完成".equals(text(paid, R.id.txt_play_status)));
        assertEquals("保单已生效", text(paid, R.id.txt_reason));
    }

    /** The fragment of the month page the calendar shows. */
    static Fragment shownMonth(Activity activity) {
        ViewPager pager = activity.findViewById(R.id.viewpager_workdaily_list);
        return (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
    }

    /** Taps the month label of the month bar, as a user does. */
    static void tapMonth(Activity activity, String month) {
        RecyclerView bar = activity.findViewById(R.id.recycler_month_list);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (texts(bar.getChildAt(i)).contains(month)) {
                click(bar.getChildAt(i));
                later();
                return;
            }
        }
        throw new AssertionError("month bar does not show " + month + ": " + texts(bar));
    }

    @Test
    public void reportInsuranceAndOperatingLicenceDates() throws Exception {
        signIn(PHONE);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Web action 1012 opens the calendar with no extras.
        CompleteInsuranceCalendarInfoActivity insurance = start(new Intent(RuntimeEnvironment.getApplication(),
                CompleteInsuranceCalendarInfoActivity.class));
        later();
        assertEquals(String.valueOf(year + 1), text(insurance, R.id.txt_second_year));

        // No day picked yet: nothing is sent.
        click(insurance, R.id.txt_jumpto_next);
        assertEquals("请选择日期", lastToast());
        assertNull(nextStarted(insurance));

        // Next year, March 15th: the year tab, the month bar, then the day.
        click(insurance, R.id.txt_second_year);
        later();
        tapMonth(insurance, "3");
        assertEquals(3, ((ViewPager) insurance.findViewById(R.id.viewpager_workdaily_list)).getCurrentItem());
        // Tapping the chosen year again keeps the month.
        click(insurance, R.id.txt_second_year);
        later();
        assertEquals(3, ((ViewPager) insurance.findViewById(R.id.viewpager_workdaily_list)).getCurrentItem());
        click(shownMonth(insurance).getView().findViewById(R.id.txt_day15));
        click(insurance, R.id.txt_jumpto_next);
        CompleteReviewOperationalInfoActivity operation = open(insurance);
        assertEquals((year + 1) + "-03-15", InsuranceApi.of(user()).insuranceEndDate);
        assertEquals("提交成功", lastToast());

        // The operating licence: February of the year after next has 28 or 29 days; pick the 28th.
        click(operation, R.id.txt_third_year);
        later();
        tapMonth(operation, "2");
        click(operation, R.id.txt_third_year);
        later();
        assertEquals(2, ((ViewPager) operation.findViewById(R.id.viewpager_workdaily_list)).getCurrentItem());
        View days = shownMonth(operation).getView();
        assertEquals(View.INVISIBLE, days.findViewById(R.id.txt_day31).getVisibility());
        click(days.findViewById(R.id.txt_day28));
        click(operation, R.id.txt_finish_complete);
        waitUntil(operation::isFinishing);
        assertEquals((year + 2) + "-02-28", InsuranceApi.of(user()).operationEndDate);
        assertEquals(MainActivity.class.getName(), started(operation).getComponent().getClassName());
        assertNull(CompleteInsuranceCalendarInfoActivity.lastSelectedYearMonthDay);
    }
}
