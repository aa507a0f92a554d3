package cn.obtelin.station;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

import cn.obtelin.AppTest;
import cn.obtelin.R;
import cn.obtelin.common.constant.AppConstant;
import cn.obtelin.common.main.MainActivity;

/**
 * Gas stations: the list with paging and filter, the map, details and pay (stays
 * unpaid), my fuel orders. The location comes from the AMap client, fed by the system's
 * location manager as on a phone.
 */
public class GasJobsTest extends AppTest {

    static final String PHONE = "13600002222";

    /**
     * The AMap location SDK keeps its state in static fields, which outlive a test in Robolectric's
     * shared sandbox while the loopers and services they point at are reset after each test. As a
     * fresh app process would, each test starts the SDK from the state its classes have when first
     * loaded: that state is taken once, then put back before each test.
     */
    private static java.util.Map<java.lang.reflect.Field, Object> sdkStart;

    @Before
    public void freshLocationSdk() throws Exception {
        if (sdkStart == null) {
            java.util.Map<java.lang.reflect.Field, Object> start = new java.util.HashMap<>();
            String client = AMapLocationClient.class.getClassLoader()
                    .getResource(AMapLocationClient.class.getName().replace('.', '/') + ".class").toString();
            java.net.URL jar = new java.net.URL(client.substring("jar:".length(), client.indexOf("!/")));
            try (java.util.zip.ZipInputStream in = new java.util.zip.ZipInputStream(jar.openStream())) {
                for (java.util.zip.ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                    String name = entry.getName();
                    if (!name.endsWith(".class")) {
                        continue;
                    }
                    Class<?> type;
                    try {
                        type = Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), true, getClass().getClassLoader());
                    } catch (Throwable e) {
                        continue;
                    }
                    for (java.lang.reflect.Field field : type.getDeclaredFields()) {
                        int modifiers = field.getModifiers();
                        if (java.lang.reflect.Modifier.isStatic(modifiers) && !java.lang.reflect.Modifier.isFinal(modifiers)) {
                            field.setAccessible(true);
                            start.put(field, field.get(null));
                        }
                    }
                }
            }
            sdkStart = start;
        }
        for (java.util.Map.Entry<java.lang.reflect.Field, Object> entry : sdkStart.entrySet()) {
            entry.getKey().set(null, entry.getValue());
        }
    }

    @Before
    public void locationOn() {
        // No map tiles or key checks from the outside in a test: the map SDK's own switch.
        com.amap.api.maps2d.MapsInitializer.setNetworkEnable(false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        LocationManager manager = locationManager();
        shadowOf(manager).setLocationEnabled(true);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    // ---- the list ----

    @Test
    public void nearbyStationsArePagedFilteredAndNavigable() throws Exception {
        GasStationListActivity list = openList();
        RecyclerView rows = list.findViewById(R.id.recycler);
        // No network fix can be had here, so the list is asked for around the app's own default
        // position; the cheapest station comes first, with its distance from there.
        waitForLocation(() -> rows.getAdapter().getItemCount() == 20);
        assertEquals(Arrays.asList("50km", "92#", "全部"), texts(list.findViewById(R.id.layout_choice)));
        assertEquals(Arrays.asList("京通民营加油站", "平台价", "7.15", "已降¥0.70", "国标价¥7.85", "北京市通州区京通快速路旁", "14.72km"),
                texts(rowAt(rows, 0)));

        // Pulling up at the end loads the next page, and then says there is no more.
        pullUp(list, rows);
        waitUntil(() -> rows.getAdapter().getItemCount() == 22);
        pullUp(list, rows);
        waitUntil(() -> "没有更多加油站了".equals(lastToast()));
        assertEquals(22, rows.getAdapter().getItemCount());

        // The filter: 6 km, diesel 0#, Sinopec.
        click(list, R.id.layout_choice);
        Intent asked = shadowOf(list).getNextStartedActivityForResult().intent;
        GasStationFilterActivity filter = start(asked);
        click(filter, R.id.tv_distance_6);
        click(filter, R.id.tv_oil_num_0);
        click(filter, R.id.tv_type_2);
        clickText(filter, "确定");
        shadowOf(list).receiveResult(asked, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        assertEquals(Arrays.asList("6km", "0#", "中石化"), texts(list.findViewById(R.id.layout_choice)));
        waitUntil(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("中石化东直门加油站", "4.76km", "中石化建国路加油站", "5.54km"),
                Arrays.asList(name(rows, 0), distance(rows, 0), name(rows, 1), distance(rows, 1)));
        assertEquals("7.00", ((TextView) rowAt(rows, 0).findViewById(R.id.tv_discount_price)).getText().toString());

        // The distance opens navigation in a map app.
        click(rowAt(rows, 0).findViewById(R.id.tv_location));
        Intent navigate = nextIntent(list);
        assertEquals(Intent.ACTION_VIEW, navigate.getAction());
        assertEquals("geo:39.9419,116.4336,?q=中石化东直门加油站", navigate.getData().toString());
        // On a phone with no map app (only a browser) it falls back to the AMap web page.
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        packages.addIntentFilterForActivity(browser, web);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(rowAt(rows, 0).findViewById(R.id.tv_location));
        assertEquals("手机中未安装地图", lastToast());
        assertEquals("https://uri.amap.com/navigation?to=116.4336,39.9419,中石化东直门加油站", nextIntent(list).getData().toString());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        // Search is a page with only "back".
        click(list, R.id.iv_search);
        Activity search = next(list);
        click(search, R.id.iv_back);
        assertTrue(search.isFinishing());
    }

    @Test
    public void nearbyStationsLoadWhenTheAppTargetsBeforeRuntimePermissions() throws Exception {
        // Built for API 22, the app asks for no permission at run time and starts location at once.
        RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = android.os.Build.VERSION_CODES.LOLLIPOP_MR1;
        GasStationListActivity list = openList();
        RecyclerView rows = list.findViewById(R.id.recycler);
        waitForLocation(() -> rows.getAdapter().getItemCount() == 20);
        assertEquals(View.VISIBLE, list.findViewById(R.id.layout_choice).getVisibility());
    }

    // ---- the map ----

    @Test
    public void stationsOnTheMapOpenTheirDialog() throws Exception {
        GasStationListActivity list = openList();
        waitForLocation(() -> ((RecyclerView) list.findViewById(R.id.recycler)).getAdapter().getItemCount() == 20);
        click(list, R.id.goto_map);
        GasStationMapActivity map = next(list);
        TextView address = map.findViewById(R.id.tv_address);
        MapView mapView = map.findViewById(R.id.mapView);
        assertTrue(mapView.getMap().getMapScreenMarkers().isEmpty());
        // The phone's GPS reports again every few seconds until the map has used a fix.
        waitForLocation(() -> {
            if (stations(mapView).isEmpty()) {
                gpsFix(39.9100, 116.4500);
            }
            return !stations(mapView).isEmpty();
        });
        assertEquals("暂无详细地址", address.getText().toString());
        // One price marker per station within 50 km, and the own position beside each.
        assertEquals(22, stations(mapView).size());
        assertEquals(44, mapView.getMap().getMapScreenMarkers().size());

        // Tapping a station shows its price bubble; tapping the bubble opens the station dialog.
        Marker fuTong = station(mapView, "中石油阜成门加油站");
        tap(mapView, mapView.getMap().getProjection().toScreenLocation(fuTong.getPosition()), 0, -24);
        assertTrue(fuTong.isInfoWindowShown());
        View bubble = bubble(mapView);
        assertEquals(Arrays.asList("¥7.25"), texts(bubble));
        tap(mapView, new Point(bubble.getLeft() + bubble.getWidth() / 2, bubble.getTop() + bubble.getHeight() / 2), 0, 0);
        DialogFragment dialog = (DialogFragment) map.getSupportFragmentManager().findFragmentByTag("GasStationDialog");
        View sheet = dialog.requireView();
        List<String> shown = texts(sheet);
        assertEquals(Arrays.asList("中石油阜成门加油站", "平台价", "7.25", "已降¥0.60", "国标价¥7.85", "北京市西城区阜成门外大街12号"),
                shown.subList(0, 6));
        // The distance is from the satellite fix (which the client gives in GCJ-02).
        assertTrue(shown.get(6), shown.get(6).matches("9\\.\\d{1,2}km"));
        click(sheet.findViewById(R.id.tv_station_go));
        assertEquals("geo:39.9237,116.349,?q=中石油阜成门加油站", nextIntent(map).getData().toString());
        click(sheet.findViewById(R.id.layout_root));
        assertEquals(GasStationDetailActivity.class.getName(), nextIntent(map).getComponent().getClassName());

        // The filter applies to the map as well.
        click(map, R.id.layout_choice);
        Intent asked = shadowOf(map).getNextStartedActivityForResult().intent;
        GasStationFilterActivity filter = start(asked);
        click(filter, R.id.tv_type_3);
        clickText(filter, "确定");
        shadowOf(map).receiveResult(asked, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        waitUntil(() -> stations(mapView).size() == 3);
        for (Marker marker : stations(mapView)) {
            assertTrue(marker.getTitle(), marker.getTitle().contains("\"gasType\":3"));
        }
    }

    // ---- details and pay, my fuel orders ----

    @Test
    public void stationDetailPicksOilAndGunThenOpensThePayPageAndTheOrderStaysUnpaid() throws Exception {
        GasStationListActivity list = openList();
        RecyclerView rows = list.findViewById(R.id.recycler);
        waitForLocation(() -> rows.getAdapter().getItemCount() == 20);
        // No fuel order yet.
        click(list, R.id.tv_next);
        next(list);
        waitUntil(() -> "暂无订单！".equals(lastToast()));

        click(rowAt(rows, 0).findViewById(R.id.ll_root));
        GasStationDetailActivity detail = next(list);
        RecyclerView types = detail.findViewById(R.id.recycler_oil_type);
        RecyclerView oils = detail.findViewById(R.id.recycler_oil_no);
        RecyclerView guns = detail.findViewById(R.id.recycler_gun_no);
        // The list's oil number comes preselected, with its guns and price.
        waitUntil(() -> types.getAdapter().getItemCount() == 2);
        assertEquals("京通民营加油站", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(Arrays.asList("汽油", "柴油"), Arrays.asList(chip(types, 0).getText().toString(), chip(types, 1).getText().toString()));
        assertTrue(chip(types, 0).isSelected());
        assertEquals(Arrays.asList("1号", "2号"), Arrays.asList(chip(guns, 0).getText().toString(), chip(guns, 1).getText().toString()));

        // Diesel clears the oil number; paying then names what is missing.
        click(chip(types, 1));
        waitUntil(() -> guns.getAdapter().getItemCount() == 0);
        clickText(detail, "立即支付");
        assertEquals("请选择油号", lastToast());
        click(chip(oils, 0));
        waitUntil(() -> guns.getAdapter().getItemCount() == 2);
        assertEquals("6.85", ((TextView) detail.findViewById(R.id.tv_price)).getText().toString());
        assertEquals("已降¥0.70", ((TextView) detail.findViewById(R.id.tv_price_rebate)).getText().toString());
        clickText(detail, "立即支付");
        assertEquals("请选择枪号", lastToast());
        click(chip(guns, 1));
        clickText(detail, "200元");
        assertEquals("200", ((TextView) detail.findViewById(R.id.edit_price)).getText().toString());
        clickText(detail, "立即支付");

        GasPayActivity pay = next(detail);
        String url = shadowOf((WebView) pay.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(AppConstant.SERVER + "/h5/gas/pay?orderId="));
        assertTrue(url, url.endsWith("&gasId=G1006&gunNo=4"));
        // The page's payment request only shows the order; a payment app link is handed to that app.
        WebView web = pay.findViewById(R.id.web_view);
        GasPayActivity.GasInterface czb = (GasPayActivity.GasInterface) shadowOf(web).getJavascriptInterface("czb");
        String orderId = Uri.parse(url).getQueryParameter("orderId");
        czb.requestPayment(orderId, "200");
        assertEquals("订单号：" + orderId + "\n金额:200", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=1");
        assertEquals("weixin://wap/pay?prepayid=1", nextIntent(pay).getData().toString());

        // My fuel orders: the order opened for that gun, not paid.
        click(list, R.id.tv_next);
        GasOrderListActivity orders = next(list);
        RecyclerView orderRows = orders.findViewById(R.id.recycler);
        waitUntil(() -> orderRows.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("京通民营加油站", "待支付", "0.00升 0号油", "¥0.00"), texts(rowAt(orderRows, 0)));
    }

    // ---- helpers ----

    /** Signs in and opens the station list from the cards tab: add card, then "加油". */
    GasStationListActivity openList() throws Exception {
        signIn(PHONE);
        MainActivity main = openMain();
        RecyclerView cards = tab(main, 1).getView().findViewById(R.id.recycler);
        waitUntil(() -> cards.getAdapter().getItemCount() > 0);
        click(rowAt(cards, cards.getAdapter().getItemCount() - 1));
        Activity add = next(main);
        RecyclerView types = add.findViewById(R.id.rv_data);
        waitUntil(() -> rowWith(types, "加油") != null);
        click(rowWith(types, "加油").findViewById(R.id.item_root));
        return next(add);
    }

    /** Waits as time passes on the phone (the location client answers after its own delays). */
    static void waitForLocation(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            settle();
        }
    }

    static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    /** A satellite fix as a phone's GPS reports it (WGS-84, with satellites, height and speed). */
    static void gpsFix(double lat, double lng) {
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setAccuracy(8);
        fix.setAltitude(45);
        fix.setSpeed(0.5f);
        fix.setBearing(90);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        Bundle extras = new Bundle();
        extras.putInt("satellites", 9);
        fix.setExtras(extras);
        shadowOf(locationManager()).simulateLocation(fix);
    }

    /** Scrolls the list to its end and pulls it up past the footer, as a user loads more. */
    static void pullUp(Activity activity, RecyclerView rows) {
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        View layout = activity.findViewById(R.id.refresh_layout);
        long down = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        float y = layout.getHeight() * 0.8f;
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 0; step < 10; step++) {
            y -= layout.getHeight() * 0.06f;
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            layout.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    /** A finger tap on the map at a point moved by dx, dy. */
    static void tap(View view, Point at, int dx, int dy) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at.x + dx, at.y + dy, 0));
        shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at.x + dx, at.y + dy, 0));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    /** The station markers (the own-position markers have no title). */
    static List<Marker> stations(MapView mapView) {
        List<Marker> out = new ArrayList<>();
        for (Marker marker : mapView.getMap().getMapScreenMarkers()) {
            if (marker.getTitle() != null) {
                out.add(marker);
            }
        }
        return out;
    }

    static Marker station(MapView mapView, String name) {
        for (Marker marker : stations(mapView)) {
            if (marker.getTitle().contains("\"gasName\":\"" + name + "\"")) {
                return marker;
            }
        }
        throw new AssertionError("no marker " + name);
    }

    /** The info window the map shows, the last view it added. */
    static View bubble(MapView mapView) {
        ViewGroup layers = (ViewGroup) mapView.getChildAt(0);
        return layers.getChildAt(layers.getChildCount() - 1);
    }

    /** Taps the view that shows this text. */
    static void clickText(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertTrue("no " + text, view != null);
        click(view);
    }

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

    static View rowAt(RecyclerView list, int position) {
        waitUntil(() -> list.getLayoutManager().findViewByPosition(position) != null);
        return list.getLayoutManager().findViewByPosition(position);
    }

    static View rowWith(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    static String name(RecyclerView rows, int position) {
        return ((TextView) rowAt(rows, position).findViewById(R.id.tv_station_name)).getText().toString();
    }

    static String distance(RecyclerView rows, int position) {
        return ((TextView) rowAt(rows, position).findViewById(R.id.tv_location)).getText().toString();
    }

    static TextView chip(RecyclerView grid, int position) {
        return rowAt(grid, position).findViewById(R.id.tv_tag);
    }
}
