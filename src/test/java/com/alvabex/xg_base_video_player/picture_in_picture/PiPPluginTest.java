/*
 * Checks the picture-in-picture channel from Dart's side. A player created on the video channel is
 * handed to startPiP by texture id, which starts PiPActivity. The test then builds that activity
 * from the recorded intent and drives its mode changes and media-control broadcasts. The PiP
 * channel uses the JSON codec both ways, so results arrive as JSONObject. Calls from the plugin to
 * Dart are captured by a handler on the same channel name, and events are read from the pip/event
 * stream.
 */
package com.alvabex.xg_base_video_player.picture_in_picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.MediaMetadataRetriever;

import androidx.activity.ComponentActivity;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineConnectionRegistry;
import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.embedding.engine.dart.DartSide;
import io.flutter.embedding.engine.loader.FlutterLoader;
import io.flutter.plugin.common.JSONMethodCodec;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

@RunWith(RobolectricTestRunner.class)
public class PiPPluginTest {
  /**
   * Channel for calls in both directions; events use the sibling "/pip/event" name.
   */
  private static final String PIP = "alvabex.com/videoPlayer/pip/method";

  @Test
  public void dartMovesAPlayerIntoThePiPWindowAndDrivesIt() throws Exception {
    FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication(), new FlutterLoader(), new FlutterJNI());
    GeneratedPluginRegistrant.registerWith(engine);
    ComponentActivity host = Robolectric.buildActivity(ComponentActivity.class).setup().get();
    ((FlutterEngineConnectionRegistry) engine.getActivityControlSurface()).attachToActivity(host, host.getLifecycle());
    DartSide dart = engine.getDartExecutor().getDartSide();
    String path = RuntimeEnvironment.getApplication().getCacheDir() + "/lesson.mp4";
    ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "90000");
    Map<String, Object> file = new HashMap<>();
    file.put("type", "file");
    file.put("uri", path);
    int textureId = ((Number) ((Map<?, ?>) dart.invokeMethod("alvabex.com/videoPlayer", "create", file).result)
        .get("textureId")).intValue();
    final List<String> calls = new ArrayList<>();
    // Stands in for Dart's handler of calls the plugin makes. It records method names in order and
    // answers null.
    dart.setMethodCallHandler(PIP, new MethodChannel.MethodCallHandler() {
      @Override
      public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        calls.add(call.method);
        result.success(null);
      }
    }, JSONMethodCodec.INSTANCE);
    DartSide.Stream events = dart.listen("alvabex.com/videoPlayer/pip/event", null, JSONMethodCodec.INSTANCE);
    Map<String, Object> item = new HashMap<>();
    item.put("textureId", textureId);
    // A start position of 5000 ms. Because the player is paused before any looper time passes,
    // stopPiP later returns this same position.
    item.put("positionInMS", 5000);
    item.put("width", 640);
    item.put("height", 360);

    // isPiPSupported answers true even before the system feature is set, yet startPiP is still
    // refused. An empty map gives 10011, and a full item without the feature gives 10008.
    assertEquals(true, dart.invokeMethod(PIP, "isPiPSupported", null, JSONMethodCodec.INSTANCE).result);
    assertEquals("10011", dart.invokeMethod(PIP, "startPiP", new HashMap<>(), JSONMethodCodec.INSTANCE).errorCode);
    assertEquals("10008", dart.invokeMethod(PIP, "startPiP", item, JSONMethodCodec.INSTANCE).errorCode);
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
        .setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
    // Once the feature is on, startPiP replies without error and starts PiPActivity from the host.
    // Robolectric only records that intent, so the test builds the activity from it.
    DartSide.Reply started = dart.invokeMethod(PIP, "startPiP", item, JSONMethodCodec.INSTANCE);
    assertTrue(started.replied);
    assertEquals(null, started.errorCode);

    Intent intent = shadowOf(host).getNextStartedActivity();
    assertEquals(PiPActivity.class.getName(), intent.getComponent().getClassName());
    ActivityController<PiPActivity> window = Robolectric.buildActivity(PiPActivity.class, intent).setup();
    // Entering PiP mode makes the plugin call PiPDidStart on Dart's handler, the first recorded
    // call.
    window.get().onPictureInPictureModeChanged(true, new Configuration());
    assertEquals("PiPDidStart", calls.get(0));

    // The media_control broadcast with control_type 2 is handled only after the main looper idles.
    // The last event then reports updateControlStatus with status 1, and stopPiP below reports the
    // player paused.
    window.get().sendBroadcast(new Intent("media_control").putExtra("control_type", 2));
    ShadowLooper.idleMainLooper();
    JSONObject paused = (JSONObject) events.events.get(events.events.size() - 1);
    assertEquals("updateControlStatus", paused.getString("event"));
    assertEquals(1, paused.getInt("status"));

    // stopPiP returns the texture id, the paused flag and position 5000, and finishes the PiP
    // activity.
    JSONObject stopped = (JSONObject) dart.invokeMethod(PIP, "stopPiP", null, JSONMethodCodec.INSTANCE).result;
    assertEquals(textureId, stopped.getInt("textureId"));
    assertTrue(stopped.getBoolean("isPaused"));
    assertEquals(5000, stopped.getLong("positionInMS"));
    assertTrue(window.get().isFinishing());
    // A non-null listen reply shows that the event stream's subscription was answered.
    assertNotNull(events.listenReply);
  }

  /**
   * PiPPlugin.manager is static, so it is replaced with a fresh PiPManager to discard state from
   * earlier tests. Two engines in turn each record the same three calls, which shows the second
   * window's callbacks reach the engine that started it.
   */
  @Test
  public void eachEngineGetsThePiPCallsOfTheWindowItStarted() {
    PiPPlugin.manager = new PiPManager();
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
        .setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
    // Entering PiP and then leaving it without stopPiP yields PiPDidStart, restoreUserInterface
    // and PiPDidStop, in that order.
    List<String> expanded = Arrays.asList("PiPDidStart", "restoreUserInterface", "PiPDidStop");

    assertEquals(expanded, pipFromANewEngine());
    assertEquals(expanded, pipFromANewEngine());
  }

  /** A new engine's Dart side plays a file in the PiP window, which is expanded again; returns its calls. */
  private static List<String> pipFromANewEngine() {
    FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication(), new FlutterLoader(), new FlutterJNI());
    GeneratedPluginRegistrant.registerWith(engine);
    ComponentActivity host = Robolectric.buildActivity(ComponentActivity.class).setup().get();
    ((FlutterEngineConnectionRegistry) engine.getActivityControlSurface()).attachToActivity(host, host.getLifecycle());
    DartSide dart = engine.getDartExecutor().getDartSide();
    Map<String, Object> file = new HashMap<>();
    file.put("type", "file");
    file.put("uri", RuntimeEnvironment.getApplication().getCacheDir() + "/lesson.mp4");
    Object textureId = ((Map<?, ?>) dart.invokeMethod("alvabex.com/videoPlayer", "create", file).result).get("textureId");
    final List<String> calls = new ArrayList<>();
    dart.setMethodCallHandler(PIP, new MethodChannel.MethodCallHandler() {
      @Override
      public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        calls.add(call.method);
        result.success(null);
      }
    }, JSONMethodCodec.INSTANCE);
    // Only textureId is passed, with no position or size, and startPiP still replies without
    // error.
    Map<String, Object> item = new HashMap<>();
    item.put("textureId", textureId);

    assertNull(dart.invokeMethod(PIP, "startPiP", item, JSONMethodCodec.INSTANCE).errorCode);
    Intent intent = shadowOf(host).getNextStartedActivity();
    PiPActivity window = Robolectric.buildActivity(PiPActivity.class, intent).setup().get();
    window.onPictureInPictureModeChanged(true, new Configuration());
    window.onPictureInPictureModeChanged(false, new Configuration());
    return calls;
  }
}
