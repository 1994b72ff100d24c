/*
 * Exercises the verification screens against a MockWebServer that setUp installs as the scheme and
 * host in UrlConstant, so the flows' requests reach it and take its queued replies. Some tests
 * start a flow through CertManager and wait in nextStarted for the Intent it launches. Others
 * build a screen's Intent directly. Then the screen is driven with Robolectric and the test checks
 * what it shows, returns or reports. Outcomes handed to listeners are kept in AtomicReference
 * fields. Screens that answer after worker-thread uploads are waited for with awaitFinishing,
 * which mixes looper idling with short real sleeps.
 */
package com.ss.android.bytedcert.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ss.android.bytedcert.R;
import com.ss.android.bytedcert.dialog.MessageDialog;
import com.ss.android.bytedcert.facelive.CaptureConfig;
import com.ss.android.bytedcert.facelive.FaceLiveController;
import com.ss.android.bytedcert.flow2.FlowConfig;
import com.ss.android.bytedcert.manager.CertManager;
import com.ss.android.bytedcert.net.NetResponse;
import com.ss.android.bytedcert.web.WebHelper;
import com.ss.android.cert.manager.constants.CertConstants;
import com.ss.android.cert.manager.constants.UrlConstant;
import com.ss.android.cert.manager.error.CertErrorInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** The verification screens, launched from the Intents that the flows build; camera, liveness and OCR are absent devices. */
@RunWith(RobolectricTestRunner.class)
public class VerificationScreensTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own server with an empty
     * reply queue.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * The flows are launched from this activity. Its shadow records each screen they start, and
     * nextStarted reads that record.
     */
    private FragmentActivity host;

    @Before
    public void setUp() throws Exception {
        server.start();
        // Sends the SDK's URLs to the local server. start() with no arguments picks a free port,
        // so the host string differs between runs.
        UrlConstant.setScheme("http://");
        UrlConstant.setHost(server.getHostName() + ":" + server.getPort());
        // The grant is made on the application's shadow, so it holds for every activity built
        // later in the test.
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

    /**
     * A new map is built on each call, so a flow that changes its map cannot affect a later flow.
     */
    private static Map<String, String> params() {
        Map<String, String> params = new HashMap<>();
        params.put("scene", "doctor_register");
        params.put("cert_app_id", "3889");
        return params;
    }

    /** Runs the main looper until the flow starts its next screen. */
    private Intent nextStarted() throws Exception {
        // Polls up to 250 times with a 20 ms real sleep, about five seconds at most. The sleep
        // gives other threads time to post work to the main looper, and the next idle runs that
        // work.
        for (int i = 0; i < 250; i++) {
            ShadowLooper.idleMainLooper();
            // getNextStartedActivity removes the Intent it returns. Each call therefore yields the
            // next launch, and a later call will not see this one again.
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
        // The init reply names an entry page on this same server. The web step therefore loads a
        // local URL, which is checked below by its /h5/verify suffix.
        server.enqueue(new MockResponse().setBody("{\"error_code\":0,\"data\":{\"entry_page_address\":\"http://"
                + server.getHostName() + ":" + server.getPort() + "/h5/verify\",\"ticket\":\"T1\"}}"));
        AtomicReference<CertErrorInfo> outcome = new AtomicReference<>();
        // outcome stays null until the flow reports its CertErrorInfo.
        CertManager.getInstance().startFaceLive(new FlowConfig.FlowConfigBuilder(host).putParams(params())
                .setResultListener(outcome::set).build());

        Intent intent = nextStarted();
        assertEquals(SDKWebActivity.class.getName(), intent.getComponent().getClassName());
        SDKWebActivity page = Robolectric.buildActivity(SDKWebActivity.class, intent).setup().get();
        WebView webView = page.findViewById(R.id.web_view);
        assertTrue(shadowOf(webView).getLastLoadedUrl().endsWith("/h5/verify"));

        // Fetches the object registered on the WebView under the JavaScript name bytedcert, and
        // calls postMessage on it as the page's script would.
        WebHelper bridge = (WebHelper) shadowOf(webView).getJavascriptInterface("bytedcert");
        bridge.postMessage("{\"event\":\"result\",\"data\":{\"error_code\":0,\"error_msg\":\"certificate_success\"}}");
        // Runs anything postMessage posted to the main thread before the checks below.
        ShadowLooper.idleMainLooper();

        assertTrue(page.isFinishing());
        assertNotNull(outcome.get());
        assertEquals(Integer.valueOf(0), outcome.get().getErrorCode());
    }

    @Test
    public void videoUploadWithoutCameraAndLivenessWithoutModelEndTheSession() throws Exception {
        AtomicReference<NetResponse> outcome = new AtomicReference<>();
        // No camera feature is declared on the package manager in this test.
        CertManager.getInstance().startCertification(host, params(), "key", 10, 1, outcome::set);

        Intent intent = nextStarted();
        assertEquals(VideoUploadActivity.class.getName(), intent.getComponent().getClassName());
        // Only create() is run. Without a camera feature the screen is already finishing after
        // onCreate, and the listener holds NO_CAMERA's code.
        Activity video = Robolectric.buildActivity(VideoUploadActivity.class, intent).create().get();
        assertTrue(video.isFinishing());
        assertEquals((int) CertConstants.CertErrorCodes.NO_CAMERA.first, outcome.get().errorCode);

        // A second session, whose liveness screen the flow opens next.
        CertManager.getInstance().startCertification(host, params(), "key", 10, 1, outcome::set);
        // flow_id on the second session's first launch names that session, and the liveness Intent
        // is built for it directly.
        String sessionId = nextStarted().getStringExtra("flow_id");
        // The liveness screen also finishes during create. The same outcome reference now holds
        // DETECT_ERROR in place of the first session's NO_CAMERA.
        Intent live = FaceLiveSDKActivity.createIntent(sessionId, false, false).createIntent(host, true);
        Activity liveness = Robolectric.buildActivity(FaceLiveSDKActivity.class, live).create().get();
        assertTrue(liveness.isFinishing());
        assertEquals((int) CertConstants.CertErrorCodes.DETECT_ERROR.first, outcome.get().errorCode);
    }

    /** Reopened after its session has ended (as after process death), the screen closes without crashing the app. */
    @Test
    public void videoUploadWithoutItsSessionClosesQuietly() throws Exception {
        AtomicReference<Throwable> crash = new AtomicReference<>();
        // Any exception thrown on a thread without its own handler is recorded in crash instead of
        // reaching the JVM default. The finally block puts the previous handler back.
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash.set(e));
        try {
            // The Intent names a flow id that no session started in this test uses.
            Intent intent = VideoUploadActivity.createLaunchConfig("ended-session").createIntent(host, true);
            // The screen is created and destroyed at once, and it must already be finishing.
            Activity video = Robolectric.buildActivity(VideoUploadActivity.class, intent).create().destroy().get();
            assertTrue(video.isFinishing());
            // Waits up to one second on each thread named cert-worker. A failure such a thread
            // hits after destroy is thus recorded before the old handler returns.
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if ("cert-worker".equals(thread.getName())) {
                    thread.join(1000);
                }
            }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
        assertNull(crash.get());
    }

    @Test
    public void idPhotoScreenShowsTheSideHintAndCancels() {
        // Launches the photo screen for the "back" side with null as the second argument.
        Intent intent = OCRTakePhotoActivity.createLauncher("back", null).createIntent(host, true);
        OCRTakePhotoActivity screen = Robolectric.buildActivity(OCRTakePhotoActivity.class, intent).setup().get();
        assertEquals(screen.getString(R.string.please_align_id_with_blue),
                ((TextView) screen.findViewById(R.id.hint_view)).getText().toString());

        // Cancel must finish the screen with RESULT_CANCELED and still return an Intent whose
        // status extra is 1. The default of -1 makes a missing extra fail.
        screen.findViewById(R.id.cancel_btn).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertEquals(1, shadowOf(screen).getResultIntent().getIntExtra("status", -1));
    }

    @Test
    public void newPageShowsTitleAndLoadsUrl() {
        // The screen takes its URL and title from the web_url and web_title extras of a plain
        // Intent.
        Intent intent = new Intent(host, NewPageActivity.class)
                .putExtra("web_url", "http://localhost/agreement").putExtra("web_title", "Agreement");
        NewPageActivity page = Robolectric.buildActivity(NewPageActivity.class, intent).setup().get();
        assertEquals("Agreement", ((TextView) page.findViewById(R.id.title_text)).getText().toString());
        assertEquals("http://localhost/agreement", shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        page.findViewById(R.id.back_button).performClick();
        assertTrue(page.isFinishing());
    }

    /** Runs the main looper until the screen closes (the uploads answer on worker threads). */
    private static void awaitFinishing(Activity screen) throws Exception {
        // Up to 250 rounds, each idling 200 ms of main-looper time plus a 20 ms real sleep, so
        // about five seconds of wall time. The sleep lets worker threads post their answers.
        for (int i = 0; i < 250 && !screen.isFinishing(); i++) {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue("screen still open", screen.isFinishing());
    }

    @Test
    public void recordedVideoIsReviewedAndUploaded() throws Exception {
        // Declaring the camera feature keeps VideoUploadActivity open, unlike in the no-camera
        // test, so the review page can be reached.
        shadowOf(host.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        AtomicReference<NetResponse> outcome = new AtomicReference<>();
        AtomicReference<Thread> answeredOn = new AtomicReference<>();
        // Records the thread the outcome arrives on, which is compared with the main looper's
        // thread at the end.
        CertManager.getInstance().startCertification(host, params(), "key", 10, 1, response -> {
            answeredOn.set(Thread.currentThread());
            outcome.set(response);
        });
        Intent intent = nextStarted();
        // setup() runs the whole start-up lifecycle, unlike the create() used above, so the screen
        // is resumed before a fragment is shown.
        VideoUploadActivity screen = Robolectric.buildActivity(VideoUploadActivity.class, intent).setup().get();

        // The recorder (a device) leaves its video in the session and shows the review page.
        File video = new File(host.getCacheDir(), "liveness.mp4");
        // Writes a small file that the session will report as its recording. The upload body must
        // then name it liveness.mp4.
        try (OutputStream out = new FileOutputStream(video)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        ((FaceLiveController) CertManager.getInstance().getCertModel(intent.getStringExtra("flow_id")))
                .getSessionInfo().videoPath = video.getPath();
        screen.showFragment("fragment_play", 0);
        // Lets the pending fragment work run on the main looper, so submit_button can be found.
        ShadowLooper.idleMainLooper();

        // This is the upload's reply. error_code 0 with empty data must make outcome.success true.
        server.enqueue(new MockResponse().setBody("{\"error_code\":0,\"data\":{}}"));
        screen.findViewById(R.id.submit_button).performClick();
        awaitFinishing(screen);

        // takeRequest waits up to one second and returns null on timeout.
        RecordedRequest upload = server.takeRequest(1, TimeUnit.SECONDS);
        String body = upload.getBody().readUtf8();
        // Reads the multipart body as text. The video_data part must carry the file's own name,
        // and the body itself is the failure message.
        assertTrue(body, body.contains("name=\"video_data\"; filename=\"liveness.mp4\""));
        assertTrue(outcome.get().success);
        // The upload's answer reaches the flow on the main thread, as the other uploads' do.
        assertEquals(Looper.getMainLooper().getThread(), answeredOn.get());
    }

    @Test
    public void idPhotoPickedFromTheAlbumIsUploadedAndItsIdentityReturned() throws Exception {
        // This session's outcome is ignored. Its flow_id ties the ID screen to a live session.
        CertManager.getInstance().startCertification(host, params(), "key", 10, 1, response -> { });
        String flowId = nextStarted().getStringExtra("flow_id");
        Intent intent = OCRManualActivity.createFactory("front", flowId).createIntent(host, true);
        OCRManualActivity screen = Robolectric.buildActivity(OCRManualActivity.class, intent).setup().get();

        // The album link must launch ACTION_GET_CONTENT for result. The test answers that request
        // itself below.
        screen.findViewById(R.id.ocr_album_link).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File image = new File(host.getCacheDir(), "id_front.png");
        try (OutputStream out = new FileOutputStream(image)) {
            // Writes a real 64 by 40 PNG, so the picked file holds an actual image.
            Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The reply carries identity fields, which the screen must copy into its result Intent.
        server.enqueue(new MockResponse().setBody(
                "{\"error_code\":0,\"data\":{\"identity_code\":\"110101199003070000\",\"identity_name\":\"Li Lei\"}}"));
        // Delivers RESULT_OK for the pick request with the PNG's file URI as data, as a picker
        // would.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        awaitFinishing(screen);

        // The first request recorded in this test must be the upload, carrying a front_image part.
        String body = server.takeRequest(1, TimeUnit.SECONDS).getBody().readUtf8();
        assertTrue(body.contains("name=\"front_image\""));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("Li Lei", shadowOf(screen).getResultIntent().getStringExtra("identity_name"));
    }

    @Test
    public void voiceGuideQuestionLeadsToTheLivenessScreen() throws Exception {
        // Two replies are queued and are taken in request order: first a ticket, then data with
        // voice_guide set to true.
        server.enqueue(new MockResponse().setBody("{\"error_code\":0,\"data\":{\"ticket\":\"T1\"}}"));
        server.enqueue(new MockResponse().setBody("{\"error_code\":0,\"data\":{\"voice_guide\":true}}"));
        // With voice_guide true, the flow must open MessageDialog before any liveness screen.
        CertManager.getInstance().submitDataTask(new CaptureConfig.CaptureConfigBuilder(host).putParams(params())
                .setCaptureSetting(response -> { }).build());

        Intent intent = nextStarted();
        assertEquals(MessageDialog.class.getName(), intent.getComponent().getClassName());
        MessageDialog dialog = Robolectric.buildActivity(MessageDialog.class, intent).setup().get();
        // The shown text must match the message extra the flow put in the Intent.
        assertEquals(intent.getStringExtra("message"), ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        // Confirming closes the dialog, after which the flow starts FaceLiveSDKActivity, which
        // nextStarted waits for.
        dialog.findViewById(R.id.positiveButton).performClick();

        assertTrue(dialog.isFinishing());
        assertEquals(FaceLiveSDKActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void voiceGuideAnswerStillLeadsOnAfterTheQuestionIsRecreated() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"error_code\":0,\"data\":{\"ticket\":\"T1\"}}"));
        server.enqueue(new MockResponse().setBody("{\"error_code\":0,\"data\":{\"voice_guide\":true}}"));
        CertManager.getInstance().submitDataTask(new CaptureConfig.CaptureConfigBuilder(host).putParams(params())
                .setCaptureSetting(response -> { }).build());

        // recreate() destroys and rebuilds the dialog. An answer given after that must still reach
        // the flow.
        MessageDialog dialog = Robolectric.buildActivity(MessageDialog.class, nextStarted()).setup().recreate().get();
        // The negative button also leads on to liveness, so either answer continues the flow.
        dialog.findViewById(R.id.negativeButton).performClick();
        assertEquals(FaceLiveSDKActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
