/*
 * Checks the orientation plugin over two channels: xg_orientation reads the device orientation and
 * sets the interface one, and xg_orientation_change streams orientations. Values cross as
 * XGOrientation ordinals with the standard codec. Under Robolectric the device reads as unknown.
 * Setting landscapeLeft makes the attached activity request SCREEN_ORIENTATION_REVERSE_LANDSCAPE,
 * so the engine must be attached to the activity before that call.
 */
package com.alvabex.xgorientation;

import static org.junit.Assert.assertEquals;

import android.content.pm.ActivityInfo;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineConnectionRegistry;
import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.embedding.engine.dart.DartSide;
import io.flutter.embedding.engine.loader.FlutterLoader;
import io.flutter.plugin.common.StandardMethodCodec;
import io.flutter.plugins.GeneratedPluginRegistrant;

import androidx.activity.ComponentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XgOrientationPluginTest {

  @Test
  public void dartSetsTheInterfaceOrientationAndReadsTheDevicesOne() {
    FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication(),
        new FlutterLoader(), new FlutterJNI());
    GeneratedPluginRegistrant.registerWith(engine);
    ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
    ((FlutterEngineConnectionRegistry) engine.getActivityControlSurface())
        .attachToActivity(activity, activity.getLifecycle());
    DartSide dart = engine.getDartExecutor().getDartSide();

    assertEquals(XGOrientation.unknown.ordinal(),
        dart.invokeMethod("xg_orientation", "getDeviceOrientation", null).result);
    // The first event, the current orientation, arrives during listen itself, before any change.
    DartSide.Stream stream = dart.listen("xg_orientation_change", true, StandardMethodCodec.INSTANCE);
    assertEquals(XGOrientation.unknown.ordinal(), stream.events.get(0));

    dart.invokeMethod("xg_orientation", "setSystemInterfaceOrientation", XGOrientation.landscapeLeft.ordinal());
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, activity.getRequestedOrientation());
  }
}
