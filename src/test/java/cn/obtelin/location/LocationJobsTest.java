/*
 * Drives the main screen through Robolectric to check location handling end to end. It covers the
 * permission request raised when the main screen opens, the home tab's prompt that stores the
 * user's choice in shared preferences, and the services the app starts from that choice.
 * runStartedServices plays the system's part by creating and starting each queued service, so
 * fixes simulated on the shadow location manager can reach the stub server's report list. Each
 * launch goes through openMainController, which clears MainActivity.mainThis and marks the guide
 * as seen first. The running map lives for one test, so each service class is built once and later
 * starts reach the same instance.
 */
package cn.obtelin.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import cn.obtelin.AppTest;
import cn.obtelin.R;
import cn.obtelin.common.constant.AppConstant;
import cn.obtelin.common.main.MainActivity;
import stubserver.LocationApi;

/**
 * Location: the permission asked on start, the home tab's 'allow location?' dialog, the
 * reporting service fed by the location manager, and the services stopped with the main screen and
 * started again with the next.
 */
public class LocationJobsTest extends AppTest {

    /**
     * The signed-in user's phone number; the stub server's report list is looked up by the user
     * found with it.
     */
    private static final String PHONE = "13900003333";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Services created by runStartedServices, keyed by class name, so a second start intent for
     * the same class reaches the existing instance as another onStartCommand instead of a fresh
     * service.
     */
    private final Map<String, Service> running = new HashMap<>();

    @Test
    public void allowedLocationIsReportedUntilMainCloses() throws Exception {
        signIn(PHONE);
        ActivityController<MainActivity> controller = openMainController();
        MainActivity main = controller.get();
        // The main screen requests the location permission as it opens; the request is read back
        // from the shadow and its code is the one onRequestPermissionsResult is then called with.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(1006, request.requestCode);
        assertTrue(List.of(request.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        // Granting in the shadow application comes before the result callback, so any permission
        // check the app makes afterwards sees both permissions as held.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        main.onRequestPermissionsResult(1006, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // With both granted, no alert dialog appears; the refusal test shows the settings hint
        // that would otherwise be the latest alert.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // The home tab asks, as no choice is stored yet.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // ShadowDialog tracks every dialog, not only alert dialogs, and the home tab's prompt is
        // an AppraiseDialog.
        assertTrue(dialog instanceof AppraiseDialog);
        View root = dialog.getWindow().getDecorView();
        assertTrue(texts(root).containsAll(List.of("系统提示", "是否允许获取定位信息?")));
        click(byText(root, "确定"));
        assertFalse(dialog.isShowing());
        // Confirming stores true under OpenLocation in the StoreOpenLocationFunction preferences;
        // the relaunch below relies on this stored choice to skip the prompt.
        assertTrue(app.getSharedPreferences("StoreOpenLocationFunction", 0).getBoolean("OpenLocation", false));
        // Confirming only queues start intents on the shadow application; no service runs until
        // this call creates and starts them.
        runStartedServices();

        // The phone gets two fixes, ten minutes apart.
        LocationManager manager = app.getSystemService(LocationManager.class);
        // The GPS provider is enabled because fix creates each location for that provider.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The second fix is ten minutes later on both the wall clock and elapsed realtime, because
        // fix offsets both by the minutes given.
        Location beijing = fix(39.9042, 116.4074, 0);
        Location tianjin = fix(39.0842, 117.2009, 10);
        shadowOf(manager).simulateLocation(beijing);
        // The lambdas below re-read this same list object, so the test relies on the server
        // appending to it and not replacing it.
        List<LocationApi.Report> reports = LocationApi.reports(server.state().userByPhone(PHONE)).list;
        waitUntil(() -> reports.size() == 1);
        shadowOf(manager).simulateLocation(tianjin);
        waitUntil(() -> reports.size() == 2);
        assertEquals(39.9042, reports.get(0).latitude, 1e-9);
        assertEquals(116.4074, reports.get(0).longitude, 1e-9);
        // The first report has no previous fix, so its distance is zero; the second carries the
        // distance from the first, checked to within one metre against Location.distanceTo.
        assertEquals(0, reports.get(0).distance, 0);
        assertEquals(tianjin.distanceTo(beijing), reports.get(1).distance, 1);
        // The expected time is the second fix's timestamp formatted as yyyy-MM-dd HH:mm:ss in the
        // JVM's default time zone, since the format has no zone set.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(tianjin.getTime())),
                reports.get(1).reportTime);

        // Closing the main screen stops the three services; the next start runs them again, unasked.
        controller.destroy();
        // Stops are read in queue order: the location service, then the job service, then the
        // remote service, so a change in the order of the stop calls fails these lines.
        assertEquals(GetLocationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(JobHandleService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(RemoteService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        openMainController();
        // The latest dialog is still the first one: with the choice stored, the second launch
        // shows no new prompt.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        // The first two intents started on relaunch are the location and remote services, with no
        // confirm needed.
        assertEquals(GetLocationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(RemoteService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void refusedLocationStartsNothing() throws Exception {
        signIn(PHONE);
        MainActivity main = openMainController().get();
        // Captured before the permission result is delivered, because the settings hint shown next
        // is also a dialog and would then be the latest.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Refused on start: the settings hint.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        main.onRequestPermissionsResult(1006, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // A denied result shows an alert whose message is the app's
        // dialog_goto_open_location_permission string.
        assertEquals(app.getString(R.string.dialog_goto_open_location_permission),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Cancel in the home tab's dialog: no service, no flag; the next start asks again.
        click(byText(dialog.getWindow().getDecorView(), "取消"));
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(app).getNextStartedService());
        // The key is checked for absence, not for false: cancelling stores nothing, which is why
        // the next launch prompts again.
        assertFalse(app.getSharedPreferences("StoreOpenLocationFunction", 0).contains("OpenLocation"));
        openMainController();
        Dialog again = ShadowDialog.getLatestDialog();
        // A new dialog instance that is showing proves the prompt repeats while no choice is
        // stored.
        assertTrue(again != dialog && again.isShowing());

        // Allowed there, but without the permission the service stops itself and reports nothing.
        click(byText(again.getWindow().getDecorView(), "确定"));
        // Confirming starts the location service even though the permission was denied; once
        // created and started it stops itself, which the shadow records as stopped by self.
        runStartedServices();
        assertTrue(shadowOf(running.get(GetLocationService.class.getName())).isStoppedBySelf());
        LocationManager manager = app.getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(fix(39.9042, 116.4074, 0));
        // The wait lets any upload the fix could trigger finish, so the empty list below is not
        // just an upload still in flight.
        settle();
        assertTrue(LocationApi.reports(server.state().userByPhone(PHONE)).list.isEmpty());
    }

    /** Runs, as the system does, each service the app has started: one instance of a class, told of each start. */
    private void runStartedServices() throws ClassNotFoundException {
        // Drains the shadow application's queue of started-service intents until it returns null;
        // intents queued by a service during onStartCommand are picked up by the same loop.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            String name = intent.getComponent().getClassName();
            if (!running.containsKey(name)) {
                // The class is loaded from the component name in the intent, and create runs
                // onCreate once, before the first onStartCommand.
                running.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create().get());
            }
            // Flags 0 and start id 1 are passed for every start, repeats included.
            running.get(name).onStartCommand(intent, 0, 1);
        }
    }

    /** Launches as a returning user and keeps the main screen's controller (to close it later). */
    private ActivityController<MainActivity> openMainController() throws Exception {
        // Marks the intro guide as already shown so the launch goes past it to the main screen.
        app.getSharedPreferences(AppConstant.SP_Introduce_Show, 0).edit().putBoolean(AppConstant.SP_Introduce_Flag, true).apply();
        // Clears the static main-screen reference left by an earlier launch, as relaunch in the
        // log-in tests also does before launching.
        MainActivity.mainThis = null;
        android.app.Activity front = launch();
        // The front screen starts the main screen only after it has done its own work, so the test
        // waits until an intent is queued.
        waitUntil(() -> shadowOf(front).peekNextStartedActivity() != null);
        // The main screen is built from that exact intent and set up to resumed; the controller is
        // returned so a test can destroy the screen later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                shadowOf(front).getNextStartedActivity()).setup();
        settle();
        return controller;
    }

    /** A GPS fix at this place, taken the given minutes after the first. */
    private static Location fix(double latitude, double longitude, int minutes) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(10);
        // Times count from a fixed base, so a given minutes value always gives the same time; for
        // example, 10 gives the base plus 600000 ms.
        location.setTime(1_700_000_000_000L + TimeUnit.MINUTES.toMillis(minutes));
        // Elapsed realtime is 60 plus the given minutes, for example 70 minutes in nanoseconds for
        // 10, so the gap between fixes matches the wall-clock gap.
        location.setElapsedRealtimeNanos(TimeUnit.MINUTES.toNanos(60 + minutes));
        return location;
    }

    /**
     * Depth-first search of the view tree: it returns the first TextView, subclasses such as
     * buttons included, whose text equals the given string exactly, or null when none does.
     */
    private static View byText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = byText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
