/*
 * Exercises the local-push plugin from a fake Dart side and the foreground service directly.
 * sendNotification posts a notification and returns its id to Dart. startForegroundService turns
 * the same argument map into an Intent for ForegroundService, and stopForegroundService is
 * answered as well. When the system starts the service again with a null intent, the service stops
 * itself. Robolectric shadows stand in for the notification manager and the service launcher, so
 * the assertions read what was posted or started.
 */
package com.quatetix.aurora_local_push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.embedding.engine.dart.DartSide;
import io.flutter.embedding.engine.loader.FlutterLoader;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class LocalPushPluginTest {

  @Test
  public void notificationIsPostedAndTheForegroundServiceStarted() {
    Application app = RuntimeEnvironment.getApplication();
    FlutterEngine engine = new FlutterEngine(app, new FlutterLoader(), new FlutterJNI());
    GeneratedPluginRegistrant.registerWith(engine);
    DartSide dart = engine.getDartExecutor().getDartSide();

    Map<String, Object> args = new HashMap<>();
    args.put("title", "Visit");
    args.put("content", "Your doctor replied");
    args.put("activityName", "com.quatetix.xiaohe.app_doctor.MainActivity");
    // The reply's result is the id the notification is posted under, and the shadow lookup below
    // uses that same 602.
    assertEquals(602, dart.invokeMethod("aurora_local_push", "sendNotification", args).result);

    ShadowNotificationManager notifications = Shadows.shadowOf(
        (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    Notification posted = notifications.getNotification(602);
    assertEquals("Visit", posted.extras.getString(Notification.EXTRA_TITLE));
    assertEquals(R.drawable.ic_launcher, posted.getSmallIcon().getResId());

    dart.invokeMethod("aurora_local_push", "startForegroundService", args);
    // getNextStartedService pops the oldest recorded start, here the one startForegroundService
    // made, with the map's content carried as an extra.
    Intent started = Shadows.shadowOf(app).getNextStartedService();
    assertEquals(ForegroundService.class.getName(), started.getComponent().getClassName());
    assertEquals("Your doctor replied", started.getStringExtra("content"));
  }

  @Test
  public void startingAndStoppingTheForegroundServiceAnswerDart() {
    FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication(), new FlutterLoader(), new FlutterJNI());
    GeneratedPluginRegistrant.registerWith(engine);
    DartSide dart = engine.getDartExecutor().getDartSide();

    // Only that a reply came is checked, not its value: an empty argument map for start and no
    // argument at all for stop must still be answered.
    assertTrue(dart.invokeMethod("aurora_local_push", "startForegroundService", new HashMap<String, Object>()).replied);
    assertTrue(dart.invokeMethod("aurora_local_push", "stopForegroundService", null).replied);
  }

  /** Android restarts the sticky service after its process was killed without the intent that started it. */
  @Test
  public void theServiceRestartedWithoutItsIntentStops() {
    ForegroundService service = Robolectric.buildService(ForegroundService.class).create().get();
    // The arguments are a null intent, zero flags and start id 1, and START_NOT_STICKY keeps the
    // system from restarting the service again.
    assertEquals(Service.START_NOT_STICKY, service.onStartCommand(null, 0, 1));
    assertTrue(Shadows.shadowOf(service).isStoppedBySelf());
  }
}
