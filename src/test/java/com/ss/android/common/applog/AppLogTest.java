/*
 * Runs AppLog against a MockWebServer whose dispatcher answers by path. Device registration
 * returns fixed device and install ids, log uploads return a success message, and any other path
 * returns an empty config. The test initializes AppLog with the server's base URL, logs one event
 * and a page resume, and reads recorded requests until it finds the app_log upload holding that
 * event. It then checks the event's params and the ids AppLog kept from registration.
 */
package com.ss.android.common.applog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppLogTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void startLogServer() throws Exception {
        // A dispatcher answers any number of requests in any order, which a queue of enqueued
        // replies would not.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.startsWith("/service/2/device_register/")) {
                    return new MockResponse().setBody("{\"device_id\":\"7001\",\"install_id\":\"9001\"}");
                }
                if (path.startsWith("/service/2/app_log/")) {
                    return new MockResponse().setBody("{\"magic_tag\":\"ss_app_log\",\"message\":\"success\"}");
                }
                // Any other path gets magic_tag with an empty config object.
                return new MockResponse().setBody("{\"magic_tag\":\"ss_app_log\",\"config\":{}}");
            }
        });
        server.start();
    }

    @After
    public void stopLogServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void eventsAreStoredAndUploadedWithTheRegisteredIds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String base = server.url("").toString().replaceAll("/$", "");
        AppLog.init(app, false, new UrlConfig(base));

        // The event is logged under the event_v3 category, and the test later looks it up in the
        // upload's event_v3 array.
        JSONObject params = new JSONObject().put("_event_v3", 1).put("page", "home");
        AppLog.onEvent(app, "event_v3", "consult_click", null, 0, 0, params);
        AppLog.onPageResume(app, "HomePage", 1);

        JSONObject upload = null;
        // Reads recorded requests, waiting up to ten seconds for each, until one is an app_log
        // upload mentioning consult_click. A null from takeRequest on timeout ends the loop with
        // upload still null.
        for (RecordedRequest r; upload == null && (r = server.takeRequest(10, TimeUnit.SECONDS)) != null; ) {
            String body = r.getBody().readUtf8();
            if (r.getPath().startsWith("/service/2/app_log/") && body.contains("consult_click")) {
                upload = new JSONObject(body);
            }
        }
        assertNotNull("no upload reached the log server", upload);
        // Events that other tests logged earlier in this JVM may be uploaded in the same batch.
        JSONArray events = upload.getJSONArray("event_v3");
        JSONObject event = null;
        // Scans the batch for the first event named consult_click and stops once it is found.
        for (int i = 0; i < events.length() && event == null; i++) {
            if ("consult_click".equals(events.getJSONObject(i).getString("event"))) {
                event = events.getJSONObject(i);
            }
        }
        assertNotNull(event);
        assertEquals("home", event.getJSONObject("params").getString("page"));
        assertEquals("ss_app_log", upload.getString("magic_tag"));
        // The ids must equal those in the register reply, 7001 and 9001, so AppLog kept what
        // registration returned.
        assertEquals("7001", AppLog.getServerDeviceId());
        assertEquals("9001", AppLog.getInstallId());
        assertTrue(AppLog.getSessionId() != null);
    }
}
