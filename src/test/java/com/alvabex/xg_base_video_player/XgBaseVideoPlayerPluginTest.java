/*
 * Drives the video player plugin the way Dart does. Each test starts a FlutterEngine with the
 * generated plugins registered, attaches it to a Robolectric activity, and sends calls on the
 * player channel through the engine's Dart side. Media are faked by registering metadata with the
 * shadow MediaMetadataRetriever. Time moves only when the main looper is idled, so positions and
 * completion follow virtual time. Events come back on a per-player stream, and helpers build
 * argument maps, create players and pick the nth event of a given name.
 */
package com.alvabex.xg_base_video_player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.media.MediaMetadataRetriever;

import androidx.activity.ComponentActivity;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineConnectionRegistry;
import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.embedding.engine.dart.DartSide;
import io.flutter.embedding.engine.loader.FlutterLoader;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

@RunWith(RobolectricTestRunner.class)
public class XgBaseVideoPlayerPluginTest {
  /**
   * Method channel name. Each player's event channel is this name plus "/videoEvents" plus its
   * texture id.
   */
  private static final String CHANNEL = "alvabex.com/videoPlayer";
  private DartSide dart;
  private ActivityController<ComponentActivity> host;

  /**
   * Runs before each test, so every test gets its own engine and activity. The preload test
   * depends on the activity attachment: it destroys the host and expects a dispose event.
   */
  @Before
  public void startEngineWithActivity() {
    FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication(), new FlutterLoader(), new FlutterJNI());
    GeneratedPluginRegistrant.registerWith(engine);
    host = Robolectric.buildActivity(ComponentActivity.class).setup();
    ComponentActivity activity = host.get();
    ((FlutterEngineConnectionRegistry) engine.getActivityControlSurface()).attachToActivity(activity, activity.getLifecycle());
    dart = engine.getDartExecutor().getDartSide();
  }

  /**
   * Registers a fake 640 by 360 clip of durationMs at path. A path with no registered metadata
   * plays as unreadable media, as the error test shows.
   */
  static void addMedia(String path, int durationMs) {
    ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
    ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
    ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360");
  }

  /**
   * Pairs up alternating keys and values, e.g. args("type", "file", "uri", p) gives {type=file,
   * uri=p}. An odd count throws ArrayIndexOutOfBoundsException on the last key, and a non-String
   * key throws ClassCastException.
   */
  static Map<String, Object> args(Object... keysAndValues) {
    Map<String, Object> map = new HashMap<>();
    for (int i = 0; i < keysAndValues.length; i += 2) {
      map.put((String) keysAndValues[i], keysAndValues[i + 1]);
    }
    return map;
  }

  /**
   * Fails the test on any error reply, using the error code as the failure message, then reads the
   * new player's texture id from the result map.
   */
  private int create(Map<String, Object> arguments) {
    DartSide.Reply reply = dart.invokeMethod(CHANNEL, "create", arguments);
    assertNull(reply.errorMessage, reply.errorCode);
    return ((Number) ((Map<?, ?>) reply.result).get("textureId")).intValue();
  }

  /**
   * Adds textureId to the extra arguments and checks only that a reply came. It does not check for
   * errors and returns whatever result the reply carries.
   */
  private Object call(String method, int textureId, Object... more) {
    Map<String, Object> arguments = args(more);
    arguments.put("textureId", textureId);
    DartSide.Reply reply = dart.invokeMethod(CHANNEL, method, arguments);
    assertTrue(reply.replied);
    return reply.result;
  }

  /**
   * Returns the event at zero-based index nth among those whose "event" key equals name, or null
   * if there are fewer. seen++ runs only after a name match, so events with other names do not
   * advance the count.
   */
  private static Object eventNamed(List<Object> events, String name, int nth) {
    int seen = 0;
    for (Object event : events) {
      if (name.equals(((Map<?, ?>) event).get("event")) && seen++ == nth) {
        return event;
      }
    }
    return null;
  }

  /**
   * Traces virtual time. Play, then 1500 ms, gives position 1500. A pause plus 1000 ms idle leaves
   * it at 1500. Seeking to 58000 and playing 2000 ms reaches the 60000 ms end, which gives
   * completed and then stopped. Watched time is 1500 + 2000 = 3500. playbackState index 3 is the
   * fourth state: playing, paused, playing, stopped.
   */
  @Test
  public void dartCreatesPlaysSeeksAndDisposesAFilePlayer() {
    String path = RuntimeEnvironment.getApplication().getCacheDir() + "/clip.mp4";
    addMedia(path, 60000);
    int id = create(args("type", "file", "uri", path));
    DartSide.Stream events = dart.listen(CHANNEL + "/videoEvents" + id);

    // play answers with a Double. The initialized event and the first playbackState event are
    // already on the stream when it returns, without idling the looper.
    assertTrue(call("play", id) instanceof Double);
    Map<?, ?> initialized = (Map<?, ?>) eventNamed(events.events, "initialized", 0);
    assertEquals(60000, initialized.get("duration"));
    assertEquals(640, initialized.get("width"));
    assertEquals("playing", ((Map<?, ?>) eventNamed(events.events, "playbackState", 0)).get("state"));

    ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
    assertEquals(1500L, ((Number) call("position", id)).longValue());
    call("pause", id);
    assertEquals("paused", ((Map<?, ?>) eventNamed(events.events, "playbackState", 1)).get("state"));
    ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
    assertEquals(1500L, ((Number) call("position", id)).longValue());

    assertEquals(true, call("seekTo", id, "location", 58000));
    assertEquals(58000L, ((Number) call("position", id)).longValue());
    call("play", id);
    ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
    assertEquals(false, ((Map<?, ?>) eventNamed(events.events, "completed", 0)).get("isLoop"));
    assertEquals("stopped", ((Map<?, ?>) eventNamed(events.events, "playbackState", 3)).get("state"));
    assertEquals(3500, ((Number) call("getWatchedDuration", id)).intValue());
    call("playWithStartTime", id, "location", 10000);
    assertEquals(10000L, ((Number) call("position", id)).longValue());

    // After dispose the texture id is unknown. A call on it is still answered, with a null result.
    call("dispose", id);
    assertNull(call("position", id));
  }

  /**
   * The URL is preloaded with an 819200 byte size and then prepared. create, given the prepared
   * texture id, returns that same id, and play logs a cache hit of that size. Destroying the host
   * emits a dispose event. After the preload is cancelled, a new player for the same URL logs no
   * cache hit.
   */
  @Test
  public void preparedPlayerIsCollectedByCreateAndPreloadsReachItsPlay() {
    String url = "https://media.example/v/lesson.mp4";
    addMedia(url, 30000);
    // Drops earlier log lines, so the logged() check sees only output from this test's calls.
    ShadowLog.clear();
    dart.invokeMethod(CHANNEL, "preloadByVideoIdAndUrls", args("urls", Arrays.asList(url), "preloadSize", 819200));

    DartSide.Reply prepared = dart.invokeMethod(CHANNEL, "prepare", args("type", "network", "uri", url));
    int id = ((Number) ((Map<?, ?>) prepared.result).get("textureId")).intValue();
    assertEquals(id, create(args("type", "network", "uri", url, "textureId", id)));
    DartSide.Stream events = dart.listen(CHANNEL + "/videoEvents" + id);
    call("play", id);
    assertTrue(logged(" hit cache size 819200"));
    host.pause().stop().destroy();
    assertTrue(eventNamed(events.events, "dispose", 0) != null);

    dart.invokeMethod(CHANNEL, "cancelPreloadByVideoIdAndUrls", args("urls", Arrays.asList(url)));
    ShadowLog.clear();
    call("play", create(args("type", "network", "uri", url)));
    assertFalse(logged(" hit cache size "));
  }

  /**
   * True when any message under the XGFlutterVideoPlayer tag contains text as a substring.
   */
  private static boolean logged(String text) {
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("XGFlutterVideoPlayer")) {
      if (item.msg.contains(text)) {
        return true;
      }
    }
    return false;
  }

  /**
   * A missing or unrecognised type yields no_type. A videoModel create without its dictValue
   * yields 10001.
   */
  @Test
  public void createRejectsMissingOrUnknownSources() {
    assertEquals("no_type", dart.invokeMethod(CHANNEL, "create", args("uri", "x")).errorCode);
    assertEquals("no_type", dart.invokeMethod(CHANNEL, "create", args("type", "hls", "uri", "x")).errorCode);
    assertEquals("10001", dart.invokeMethod(CHANNEL, "create", args("type", "videoModel")).errorCode);
  }

  /**
   * After a prepare, a videoModel create without its model gets one error reply. An empty
   * DartExecutor log is taken as the sign that no second reply was reported for the same call.
   */
  @Test
  public void aMissingVideoModelAfterAPrepareIsAnsweredOnce() {
    String url = "https://media.example/v/intro.mp4";
    addMedia(url, 30000);
    dart.invokeMethod(CHANNEL, "prepare", args("type", "network", "uri", url));
    ShadowLog.clear();

    assertEquals("10001", dart.invokeMethod(CHANNEL, "create", args("type", "videoModel")).errorCode);
    assertTrue(ShadowLog.getLogsForTag("DartExecutor").isEmpty());
  }

  /**
   * The model's video_duration is in seconds, so 12.5 arrives as 12500 in the initialized event.
   * The thumb entry's img_num and img_url arrive as num and url inside an updatePreviewInfo event.
   */
  @Test
  public void videoModelSourcePlaysForItsDurationAndSendsPreviewThumbs() {
    Map<String, Object> thumb = args("img_num", 4, "img_url", "https://img.example/t.jpg", "interval", 2.0);
    Map<String, Object> model = args("video_id", "v01", "video_duration", 12.5, "big_thumbs", Arrays.asList(thumb));
    int id = create(args("type", "videoModel", "dictValue", model));
    DartSide.Stream events = dart.listen(CHANNEL + "/videoEvents" + id);

    call("play", id);

    assertEquals(12500, ((Map<?, ?>) eventNamed(events.events, "initialized", 0)).get("duration"));
    Map<?, ?> info = (Map<?, ?>) ((Map<?, ?>) eventNamed(events.events, "updatePreviewInfo", 0)).get("info");
    assertEquals(4, info.get("num"));
    assertEquals("https://img.example/t.jpg", info.get("url"));
  }

  /**
   * A path with no metadata turns play into a VideoError on the stream's error side plus an error
   * playbackState. A speed of 0.0 is refused with "params error", and rotate is answered as not
   * implemented. pause on an unknown id such as 999 is answered with no error code.
   */
  @Test
  public void unreadableMediaIsAnErrorEventAndPlayerCallsCheckTheirArguments() {
    int id = create(args("type", "file", "uri", "/sdcard/missing.mp4"));
    DartSide.Stream events = dart.listen(CHANNEL + "/videoEvents" + id);

    call("play", id);

    assertEquals("VideoError", events.errors.get(0).errorCode);
    assertEquals("error", ((Map<?, ?>) eventNamed(events.events, "playbackState", 0)).get("state"));
    assertEquals("params error", dart.invokeMethod(CHANNEL, "setSpeed", args("textureId", id, "speed", 0.0)).errorCode);
    assertTrue(dart.invokeMethod(CHANNEL, "rotate", args("textureId", id)).notImplemented);
    DartSide.Reply unknown = dart.invokeMethod(CHANNEL, "pause", args("textureId", 999));
    assertTrue(unknown.replied);
    assertNull(unknown.errorCode);
  }
}
