/*
 * Checks that events logged from Dart on the applog channel reach a log server, and that the ids
 * from device registration come back to Dart. A MockWebServer plays the server: the
 * device_register path answers fixed device and install ids, and every other path answers a
 * success body. AppLog is initialised against the mock server after the plugins are registered.
 * Replies that depend on background work are polled with await.
 */
package com.android.plugin.applog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ss.android.common.applog.AppLog;
import com.ss.android.common.applog.UrlConfig;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.embedding.engine.dart.DartSide;
import io.flutter.embedding.engine.loader.FlutterLoader;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Runs in AppLog's own JVM (see the pom's applog-test execution): AppLog is a process-wide singleton. */
@RunWith(RobolectricTestRunner.class)
public class ApplogPluginTest {
  /**
   * One server per test instance; stopLogServer shuts it down after each test, including a failed
   * one.
   */
  private final MockWebServer server = new MockWebServer();

  @After
  public void stopLogServer() throws Exception {
    server.shutdown();
  }

  /**
   * Polls for up to 10 seconds, idling the main looper between 5 ms sleeps so replies posted to it
   * can run. Fails the test if no reply comes.
   */
  private static DartSide.Reply await(DartSide.Reply reply) throws InterruptedException {
    long end = System.currentTimeMillis() + 10_000;
    while (!reply.replied && System.currentTimeMillis() < end) {
      ShadowLooper.idleMainLooper();
      Thread.sleep(5);
    }
    assertTrue(reply.replied);
    return reply;
  }

  /**
   * Turns alternating key and value strings into a map. An odd count throws on the last key.
   */
  private static Map<String, Object> args(String... pairs) {
    Map<String, Object> map = new HashMap<>();
    for (int i = 0; i < pairs.length; i += 2) {
      map.put(pairs[i], pairs[i + 1]);
    }
    return map;
  }

  @Test
  public void dartEventsReachTheLogServerAndIdsComeBack() throws Exception {
    server.setDispatcher(new Dispatcher() {
      @Override
      public MockResponse dispatch(RecordedRequest request) {
        if (request.getPath().startsWith("/service/2/device_register/")) {
          return new MockResponse().setBody("{\"device_id\":\"7001\",\"install_id\":\"9001\"}");
        }
        return new MockResponse().setBody("{\"magic_tag\":\"ss_app_log\",\"message\":\"success\"}");
      }
    });
    server.start();
    Application app = RuntimeEnvironment.getApplication();
    FlutterEngine engine = new FlutterEngine(app, new FlutterLoader(), new FlutterJNI());
    GeneratedPluginRegistrant.registerWith(engine);
    DartSide dart = engine.getDartExecutor().getDartSide();
    // Dart may ask for the ids before registration has answered: the reply waits for it.
    DartSide.Reply installId = dart.invokeMethod("applog", "getServerInstallId", null);
    AppLog.init(app, false, new UrlConfig(server.url("").toString().replaceAll("/$", "")));

    DartSide.Reply sent = dart.invokeMethod("applog", "onEventV3",
        args("event", "album_opened", "extJsonStr", "{\"from\":\"home\"}"));
    // onEventV3 answers code 0 at once, before any upload has happened.
    assertEquals(0, ((Map<?, ?>) sent.result).get("code"));
    assertEquals("9001", await(installId).result);
    assertEquals("7001", await(dart.invokeMethod("applog", "getServerDeviceId", null)).result);

    // An event stored after the session's first upload goes with the next batch, up to a minute later.
    JSONObject event = null;
    // Takes requests, waiting up to 75 seconds for each, until an app_log upload whose event_v3
    // array holds album_opened is found. If a wait times out first, event stays null. The
    // extJsonStr fields are expected under params.
    for (RecordedRequest r; event == null && (r = server.takeRequest(75, TimeUnit.SECONDS)) != null; ) {
      String body = r.getBody().readUtf8();
      if (r.getPath().startsWith("/service/2/app_log/") && body.contains("album_opened")) {
        JSONArray events = new JSONObject(body).getJSONArray("event_v3");
        for (int i = 0; i < events.length(); i++) {
          if ("album_opened".equals(events.getJSONObject(i).getString("event"))) {
            event = events.getJSONObject(i);
          }
        }
      }
    }
    assertNotNull("the event did not reach the log server", event);
    assertEquals("home", event.getJSONObject("params").getString("from"));

    // Malformed extJsonStr gives code -1. onEvent with no event name returns an errMsg instead of
    // logging.
    Map<?, ?> bad = (Map<?, ?>) dart.invokeMethod("applog", "onEventV3",
        args("event", "album_opened", "extJsonStr", "{not json")).result;
    assertEquals(-1, bad.get("code"));
    Map<?, ?> empty = (Map<?, ?>) dart.invokeMethod("applog", "onEvent", args("category", "umeng")).result;
    assertEquals("event can not be empty", empty.get("errMsg"));
  }
}
