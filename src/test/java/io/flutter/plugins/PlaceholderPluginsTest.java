/*
 * Checks three placeholder channels registered by GeneratedPluginRegistrant. Each must answer
 * getPlatformVersion with "Android " plus the device release, and any other method with not
 * implemented.
 */
package io.flutter.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.embedding.engine.dart.DartSide;
import io.flutter.embedding.engine.loader.FlutterLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlaceholderPluginsTest {

  @Test
  public void placeholderChannelsAnswerThePlatformVersion() {
    FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication(),
        new FlutterLoader(), new FlutterJNI());
    GeneratedPluginRegistrant.registerWith(engine);
    DartSide dart = engine.getDartExecutor().getDartSide();

    for (String channel : new String[] {"aurora_common_ui", "app_doctor_common_ui", "aurora_common_image"}) {
      // The method takes no arguments, so null is sent.
      DartSide.Reply reply = dart.invokeMethod(channel, "getPlatformVersion", null);
      // The channel name is the assertion message, so a failure shows which channel broke.
      assertEquals(channel, "Android " + Build.VERSION.RELEASE, reply.result);
      assertTrue(channel, dart.invokeMethod(channel, "other", null).notImplemented);
    }
  }
}
