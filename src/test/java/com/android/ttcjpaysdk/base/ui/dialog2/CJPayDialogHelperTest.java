/*
 * Checks that opening customer-service chat posts a gateway request and opens the returned link in
 * the SDK's H5 activity, or shows a network-error toast when the request fails. A local
 * MockWebServer answers the requests: its address is written into the settings preferences as the
 * server domain before the activity is built, and each test queues the single response it needs.
 */
package com.android.ttcjpaysdk.base.ui.dialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.h5.CJPayH5Activity;
import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager;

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
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CJPayDialogHelperTest {
    private final MockWebServer server = new MockWebServer();
    private Activity activity;
    private final CJPayHostInfo hostInfo = new CJPayHostInfo();

    @Before
    public void setUp() throws Exception {
        server.start();
        String domain = server.url("/").toString();
        CJPayHostInfo.applicationContext = RuntimeEnvironment.getApplication();
        RuntimeEnvironment.getApplication().getSharedPreferences(CJPaySettingsManager.PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putString("cjpay_server_domain", domain.substring(0, domain.length() - 1)).commit();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // These ids go out with the request; the body check below looks for app_id=800010.
        hostInfo.appId = "800010";
        hostInfo.merchantId = "1200010";
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Polls for up to five seconds, running pending main-looper work and sleeping 20 ms between
     * checks, because the outcome shows up only after the request completes. It returns quietly on
     * timeout and leaves the next assertion to fail.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void customerServiceLinkOpensInTheCashierWebScreen() throws Exception {
        // Code UM0000 together with link_chat_url is the answer that leads to the chat screen.
        server.enqueue(new MockResponse().setBody(
                "{\"response\":{\"code\":\"UM0000\",\"link_chat_url\":\"https://help.example.test/chat\"},\"sign\":\"s\"}"));

        CJPayDialogHelper.openLinkChat(activity, hostInfo);

        // Waits up to five seconds; a null request here means nothing was sent.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/gateway-u/", request.getPath());
        String body = request.getBody().readUtf8();
        assertTrue(body.contains("method=tp.customer.get_link_chat_url"));
        assertTrue(body.contains("app_id=800010"));
        // The activity is started only after the response is handled, so the test polls for it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CJPayH5Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://help.example.test/chat", intent.getStringExtra(CJPayH5Activity.EXTRA_URL));
    }

    @Test
    public void failedRequestTellsThePayer() throws Exception {
        // A 500 reply ends in the toast below, with no activity started.
        server.enqueue(new MockResponse().setResponseCode(500));

        CJPayDialogHelper.openLinkChat(activity, hostInfo);

        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
