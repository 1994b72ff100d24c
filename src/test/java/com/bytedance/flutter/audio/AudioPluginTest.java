/*
 * Drives the audio plugin through its Flutter method channel from the Dart end of a fresh engine
 * with the generated plugins registered. Each test writes a 64-byte file and gives
 * ShadowMediaPlayer media info for its path so the shadow player can prepare it. A handler on the
 * same channel collects the "play" callbacks the plugin sends back as JSON strings. The first test
 * starts, checks playback, stops and checks the status and path reported each time. The second
 * checks that a zero update period still starts playback with a single callback.
 */
package com.bytedance.flutter.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.embedding.engine.dart.DartSide;
import io.flutter.embedding.engine.loader.FlutterLoader;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AudioPluginTest {

  @Test
  public void registeredPluginPlaysALocalFileAndStops() throws Exception {
    File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
    try (FileOutputStream out = new FileOutputStream(file)) {
      // The bytes are never decoded; the shadow player uses the media info registered for this
      // path.
      out.write(new byte[64]);
    }
    // MediaInfo(5000, 0) is a 5000 ms duration with no preparation delay, so preparing completes
    // as soon as the main looper runs.
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
        new ShadowMediaPlayer.MediaInfo(5000, 0));

    FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication(),
        new FlutterLoader(), new FlutterJNI());
    GeneratedPluginRegistrant.registerWith(engine);
    DartSide dart = engine.getDartExecutor().getDartSide();
    final List<JSONObject> played = new CopyOnWriteArrayList<>();
    // This handler answers calls the plugin makes toward Dart. A bad JSON payload becomes an
    // AssertionError so it fails the test, and each call is answered with success(null) so the
    // plugin gets a reply.
    dart.setMethodCallHandler("bd_flutter_audio", new MethodChannel.MethodCallHandler() {
      @Override
      public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        try {
          if ("play".equals(call.method)) {
            played.add(new JSONObject((String) call.arguments));
          }
        } catch (Exception e) {
          throw new AssertionError(e);
        }
        result.success(null);
      }
    });

    Map<String, Object> args = new HashMap<>();
    args.put("path", file.getAbsolutePath());
    // replied only shows that the plugin answered startPlaying; idling the main looper then lets
    // preparation and the first callback run.
    assertTrue(dart.invokeMethod("bd_flutter_audio", "startPlaying", args).replied);
    ShadowLooper.idleMainLooper();

    assertEquals(Boolean.TRUE, dart.invokeMethod("bd_flutter_audio", "isPlaying", null).result);
    assertEquals(1, played.size());
    // The first callback reports status 0 with the 5000 ms duration taken from the registered
    // media info.
    assertEquals(0, played.get(0).getInt("status"));
    assertEquals(5000, played.get(0).getInt("duration"));

    // Stopping sends one more callback: status 3, naming the stopped file's path.
    dart.invokeMethod("bd_flutter_audio", "stop", null);
    assertEquals(Boolean.FALSE, dart.invokeMethod("bd_flutter_audio", "isPlaying", null).result);
    assertEquals(2, played.size());
    assertEquals(3, played.get(1).getInt("status"));
    assertEquals(file.getAbsolutePath(), played.get(1).getString("path"));
  }

  @Test
  public void aZeroUpdatePeriodPlaysWithoutTicks() throws Exception {
    File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "tick.mp4");
    try (FileOutputStream out = new FileOutputStream(file)) {
      out.write(new byte[64]);
    }
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
        new ShadowMediaPlayer.MediaInfo(5000, 0));

    FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication(),
        new FlutterLoader(), new FlutterJNI());
    GeneratedPluginRegistrant.registerWith(engine);
    DartSide dart = engine.getDartExecutor().getDartSide();
    final List<JSONObject> played = new CopyOnWriteArrayList<>();
    dart.setMethodCallHandler("bd_flutter_audio", new MethodChannel.MethodCallHandler() {
      @Override
      public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        try {
          if ("play".equals(call.method)) {
            played.add(new JSONObject((String) call.arguments));
          }
        } catch (Exception e) {
          throw new AssertionError(e);
        }
        result.success(null);
      }
    });

    Map<String, Object> args = new HashMap<>();
    args.put("path", file.getAbsolutePath());
    // updatePeriod 0 is the edge case: after idling, exactly one callback is expected, so no
    // periodic progress callbacks are added.
    args.put("updatePeriod", 0);
    dart.invokeMethod("bd_flutter_audio", "startPlaying", args);
    ShadowLooper.idleMainLooper();

    assertEquals(Boolean.TRUE, dart.invokeMethod("bd_flutter_audio", "isPlaying", null).result);
    assertEquals(1, played.size());
    assertEquals(0, played.get(0).getInt("status"));
  }
}
