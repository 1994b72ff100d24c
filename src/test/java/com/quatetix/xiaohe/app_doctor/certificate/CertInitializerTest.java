/*
 * Runs the identity-verification SDK's liveness and verifier flows through the adapters that
 * CertInitializer.init registers. The SDK's URL constants are pointed at a MockWebServer. The
 * await helper polls each callback's result while pumping the main looper. tearDown drains delayed
 * looper work before clearing the SDK's verifiers and config and stopping the server.
 */
package com.quatetix.xiaohe.app_doctor.certificate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.ss.android.cert.manager.CertConfigManager;
import com.ss.android.cert.manager.CertSdk;
import com.ss.android.cert.manager.constants.UrlConstant;
import com.ss.android.cert.manager.error.CertErrorInfo;
import com.ss.android.cert.manager.model.response.CertResult;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** App's CertInitializer call registers the cert manager's adapters; the SDK's flows then run through them. */
@RunWith(RobolectricTestRunner.class)
public class CertInitializerTest {
    /**
     * A new server for each test, since JUnit creates a fresh instance of the class per test
     * method.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        // Runs up to 600 ms of delayed main-looper work first, so callbacks still queued from the
        // flows fire before the SDK state they touch is cleared.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        CertSdk.getInstance().setActivityVerifier(null);
        CertSdk.getInstance().setVerifier(null);
        CertConfigManager.getInstance().setConfig(null);
        server.shutdown();
    }

    /**
     * Polls up to 250 rounds with a 20 ms sleep, about five seconds in all, idling the main looper
     * each round so posted callbacks can set the reference. It fails with no outcome if the value
     * stays null, so a callback that delivers null looks the same as none.
     */
    private static <T> T await(AtomicReference<T> outcome) throws InterruptedException {
        for (int i = 0; i < 250 && outcome.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertNotNull("no outcome", outcome.get());
        return outcome.get();
    }

    @Test
    public void registeredAdaptersRunTheLivenessAndVerifierFlows() throws Exception {
        server.start();
        // Scheme and host are switched to the local server as host:port before init, so the SDK
        // requests checked below reach it.
        UrlConstant.setScheme("http://");
        UrlConstant.setHost(server.getHostName() + ":" + server.getPort());
        // Camera permission is granted before the liveness flow starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        CertInitializer.INSTANCE.init(RuntimeEnvironment.getApplication());

        // The liveness flow through the registered SDK provider, on the identity server's new API that the config turns on.
        server.enqueue(new MockResponse().setBody("{\"error_code\":4003,\"error_msg\":\"timed out\"}"));
        // The queued reply carries error code 4003. The liveness flow must end by passing that
        // code to the callback, and the first request it sent must be the sdk_init call.
        Map<String, String> params = new HashMap<>();
        params.put("scene", "doctor_register");
        params.put("cert_app_id", "3889");
        params.put("show_auth_error", "false");
        AtomicReference<CertErrorInfo> detected = new AtomicReference<>();
        CertSdk.getInstance().startActivityDetect(activity, params, detected::set);
        assertEquals(Integer.valueOf(4003), await(detected).getErrorCode());
        // takeRequest returns null if no request arrives within one second; passing the path as
        // the message makes a failed prefix check readable.
        RecordedRequest init = server.takeRequest(1, TimeUnit.SECONDS);
        assertTrue(init.getPath(), init.getPath().startsWith("/ucenter_auth/sdk_init"));

        // The verifier channel through the registered face adapter, which answers with the face SDK's outcome.
        Map<String, String> verify = new HashMap<>();
        verify.put("certifyId", "C1");
        AtomicReference<CertResult> verified = new AtomicReference<>();
        // startVerify must accept the call. The face adapter's answer then arrives as a failed
        // result whose data has a code key.
        assertTrue(CertSdk.getInstance().startVerify(activity, verify, verified::set));
        CertResult result = await(verified);
        assertFalse(result.success);
        assertTrue(result.data.has("code"));
    }
}
