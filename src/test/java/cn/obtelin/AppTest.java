package cn.obtelin;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.obtelin.common.app.AppApplication;
import cn.obtelin.common.constant.AppConstant;
import cn.obtelin.common.custom.FragmentTabHost;
import cn.obtelin.common.main.MainActivity;
import cn.obtelin.login.controller.activity.LoginActivity;
import stubserver.StubServer;

/**
 * Runs the app under Robolectric against the backend stand-in, which each test starts afresh.
 * The server answers on its own threads, so tests wait with {@link #waitUntil} while the main
 * looper runs, as a user waits for a screen to fill.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer();
        server.start();
        // Static state of the app that outlives one test inside the same sandbox.
        MainActivity.mainThis = null;
        AppApplication.setSelfInfo(null);
        AppApplication.setTruckCount(0);
        AppApplication.alreadyJumpToLoginPage = false;
        AppConstant.DEBUG = false;
        AppConstant.BASE_URL = AppConstant.BASE_URL2;
        AppConstant.H5_TOTAL_URL = AppConstant.H5_TOTAL_URL2;
        AppConstant.H5_M_URL = AppConstant.H5_M_URL2;
        // ButterKnife re-enables clicks from a main-thread post, which the looper reset between tests drops.
        Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the app's requests in flight come back and be handled. */
    public static void settle() {
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts, as the launcher does, the activity that the manifest names for MAIN/LAUNCHER. */
    public static Activity launch() throws ClassNotFoundException {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertNotNull("no launcher activity", info);
        return start(intent.setClassName(info.activityInfo.packageName, info.activityInfo.name));
    }

    /** Creates and shows the activity an intent names, as the system does for startActivity. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Waits for the activity to start another one and takes that intent. Permission requests are
     * passed over: the system answers them with a dialog, not a screen.
     */
    public static Intent nextIntent(Activity from) {
        waitUntil(() -> {
            Intent intent = shadowOf(from).peekNextStartedActivity();
            while (intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
                shadowOf(from).getNextStartedActivity();
                intent = shadowOf(from).peekNextStartedActivity();
            }
            return intent != null;
        });
        return shadowOf(from).getNextStartedActivity();
    }

    /** Waits for the activity to start another one, then starts that one as the system does. */
    public static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
        return start(nextIntent(from));
    }

    /** Launches the app as a returning user (guide pages already seen) and waits for the main tabs. */
    public static MainActivity openMain() throws ClassNotFoundException {
        RuntimeEnvironment.getApplication().getSharedPreferences(AppConstant.SP_Introduce_Show, 0).edit()
                .putBoolean(AppConstant.SP_Introduce_Flag, true).apply();
        MainActivity main = next(launch());
        settle();
        return main;
    }

    /** Taps tab i of the main screen's tab bar (0 home, 1 cards, 2 shop, 3 trucks, 4 mine). */
    public static Fragment tab(MainActivity main, int i) {
        FragmentTabHost tabs = main.findViewById(R.id.tabs);
        click(tabs.getTabWidget().getChildTabViewAt(i));
        settle();
        return main.getSupportFragmentManager().findFragmentByTag(String.valueOf(i));
    }

    /** Signs in through the log-in screen with the SMS code that the server sends to the phone. */
    public void signIn(String phone) throws ClassNotFoundException {
        LoginActivity login = start(LoginActivity.newIntent(RuntimeEnvironment.getApplication()));
        ((TextView) login.findViewById(R.id.edit_name)).setText(phone);
        click(login, R.id.img_send_phone_sms);
        waitUntil(() -> server.lastCaptcha(phone) != null);
        ((TextView) login.findViewById(R.id.edit_password)).setText(server.lastCaptcha(phone));
        ((android.widget.CheckBox) login.findViewById(R.id.cb_article_policy)).setChecked(true);
        click(login, R.id.btn_login);
        waitUntil(login::isFinishing);
    }

    /**
     * A photo on the phone, as a JPEG in the app's cache dir, with the text printed on it (key=value
     * lines) coded in its pixels as the server stand-in reads it (UploadApi): 64 cells to a row, dark for 1.
     */
    public static File photo(String name, int width, int height, String... text) throws IOException {
        byte[] bytes = (String.join("\n", text) + "\0").getBytes(StandardCharsets.UTF_8);
        int[] pixels = new int[width * height];
        Arrays.fill(pixels, Color.WHITE);
        double side = width / 64.0;
        for (int bit = 0; bit < bytes.length * 8; bit++) {
            if ((bytes[bit / 8] >> (7 - bit % 8) & 1) == 1) {
                for (int y = (int) (bit / 64 * side); y < (int) ((bit / 64 + 1) * side); y++) {
                    Arrays.fill(pixels, y * width + (int) (bit % 64 * side), y * width + (int) ((bit % 64 + 1) * side), Color.BLACK);
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * Mounts the phone's shared storage as Android 10 and later give it to the app: from target 29
     * on, its top level can be written only when the manifest asks for legacy external storage.
     */
    public static void mountSharedStorage() throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ApplicationInfo app = RuntimeEnvironment.getApplication().getApplicationInfo();
        if (app.targetSdkVersion >= Build.VERSION_CODES.Q && !app.hasRequestedLegacyExternalStorage()) {
            // Nothing can be made under a plain file, as nothing can at scoped storage's top level.
            Path file = Files.createTempFile("scoped", "");
            file.toFile().deleteOnExit();
            ShadowEnvironment.setExternalStorageDirectory(file.resolve("sdcard"));
        }
    }

    /** Taps a view as a user does. */
    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    public static void click(View view) {
        assertNotNull("no such view", view);
        assertTrue("view can't be tapped", view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the newest toast (the app's toasts carry their own view). */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() != null) {
            return String.valueOf(((TextView) toast.getView().findViewById(R.id.tv_content)).getText());
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts that a user sees on a view tree, in drawing order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
