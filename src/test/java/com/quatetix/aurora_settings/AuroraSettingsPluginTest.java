/*
 * Drives a settings fetch end to end: Dart's updateSettings makes the settings code call a local
 * HTTPS mock server, and the parsed answer reaches a registered SettingsUpdateListener. The
 * experiment ids in that answer then let exposeABTest change AppLog's AB version. A second fetch
 * shows the last good answer's context being sent back, and shows that an error answer changes
 * nothing. The hooks save and restore the process-wide context, default NetworkClient, request
 * host and trust-store properties.
 */
package com.quatetix.aurora_settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.bytedance.common.utility.NetworkClient;
import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.news.common.settings.SettingsManager;
import com.bytedance.news.common.settings.SettingsUpdateListener;
import com.bytedance.news.common.settings.api.SettingsData;
import com.bytedance.services.app.common.context.api.AppCommonContext;
import com.quatetix.LocalHttps;
import com.ss.android.common.applog.AppLog;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.embedding.engine.dart.DartSide;
import io.flutter.embedding.engine.loader.FlutterLoader;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AuroraSettingsPluginTest {
  private final MockWebServer server = new MockWebServer();
  // The host's app context and network client that earlier tests in this JVM set come back after this test.
  private AppCommonContext hostContext;
  private NetworkClient hostClient;

  @Before
  public void keepHostContext() {
    hostContext = ServiceManager.getService(AppCommonContext.class);
    hostClient = NetworkClient.getDefault();
  }

  @After
  public void restoreHostContext() throws Exception {
    server.shutdown();
    NetworkClient.setDefault(hostClient);
    // Puts the request host back to its fixed value after the test pointed it at the mock server's
    // port.
    SettingsRequestService.host = "settings.example";
    // The three trust-store properties are cleared so that later tests in the same JVM don't pick
    // up a trust store from this one.
    System.clearProperty("javax.net.ssl.trustStore");
    System.clearProperty("javax.net.ssl.trustStorePassword");
    System.clearProperty("javax.net.ssl.trustStoreType");
    if (hostContext != null) {
      ServiceManager.registerService(AppCommonContext.class, hostContext);
    }
  }

  @Test
  public void settingsAreFetchedThroughTheAppsProviderAndTheirExperimentsExposed() throws Exception {
    final Application app = RuntimeEnvironment.getApplication();
    ServiceManager.registerService(AppCommonContext.class, new AppCommonContext() {
      @Override
      public Context getContext() {
        return app;
      }
    });
    server.useHttps(LocalHttps.socketFactory(), false);
    // The good answer carries home_tab = 2 as a setting, its experiment id 3001 under vid_info,
    // and ctx-1 as the context for the next request.
    server.enqueue(new MockResponse().setBody("{\"message\":\"success\",\"data\":{\"settings\":{\"home_tab\":2},"
        + "\"vid_info\":{\"home_tab\":\"3001\"},\"ctx_infos\":\"ctx-1\"}}"));
    server.enqueue(new MockResponse().setBody("{\"message\":\"error\"}"));
    server.start();
    NetworkClient.setDefault(new NetworkClient());
    SettingsRequestService.host = "localhost:" + server.getPort();
    final List<SettingsData> updates = new CopyOnWriteArrayList<>();
    SettingsUpdateListener listener = new SettingsUpdateListener() {
      @Override
      public void onSettingsUpdate(SettingsData settingsData) {
        updates.add(settingsData);
      }
    };
    SettingsManager.registerListener(listener, true);
    FlutterEngine engine = new FlutterEngine(app, new FlutterLoader(), new FlutterJNI());
    GeneratedPluginRegistrant.registerWith(engine);
    DartSide dart = engine.getDartExecutor().getDartSide();

    dart.invokeMethod("aurora_settings", "updateSettings", null);
    RecordedRequest first = server.takeRequest(5, TimeUnit.SECONDS);
    // The first request has no earlier answer to take a context from, so ctx_infos is sent empty.
    assertEquals("/service/settings/v3/?app=1&ctx_infos=", first.getPath());
    // Each pass idles the main looper and sleeps 10 ms, stopping at the first update or after 5000
    // ms; if no update came, get(0) below fails on the empty list.
    for (long end = System.currentTimeMillis() + 5000; updates.isEmpty() && System.currentTimeMillis() < end; ) {
      ShadowLooper.idleMainLooper();
      Thread.sleep(10);
    }
    assertEquals(2, updates.get(0).getAppSettings().optInt("home_tab"));

    DartSide.Reply exposed = dart.invokeMethod("aurora_settings", "exposeABTest", Collections.singletonMap("key", "home_tab"));
    assertTrue(exposed.replied);
    assertNull(exposed.errorCode);
    // Exposing home_tab adds its experiment id 3001 to AppLog's AB SDK version, and the version
    // string doubles as the failure message.
    assertTrue(AppLog.getAbSdkVersion(), AppLog.getAbSdkVersion().contains("3001"));
    assertEquals(true, dart.invokeMethod("aurora_settings", "exposeLocalABTest", Collections.singletonMap("vid", "3002")).result);

    // The next fetch carries the context that the last answer gave; a failed answer changes nothing.
    dart.invokeMethod("aurora_settings", "updateSettings", null);
    assertEquals("/service/settings/v3/?app=1&ctx_infos=ctx-1", server.takeRequest(5, TimeUnit.SECONDS).getPath());
    // There is no update to wait for after an error answer, so the test sleeps 200 ms and idles
    // the looper once before checking that the count stayed at one.
    Thread.sleep(200);
    ShadowLooper.idleMainLooper();
    assertEquals(1, updates.size());
    // obtainSettingsFast still returns home_tab = 2, so the error answer did not overwrite what
    // the first fetch stored.
    assertEquals(2, SettingsManager.obtainSettingsFast(app).getAppSettings().optInt("home_tab"));
    SettingsManager.unregisterListener(listener);
  }
}
