/*
 * Checks under Robolectric that the startup-time plugin passes its recorded times to Dart over its
 * method channel. The first test sets both times on the companion and reads them back through a
 * bare engine with the generated plugins registered. The second starts MainActivity and checks
 * that the native-view start it records falls within the launch.
 */
package com.quatetix.xiaohe.app_doctor.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.quatetix.xiaohe.app_doctor.MainActivity;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.embedding.engine.dart.DartSide;
import io.flutter.embedding.engine.loader.FlutterLoader;
import io.flutter.plugins.GeneratedPluginRegistrant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartupTimePluginTest {

    @Test
    public void dartReadsTheStartTimesThatTheAppRecorded() {
        FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication(),
                new FlutterLoader(), new FlutterJNI());
        GeneratedPluginRegistrant.registerWith(engine);
        // The two values differ, so a getter that returned the other time would fail one of the
        // asserts.
        StartupTimePlugin.Companion.setAppStartupTime(1700000000123L);
        StartupTimePlugin.Companion.setNativeViewStartTime(1700000000456L);

        DartSide dart = engine.getDartExecutor().getDartSide();
        assertEquals(1700000000123L, dart.invokeMethod("TalkingData_AppAnalytics", "getAppStartupTime", null).result);
        assertEquals(1700000000456L,
                dart.invokeMethod("TalkingData_AppAnalytics", "getAppNativeViewStartTime", null).result);
        // Any other method on this channel is expected to answer notImplemented rather than a
        // value or an error.
        assertTrue(dart.invokeMethod("TalkingData_AppAnalytics", "trackEvent", null).notImplemented);
    }

    @Test
    public void theHomeScreenRecordsWhenItsNativeViewStarted() {
        // Taken before setup and compared with the time after the reply, so the recorded start
        // must fall between them: with before 3 and after 9, a start of 5 passes.
        long before = System.currentTimeMillis();
        // Its own engine token, so no later page of the default token meets this engine.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("viewToken", "startup_home")).setup();
        long started = (Long) home.get().getFlutterEngine().getDartExecutor().getDartSide()
                .invokeMethod("TalkingData_AppAnalytics", "getAppNativeViewStartTime", null).result;
        assertTrue(started >= before && started <= System.currentTimeMillis());
        // Ending the lifecycle keeps this activity from staying alive into later tests.
        home.pause().stop().destroy();
    }
}
