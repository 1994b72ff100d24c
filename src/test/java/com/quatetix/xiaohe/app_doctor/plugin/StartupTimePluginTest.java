package com.quatetix.xiaohe.app_doctor.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.embedding.engine.dart.DartSide;
import io.flutter.embedding.engine.loader.FlutterLoader;
import io.flutter.plugins.GeneratedPluginRegistrant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartupTimePluginTest {

    @Test
    public void dartReadsTheStartTimesThatTheAppRecorded() {
        FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication(),
                new FlutterLoader(), new FlutterJNI());
        GeneratedPluginRegistrant.registerWith(engine);
        StartupTimePlugin.Companion.setAppStartupTime(1700000000123L);
        StartupTimePlugin.Companion.setNativeViewStartTime(1700000000456L);

        DartSide dart = engine.getDartExecutor().getDartSide();
        assertEquals(1700000000123L, dart.invokeMethod("TalkingData_AppAnalytics", "getAppStartupTime", null).result);
        assertEquals(1700000000456L,
                dart.invokeMethod("TalkingData_AppAnalytics", "getAppNativeViewStartTime", null).result);
        assertTrue(dart.invokeMethod("TalkingData_AppAnalytics", "trackEvent", null).notImplemented);
    }
}
