/*
 * Robolectric tests of the bd_update Flutter plugin, run through a real FlutterEngine and DartSide
 * method calls. Replies come back asynchronously, so waitFor polls. The dispatcher answers /down
 * with 503, /check with a JSON offer for version 9000 that points at /app-9000.apk, and anything
 * else with a short body served as the APK. Each test registers UpdateSettings and an
 * AppCommonContext with version 3889 before the engine starts. The first test checks overlap
 * refusal and a failed check. The second follows check, dialog, download and the install intent.
 */
package com.bytedance.android.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.services.app.common.context.api.AppCommonContext;
import com.ss.android.socialbase.downloader.downloader.DownloadManager;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.embedding.engine.dart.DartSide;
import io.flutter.embedding.engine.loader.FlutterLoader;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UpdateFlutterPluginTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void startUpdateServer() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/down")) {
                    return new MockResponse().setResponseCode(503);
                }
                if (request.getPath().startsWith("/check")) {
                    String apk = server.url("/app-9000.apk").toString();
                    return new MockResponse().setBody("{\"version_code\":9000,\"download_url\":\"" + apk
                            + "\",\"title\":\"Version 3.0\",\"whats_new\":\"Faster consults\",\"force_update\":0}");
                }
                return new MockResponse().setBody(new Buffer().write(new byte[]{'P', 'K', 3, 4, 1, 2, 3}));
            }
        });
        server.start();
    }

    @After
    public void stopUpdateServer() throws Exception {
        server.shutdown();
    }

    /**
     * Tries up to 200 times, 25 ms apart (about 5 s), and idles the main looper each round so
     * posted replies run. It returns quietly on timeout, leaving the next assertion to fail.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void overlappingCheckIsRefusedAndServerErrorMeansNoUpdate() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // An array, so the anonymous settings see the path when the test changes it to /down.
        final String[] path = {"/check"};
        UpdateFlutterPlugin.Companion.setUpdateSettings(new UpdateSettings() {
            @Override public String getAppName() { return "xiaohe_doctor"; }
            @Override public int getVersionCode() { return android.R.drawable.stat_sys_download; }
            @Override public String getFileProviderAuthority() { return ""; }
            @Override public String getUpdateUrl() { return server.url(path[0]).toString(); }
            @Override public String getDefaultNotificationTitle() { return ""; }
        });
        ServiceManager.registerService(AppCommonContext.class, new AppCommonContext() {
            @Override public Context getContext() { return app; }
            // The check request carries this version as version_code.
            @Override public int getVersionCode() { return 3889; }
        });
        FlutterEngine engine = new FlutterEngine(app, new FlutterLoader(), new FlutterJNI());
        GeneratedPluginRegistrant.registerWith(engine);
        DartSide dart = engine.getDartExecutor().getDartSide();
        final DartSide.Reply offer = dart.invokeMethod("bd_update", "checkUpdate", Collections.singletonMap("active", 0));
        waitFor(() -> offer.replied);
        assertEquals(1, ((Map<?, ?>) offer.result).get("can_update"));

        path[0] = "/down";
        final DartSide.Reply first = dart.invokeMethod("bd_update", "checkUpdate", Collections.singletonMap("active", 0));
        // The second check starts while the first is still in flight, so it is refused at once
        // with errorCode "-1".
        DartSide.Reply second = dart.invokeMethod("bd_update", "checkUpdate", Collections.singletonMap("active", 0));
        assertEquals("-1", second.errorCode);
        waitFor(() -> first.replied);
        Map<?, ?> failed = (Map<?, ?>) first.result;
        // A 503 gives can_update 0, and the earlier offer's fields are not carried over.
        assertEquals(0, failed.get("can_update"));
        // The failed check answers none of the earlier offer.
        assertEquals(null, failed.get("download_url"));
        assertEquals(null, failed.get("update_title"));
        assertEquals(null, failed.get("whats_new"));

        final DartSide.Reply again = dart.invokeMethod("bd_update", "checkUpdate", Collections.singletonMap("active", 0));
        waitFor(() -> again.replied);
        // With the first check finished, a new one is accepted again.
        assertEquals(null, again.errorCode);
    }

    @Test
    public void checkShowsDialogAndDownloadedApkGoesToTheInstaller() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // What App.onCreate and the app context set up before the Flutter engine runs.
        UpdateFlutterPlugin.Companion.setUpdateSettings(new UpdateSettings() {
            @Override public String getAppName() { return "xiaohe_doctor"; }
            @Override public int getVersionCode() { return android.R.drawable.stat_sys_download; }
            @Override public String getFileProviderAuthority() { return ""; }
            @Override public String getUpdateUrl() { return server.url("/check").toString(); }
            @Override public String getDefaultNotificationTitle() { return ""; }
        });
        ServiceManager.registerService(AppCommonContext.class, new AppCommonContext() {
            @Override public Context getContext() { return app; }
            @Override public int getVersionCode() { return 3889; }
        });
        DownloadManager.setEnabled(true);

        FlutterEngine engine = new FlutterEngine(app, new FlutterLoader(), new FlutterJNI());
        GeneratedPluginRegistrant.registerWith(engine);
        DartSide dart = engine.getDartExecutor().getDartSide();

        final DartSide.Reply check = dart.invokeMethod("bd_update", "checkUpdate", Collections.singletonMap("active", 1));
        waitFor(() -> check.replied);
        Map<?, ?> result = (Map<?, ?>) check.result;
        assertEquals(1, result.get("can_update"));
        assertEquals(0, result.get("is_force_update"));
        assertEquals("Version 3.0", result.get("update_title"));
        assertEquals("Faster consults", result.get("whats_new"));
        // The download URL comes straight from the check response's download_url.
        assertEquals(server.url("/app-9000.apk").toString(), result.get("download_url"));
        // The first recorded request is the check, and its query carries the app's version 3889.
        assertTrue(server.takeRequest().getPath().contains("version_code=3889"));

        // A resumed activity is set up before the dialog is requested.
        Robolectric.buildActivity(Activity.class).setup();
        dart.invokeMethod("bd_update", "onShowUpdateDialog", Collections.singletonMap("active", 1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        LinearLayout changeLog = dialog.findViewById(com.ss.android.update.R.id.change_log_container);
        // The whats_new text shows as the first line of the change log.
        assertEquals("Faster consults", ((TextView) changeLog.getChildAt(0).findViewById(com.ss.android.update.R.id.lineText)).getText().toString());

        dart.invokeMethod("bd_update", "startDownload", Collections.singletonMap("active", 1));
        final Intent[] install = new Intent[1];
        // The assignment inside the lambda captures the intent through the array.
        waitFor(() -> (install[0] = Shadows.shadowOf(app).getNextStartedActivity()) != null);
        assertNotNull("the downloaded APK was not handed to the installer", install[0]);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        // The installer gets a content URI under this file provider authority, with the APK MIME
        // type.
        assertEquals("com.quatetix.xiaohe.app_doctor.update.fileprovider", install[0].getData().getAuthority());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
    }
}
