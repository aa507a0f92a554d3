/*
 * Exercises, under Robolectric, the headers the app sends to the stub server, the bundled
 * visual-analytics code while offline, and the FileUtils download used for hotfix patches. One
 * test reads the stub server's log after opening the app and signing in. The download tests each
 * register a fresh listener through listen(), start downLoadFile, and then check the callback
 * result, the file on disk and the path kept in the hotfix shared preferences. The download tests
 * cover four cases: a successful fetch, a file the server lacks, a file already present, and an
 * empty address or unreachable server.
 */
package cn.obtelin.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.umeng.analytics.vismode.e;
import com.umeng.visual.UMVisualAgent;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.obtelin.AppTest;
import cn.obtelin.common.constant.AppConstant;
import cn.obtelin.common.util.FileUtils;
import stubserver.DeviceLog;
import stubserver.State;

/** Analytics stand-ins and the device headers; the hotfix patch download. */
public class AnalyticsHotfixJobsTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void deviceHeadersReachServerAndUmengStaysLocal() throws Exception {
        // Granting the permission and setting the TelephonyManager id lets the test expect that
        // exact id in every device-id header.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("860000000000017");
        openMain();
        signIn("13900004444");

        List<DeviceLog.Visit> visits = DeviceLog.of(server.state()).visits;
        // Exactly two requests are expected, the update check first and then sign-in, so any extra
        // call made on startup fails the test.
        assertEquals(2, visits.size());
        assertEquals(AppConstant.checkNewVersion, visits.get(0).path);
        assertEquals("/signin", visits.get(1).path);
        assertEquals("13900004444", visits.get(1).user.phone);
        for (DeviceLog.Visit visit : visits) {
            Map<String, String> headers = visit.headers;
            assertEquals("android", headers.get("platform"));
            assertEquals("1.0", headers.get("version"));
            assertEquals("1", headers.get("build"));
            assertEquals("860000000000017", headers.get("device-id"));
            assertEquals(AppConstant.CHANNEL_CODE, headers.get("channel-id"));
            assertEquals(Build.BRAND, headers.get("device-brand"));
            assertEquals(Build.MODEL, headers.get("device-mode"));
            // Device_ID is empty: no analytics id to send.
            assertFalse(headers.containsKey("umeng_id"));
        }

        // The vendored Umeng code runs on the stand-ins; with no network it never dials its host.
        UMVisualAgent.init(app, "obtelin-visual-key");
        // The active network is cleared before the checks below, so they run with no connection.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertFalse(e.a(app).a());
        assertNull(e.a(app).a("obtelin-visual-key"));
    }

    @Test
    public void hotfixPatchIsDownloadedAndRecorded() throws Exception {
        byte[] patch = "patch for 1.0 build 1".getBytes(StandardCharsets.UTF_8);
        // storeFile puts the bytes on the stub server, and fileUrl turns the stored entry into the
        // address the downloader fetches.
        String url = State.fileUrl(server.state().storeFile("patch-1.jar", "application/java-archive", patch));
        AtomicReference<Object> outcome = listen();
        FileUtils.getInstance().downLoadFile("patch.jar", url, app.getFilesDir().getPath());
        // The download completes through a callback, so the test waits until either the file or a
        // reason is set.
        waitUntil(() -> outcome.get() != null);
        File file = (File) outcome.get();
        assertArrayEquals(patch, Files.readAllBytes(file.toPath()));
        // A successful download also records the file's absolute path under SP_Hotfix_Path.
        assertEquals(file.getAbsolutePath(), hotfixPath());
    }

    @Test
    public void patchTheServerDoesNotHaveIsNotTaken() throws Exception {
        AtomicReference<Object> outcome = listen();
        // Nothing named patch-9.jar was stored, so the server has no such file.
        FileUtils.getInstance().downLoadFile("patch.jar", AppConstant.SERVER + "/files/patch-9.jar", app.getFilesDir().getPath());
        waitUntil(() -> outcome.get() != null);
        assertEquals("下载失败", outcome.get());
        assertFalse(new File(app.getFilesDir(), "patch.jar").exists());
        assertNull(hotfixPath());
    }

    @Test
    public void existingPatchMissingArgumentsAndNoServer() throws Exception {
        // The server is stopped first, yet the first call still succeeds because the target file
        // already exists.
        server.stop();
        // A patch already on the phone is taken as it is.
        File kept = new File(app.getFilesDir(), "patch.jar");
        Files.write(kept.toPath(), new byte[]{1, 2, 3});
        AtomicReference<Object> outcome = listen();
        FileUtils.getInstance().downLoadFile("patch.jar", AppConstant.SERVER + "/files/x", app.getFilesDir().getPath());
        // This is checked with no wait, so the callback for an existing file must arrive during
        // the downLoadFile call itself.
        assertEquals(kept, outcome.get());
        assertEquals(kept.getAbsolutePath(), hotfixPath());

        // Without an address nothing happens.
        outcome = listen();
        FileUtils.getInstance().downLoadFile("other.jar", "", app.getFilesDir().getPath());
        // settle lets pending work run, so a callback that arrived late would still be caught by
        // the assertion below.
        settle();
        assertNull(outcome.get());

        // The server out of reach: the download fails and no new file appears.
        AtomicReference<Object> failed = listen();
        FileUtils.getInstance().downLoadFile("other.jar", AppConstant.SERVER + "/files/x", app.getFilesDir().getPath());
        waitUntil(() -> failed.get() != null);
        assertEquals("下载失败", failed.get());
        assertFalse(new File(app.getFilesDir(), "other.jar").exists());
        // The failed download leaves the earlier patch.jar in place, because it targets other.jar.
        assertTrue(kept.exists());
    }

    /** Sets a listener on the downloader that keeps the file or the failure reason. */
    private static AtomicReference<Object> listen() {
        // Holds the File on success or the reason string on failure, and stays null while no
        // callback has arrived.
        AtomicReference<Object> outcome = new AtomicReference<>();
        FileUtils.getInstance().setFileCallBackListener(new FileUtils.FileCallBackListener() {
            @Override
            public void successCallBack(File file) {
                outcome.set(file);
            }

            @Override
            public void failedCallBack(String reason) {
                outcome.set(reason);
            }
        });
        return outcome;
    }

    private String hotfixPath() {
        // The null default makes a missing entry read as null, which the tests expect whenever no
        // patch was taken.
        return app.getSharedPreferences(AppConstant.SP_Hotfix, Context.MODE_PRIVATE).getString(AppConstant.SP_Hotfix_Path, null);
    }
}
