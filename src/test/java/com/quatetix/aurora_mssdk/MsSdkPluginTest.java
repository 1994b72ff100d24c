/*
 * Checks that a scene name sent from Dart on the aurora_mssdk channel is reported once the SDK has
 * been initialised with a registered app context. The test swaps its own AppCommonContext, with
 * aid 4321, into the shared ServiceManager and initialises the SDK. It then registers the plugins
 * on a fresh engine and searches Robolectric's captured log for the report line. The before and
 * after hooks keep the host's context across that swap.
 */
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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MsSdkPluginTest {
  // The host's app context that earlier tests in this JVM registered comes back after this test.
  private AppCommonContext hostContext;

  @Before
  public void keepHostContext() {
    // When this finds no context, the after hook has nothing to restore and the test's own context
    // stays registered.
    hostContext = ServiceManager.getService(AppCommonContext.class);
  }

  @After
  public void restoreHostContext() {
    if (hostContext != null) {
      ServiceManager.registerService(AppCommonContext.class, hostContext);
    }
  }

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
    // The loop ORs over every line under the tag, so other lines there don't matter as long as one
    // begins with the report prefix.
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("metasec")) {
      reported |= item.msg.startsWith("report login");
    }
    assertTrue(reported);
  }
}
