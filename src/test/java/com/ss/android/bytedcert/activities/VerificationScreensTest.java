package com.ss.android.bytedcert.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ss.android.bytedcert.R;
import com.ss.android.bytedcert.flow2.FlowConfig;
import com.ss.android.bytedcert.manager.CertManager;
import com.ss.android.bytedcert.net.NetResponse;
import com.ss.android.bytedcert.web.WebHelper;
import com.ss.android.cert.manager.constants.CertConstants;
import com.ss.android.cert.manager.constants.UrlConstant;
import com.ss.android.cert.manager.error.CertErrorInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The verification screens, launched from the Intents that the flows build; camera, liveness and OCR are absent devices. */
@RunWith(RobolectricTestRunner.class)
public class VerificationScreensTest {
    private final MockWebServer server = new MockWebServer();
    private FragmentActivity host;

    @Before
    public void setUp() throws Exception {
        server.start();
        UrlConstant.setScheme("http://");
        UrlConstant.setHost(server.getHostName() + ":" + server.getPort());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
    }

    @After
    public void tearDown() throws Exception {
        // Lets the flows' start guard (500 ms, shared by all flows) expire before the next test.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        server.shutdown();
    }

    private static Map<String, String> params() {
        Map<String, String> params = new HashMap<>();
        params.put("scene", "doctor_register");
        params.put("cert_app_id", "3889");
        return params;
    }

    /** Runs the main looper until the flow starts its next screen. */
    private Intent nextStarted() throws Exception {
        for (int i = 0; i < 250; i++) {
            ShadowLooper.idleMainLooper();
            Intent intent = shadowOf(host).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no screen started");
    }

    @Test
    public void webStepEndsTheFlowWithThePageResult() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"error_code\":0,\"data\":{\"entry_page_address\":\"http://"
                + server.getHostName() + ":" + server.getPort() + "/h5/verify\",\"ticket\":\"T1\"}}"));
        AtomicReference<CertErrorInfo> outcome = new AtomicReference<>();
        CertManager.getInstance().startFaceLive(new FlowConfig.FlowConfigBuilder(host).putParams(params())
                .setResultListener(outcome::set).build());

        Intent intent = nextStarted();
        assertEquals(SDKWebActivity.class.getName(), intent.getComponent().getClassName());
        SDKWebActivity page = Robolectric.buildActivity(SDKWebActivity.class, intent).setup().get();
        WebView webView = page.findViewById(R.id.web_view);
        assertTrue(shadowOf(webView).getLastLoadedUrl().endsWith("/h5/verify"));

        WebHelper bridge = (WebHelper) shadowOf(webView).getJavascriptInterface("bytedcert");
        bridge.postMessage("{\"event\":\"result\",\"data\":{\"error_code\":0,\"error_msg\":\"certificate_success\"}}");
        ShadowLooper.idleMainLooper();

        assertTrue(page.isFinishing());
        assertNotNull(outcome.get());
        assertEquals(Integer.valueOf(0), outcome.get().getErrorCode());
    }

    @Test
    public void videoUploadWithoutCameraAndLivenessWithoutModelEndTheSession() throws Exception {
        AtomicReference<NetResponse> outcome = new AtomicReference<>();
        CertManager.getInstance().startCertification(host, params(), "key", 10, 1, outcome::set);

        Intent intent = nextStarted();
        assertEquals(VideoUploadActivity.class.getName(), intent.getComponent().getClassName());
        Activity video = Robolectric.buildActivity(VideoUploadActivity.class, intent).create().get();
        assertTrue(video.isFinishing());
        assertEquals((int) CertConstants.CertErrorCodes.NO_CAMERA.first, outcome.get().errorCode);

        // A second session, whose liveness screen the flow opens next.
        CertManager.getInstance().startCertification(host, params(), "key", 10, 1, outcome::set);
        String sessionId = nextStarted().getStringExtra("flow_id");
        Intent live = FaceLiveSDKActivity.createIntent(sessionId, false, false).createIntent(host, true);
        Activity liveness = Robolectric.buildActivity(FaceLiveSDKActivity.class, live).create().get();
        assertTrue(liveness.isFinishing());
        assertEquals((int) CertConstants.CertErrorCodes.DETECT_ERROR.first, outcome.get().errorCode);
    }

    @Test
    public void idPhotoScreenShowsTheSideHintAndCancels() {
        Intent intent = OCRTakePhotoActivity.createLauncher("back", null).createIntent(host, true);
        OCRTakePhotoActivity screen = Robolectric.buildActivity(OCRTakePhotoActivity.class, intent).setup().get();
        assertEquals(screen.getString(R.string.please_align_id_with_blue),
                ((TextView) screen.findViewById(R.id.hint_view)).getText().toString());

        screen.findViewById(R.id.cancel_btn).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertEquals(1, shadowOf(screen).getResultIntent().getIntExtra("status", -1));
    }

    @Test
    public void newPageShowsTitleAndLoadsUrl() {
        Intent intent = new Intent(host, NewPageActivity.class)
                .putExtra("web_url", "http://localhost/agreement").putExtra("web_title", "Agreement");
        NewPageActivity page = Robolectric.buildActivity(NewPageActivity.class, intent).setup().get();
        assertEquals("Agreement", ((TextView) page.findViewById(R.id.title_text)).getText().toString());
        assertEquals("http://localhost/agreement", shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        page.findViewById(R.id.back_button).performClick();
        assertTrue(page.isFinishing());
    }
}
