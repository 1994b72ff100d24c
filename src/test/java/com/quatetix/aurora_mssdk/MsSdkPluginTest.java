package com.quatetix.aurora_mssdk;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.services.app.common.context.api.AppCommonContext;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.embedding.engine.dart.DartSide;
import io.flutter.embedding.engine.loader.FlutterLoader;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MsSdkPluginTest {

  @Test
  public void sceneFromDartIsReportedForTheAppsId() {
    final Application app = RuntimeEnvironment.getApplication();
    ServiceManager.registerService(AppCommonContext.class, new AppCommonContext() {
      @Override
      public Context getContext() {
        return app;
      }

      @Override
      public int getAid() {
        return 4321;
      }
    });
    MsSdkHelperKtKt.initSdk("license", false);
    FlutterEngine engine = new FlutterEngine(app, new FlutterLoader(), new FlutterJNI());
    GeneratedPluginRegistrant.registerWith(engine);
    DartSide dart = engine.getDartExecutor().getDartSide();

    dart.invokeMethod("aurora_mssdk", "reportMSManagerScene", Collections.singletonMap("scene", "login"));

    boolean reported = false;
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("metasec")) {
      reported |= item.msg.startsWith("report login");
    }
    assertTrue(reported);
  }
}
