package com.quatetix.aurora_settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.news.common.settings.SettingsManager;
import com.bytedance.news.common.settings.SettingsUpdateListener;
import com.bytedance.news.common.settings.api.SettingsData;
import com.bytedance.services.app.common.context.api.AppCommonContext;
import com.ss.android.common.applog.AppLog;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.embedding.engine.dart.DartSide;
import io.flutter.embedding.engine.loader.FlutterLoader;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AuroraSettingsPluginTest {
  // The host's app context that earlier tests in this JVM registered comes back after this test.
  private AppCommonContext hostContext;

  @Before
  public void keepHostContext() {
    hostContext = ServiceManager.getService(AppCommonContext.class);
  }

  @After
  public void restoreHostContext() {
    if (hostContext != null) {
      ServiceManager.registerService(AppCommonContext.class, hostContext);
    }
  }

  @Test
  public void exposedExperimentsReachAppLogAndUpdatesReachListeners() {
    final Application app = RuntimeEnvironment.getApplication();
    ServiceManager.registerService(AppCommonContext.class, new AppCommonContext() {
      @Override
      public Context getContext() {
        return app;
      }
    });
    app.getSharedPreferences("settings_sdk_local", Context.MODE_PRIVATE).edit()
        .putString("app_settings", "{\"home_tab\":2}").commit();
    final List<SettingsData> updates = new ArrayList<>();
    SettingsManager.registerListener(new SettingsUpdateListener() {
      @Override
      public void onSettingsUpdate(SettingsData settingsData) {
        updates.add(settingsData);
      }
    }, true);
    FlutterEngine engine = new FlutterEngine(app, new FlutterLoader(), new FlutterJNI());
    GeneratedPluginRegistrant.registerWith(engine);
    DartSide dart = engine.getDartExecutor().getDartSide();

    assertEquals(true, dart.invokeMethod("aurora_settings", "exposeLocalABTest",
        Collections.singletonMap("vid", "2001")).result);
    DartSide.Reply exposed = dart.invokeMethod("aurora_settings", "exposeABTest",
        Collections.singletonMap("key", "home_tab"));
    assertEquals(true, exposed.replied);
    assertNull(exposed.errorCode);
    assertEquals("2001", AppLog.getAbSdkVersion());

    dart.invokeMethod("aurora_settings", "updateSettings", null);
    assertEquals(1, updates.size());
    assertEquals(2, updates.get(0).getAppSettings().optInt("home_tab"));
  }
}
