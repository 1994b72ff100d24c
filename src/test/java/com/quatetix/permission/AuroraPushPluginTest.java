/*
 * Checks that a notification opened before Dart has set its handler is held back, kept as the
 * launch push, and passed to Dart only once Dart signals that it is ready. The plugin keeps that
 * push in static fields, so the test clears them by reflection before registering the engine. The
 * assertions depend on this order of steps: clear, register, open, query, signal.
 */
package com.quatetix.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.embedding.engine.dart.DartSide;
import io.flutter.embedding.engine.loader.FlutterLoader;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class AuroraPushPluginTest {

  @Test
  public void pushOpenedBeforeDartIsReadyIsHandedOnOnceItIs() throws Exception {
    // The launch push lives for the process: drop what a notification in an earlier test left.
    for (String name : new String[]{"launchPush", "pendingNotifications"}) {
      java.lang.reflect.Field field = AuroraPushPlugin.class.getDeclaredField(name);
      field.setAccessible(true);
      // A null receiver works here only because both fields are static.
      field.set(null, null);
    }
    FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication(),
        new FlutterLoader(), new FlutterJNI());
    GeneratedPluginRegistrant.registerWith(engine);
    DartSide dart = engine.getDartExecutor().getDartSide();
    final List<Map<?, ?>> opened = new ArrayList<>();
    dart.setMethodCallHandler("aurora_push", (call, result) -> {
      opened.add((Map<?, ?>) call.arguments);
      result.success(null);
    });

    dart.invokeMethod("aurora_push", "testOnOpenNotification", null);
    // Runs every queued main-looper task, so anything the plugin posts would already have reached
    // the handler if it were going to.
    Shadows.shadowOf(Looper.getMainLooper()).idle();
    assertTrue(opened.isEmpty());
    // Even while delivery is held back, the launch push can be read on demand.
    Map<?, ?> launch = (Map<?, ?>) dart.invokeMethod("aurora_push", "getLaunchPush", null).result;
    assertEquals("titletitle", new JSONObject((String) launch.get("body")).getString("title"));

    // This call tells the plugin that Dart's handler is set; the held push must then arrive
    // exactly once, flagged as a launch with pushType 1.
    dart.invokeMethod("aurora_push", "_handleEventBeforeHandlerSet", null);
    assertEquals(1, opened.size());
    assertEquals(true, opened.get(0).get("isLaunch"));
    assertEquals(1, opened.get(0).get("pushType"));
  }
}
