/*
 * Drives the identity-verification plugins on the "aurora_bd_cert" and "bd_cert" channels against
 * a MockWebServer. setUp points the SDK's URL constants at the server, registers the plugins on an
 * engine and attaches the engine to an AppCompat-themed FragmentActivity so the flows have an
 * activity for their dialogs. Each test queues one error answer and calls show.
 * finishAfterErrorDialog then runs the main looper until the error dialog appears, checks the
 * sdk_init request and dismisses the dialog. Because flows share a 500 ms start guard, time is
 * advanced past it between flows and in tearDown.
 */
package com.plugin.cert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.quatetix.xiaohe.app_doctor.MainActivity;
import com.ss.android.bytedcert.dialog.ActivityDialog;
import com.ss.android.bytedcert.dialog.CertDialog;
import com.ss.android.cert.manager.constants.UrlConstant;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineConnectionRegistry;
import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.embedding.engine.dart.DartSide;
import io.flutter.embedding.engine.loader.FlutterLoader;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The identity-verification plugins as the Dart side calls them, against an identity server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class CertPluginTest {
    private final MockWebServer server = new MockWebServer();
    private DartSide dart;

    @Before
    public void setUp() throws Exception {
        server.start();
        // Scheme and host are set before any flow starts, so its requests go over plain http to
        // the local server's host and port.
        UrlConstant.setScheme("http://");
        UrlConstant.setHost(server.getHostName() + ":" + server.getPort());
        FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication(), new FlutterLoader(), new FlutterJNI());
        GeneratedPluginRegistrant.registerWith(engine);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // AppCompat widgets need an AppCompat theme on their context, so the activity gets one
        // before the flows show AppCompat dialogs on it.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        ((FlutterEngineConnectionRegistry) engine.getActivityControlSurface()).attachToActivity(activity, activity.getLifecycle());
        dart = engine.getDartExecutor().getDartSide();
    }

    @After
    public void tearDown() throws Exception {
        // Lets the flows' start guard (500 ms, shared by all flows) expire before the next test.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        server.shutdown();
    }

    /**
     * Every value is sent as a string, including mode and isBoe, as the Dart side passes them.
     */
    private Map<String, Object> arguments() {
        Map<String, Object> args = new HashMap<>();
        args.put("scene", "doctor_register");
        args.put("mode", "0");
        args.put("appId", "3889");
        args.put("code", "110101199003070000");
        args.put("name", "Li Lei");
        args.put("isBoe", "0");
        return args;
    }

    /** Runs the main looper until the flow shows its error dialog, then closes it as the user would. */
    private DartSide.Reply finishAfterErrorDialog(DartSide.Reply reply) throws Exception {
        Dialog dialog = null;
        // Up to 250 rounds with 20 ms sleeps (about 5 s); only a showing CertDialog ends the loop,
        // since a different dialog, such as a loading one, may be the latest.
        for (int i = 0; i < 250 && dialog == null; i++) {
            ShadowLooper.idleMainLooper();
            dialog = ShadowDialog.getLatestDialog();
            if (!(dialog instanceof CertDialog) || !dialog.isShowing()) {
                dialog = null;
                Thread.sleep(20);
            }
        }
        // The first request is taken after the dialog loop and waited for at most one second; a
        // missing request fails with its own message before the dialog check.
        RecordedRequest init = server.takeRequest(1, TimeUnit.SECONDS);
        assertNotNull("no sdk_init request reached the server", init);
        assertTrue(init.getPath(), init.getPath().startsWith("/user_info/common/v1/sdk_init"));
        // The plugin's arguments arrive under the SDK's names.
        String body = init.getBody().readUtf8();
        assertTrue(body, body.contains("cert_app_id=3889") && body.contains("scene=doctor_register"));
        assertNotNull("no error dialog", dialog);
        dialog.dismiss();
        // The extra idle runs whatever the dismissal posts to the main looper before the caller
        // checks the reply.
        ShadowLooper.idleMainLooper();
        return reply;
    }

    // A flow that starts within 500 ms of another is refused, so the second call waits that long.
    @Test
    public void bothCertPluginsAnswerWithTheVerificationOutcome() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"error_code\":3000,\"error_msg\":\"identity does not match\",\"log_id\":\"L1\"}"));

        DartSide.Reply reply = finishAfterErrorDialog(dart.invokeMethod("aurora_bd_cert", "show", arguments()));

        assertTrue(reply.replied);
        Map<?, ?> result = (Map<?, ?>) reply.result;
        // aurora_bd_cert answers a map with success, code, reason and ticket; for a failed check
        // the server's error_code and error_msg land in code and reason and ticket is empty.
        assertEquals(false, result.get("success"));
        assertEquals(3000, result.get("code"));
        assertEquals("identity does not match", result.get("reason"));
        assertEquals("", result.get("ticket"));

        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        server.enqueue(new MockResponse().setBody("{\"error_code\":4003,\"error_msg\":\"timed out\"}"));

        reply = finishAfterErrorDialog(dart.invokeMethod("bd_cert", "show", arguments()));

        assertTrue(reply.replied);
        result = (Map<?, ?>) reply.result;
        assertFalse((Boolean) result.get("success"));
        // bd_cert reports the same outcome under other keys: error_code as detailCode and
        // error_msg as detailReason.
        assertEquals(4003, result.get("detailCode"));
        assertEquals("timed out", result.get("detailReason"));
    }

    /** A Dart side that leaves out the test-host switch gets the verification outcome too. */
    @Test
    public void showWithoutIsBoeRunsTheFlow() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"error_code\":3000,\"error_msg\":\"identity does not match\"}"));
        Map<String, Object> args = arguments();
        args.remove("isBoe");

        DartSide.Reply reply = finishAfterErrorDialog(dart.invokeMethod("aurora_bd_cert", "show", args));

        assertEquals(3000, ((Map<?, ?>) reply.result).get("code"));
    }

    /** Over the home screen, as the app runs it, the flow shows its AppCompat loading dialog. */
    @Test
    public void theLoadingDialogShowsOverTheHomeScreen() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"error_code\":3000,\"error_msg\":\"identity does not match\"}"));
        // Its own engine token, so no later page of the default token meets this engine.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("viewToken", "cert_home")).setup();

        // The flow is started through the home screen's own engine rather than the one from setUp.
        finishAfterErrorDialog(home.get().getFlutterEngine().getDartExecutor().getDartSide()
                .invokeMethod("aurora_bd_cert", "show", arguments()));
        // Any shown dialog counts, since the loading dialog may already be gone when the error
        // dialog is the latest.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ActivityDialog));
        // The home screen is taken through pause, stop and destroy so it ends within this test.
        home.pause().stop().destroy();
    }
}
