/*
 * Drives the RTC plugins through their Flutter channels. A root channel creates engines, and
 * per-instance channels, named by suffix and instance id (_engineN, _roomN, _eventN, _room_eventN,
 * _asrN, _textureViewN), carry the calls and events for one engine or room. Helpers build a fresh
 * Flutter engine, a map from alternating keys and values, an RTC engine, and a room whose object
 * is then fetched from RtcEngineWrapper for direct checks. Results and events are often posted to
 * the main looper, so tests idle it before asserting, and most tests end by destroying their RTC
 * engine.
 */
package com.quatetix.rtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.TextureView;

import com.quatetix.rtc2.RtcEngineWrapper;
import com.ss.bytertc.engine.RTCRoom;
import com.ss.bytertc.engine.RTCVideo;
import com.ss.bytertc.engine.data.StreamIndex;
import com.ss.bytertc.engine.data.VideoFrameType;
import com.ss.bytertc.engine.data.VideoPixelFormat;
import com.ss.bytertc.engine.type.MediaStreamType;
import com.ss.bytertc.engine.video.IVideoSink;
import com.ss.bytertc.engine.video.VideoFrame;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.embedding.engine.dart.DartSide;
import io.flutter.embedding.engine.loader.FlutterLoader;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each test uses its own engine ids: the plugins keep their engines and rooms in static tables. */
@RunWith(RobolectricTestRunner.class)
public class RtcPluginTest {
    /**
     * Root channel name; instance channels append a suffix and an id to it.
     */
    private static final String RTC = "com.bytedance.flutter.ve_rtc";

    private static DartSide newEngine() {
        FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication(), new FlutterLoader(), new FlutterJNI());
        GeneratedPluginRegistrant.registerWith(engine);
        return engine.getDartExecutor().getDartSide();
    }

    /**
     * Keys sit at even indexes and their values at the following odd ones, e.g. map("a", 1, "b",
     * 2) gives {a=1, b=2}; an odd-length list throws ArrayIndexOutOfBoundsException on its last
     * key.
     */
    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static void createEngine(DartSide dart, int insId) {
        DartSide.Reply created = dart.invokeMethod(RTC, "createEngine",
                map("insId", insId, "context", map("appId", "app-1", "parameters", map())));
        // An empty-string result means success; after it the engine answers on RTC + "_engine" +
        // insId.
        assertEquals("", created.result);
    }

    private static RTCRoom createRoom(DartSide dart, int insId, int roomInsId, String roomId) {
        // Only that a reply came is asserted; the room is then looked up in the wrapper by its
        // instance id, not by roomId.
        assertTrue(dart.invokeMethod(RTC + "_engine" + insId, "createRoom",
                map("insId", roomInsId, "roomId", roomId)).replied);
        return RtcEngineWrapper.getInstance(insId).getRoom(roomInsId);
    }

    @Test
    public void dartCreatesAnEngineAndJoinsAndLeavesARoom() {
        DartSide dart = newEngine();
        createEngine(dart, 1);
        assertEquals(RTCVideo.getSdkVersion(), dart.invokeMethod(RTC, "getSdkVersion", null).result);
        RTCVideo video = RtcEngineWrapper.getInstance(1).getRtcVideo();
        assertEquals("app-1", video.appId);

        dart.invokeMethod(RTC + "_engine1", "startAudioCapture", null);
        assertTrue(video.audioCapturing);

        RTCRoom room = createRoom(dart, 1, 5, "room-a");
        // Room events have their own channel, keyed by room instance id 5 rather than by the
        // engine id.
        DartSide.Stream events = dart.listen(RTC + "_room_event5");
        DartSide.Reply joined = dart.invokeMethod(RTC + "_room5", "joinRoom", map("token", "t",
                "userInfo", map("userId", "u1", "metaData", ""),
                "roomConfig", map("profile", 1, "isAutoPublish", true, "isAutoSubscribeAudio", true,
                        "isAutoSubscribeVideo", false)));
        // The join reply and its event are posted to the main looper; without idling,
        // joined.result would still be unset.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, joined.result);
        assertTrue(room.joined);
        // Events are plain maps whose methodName names the callback, with the remaining keys as
        // its arguments.
        assertEquals(map("methodName", "onJoinRoomResult", "roomId", "room-a", "uid", "u1", "errcode", 0,
                "joinType", 0, "elapsed", 0), events.events.get(0));

        // Muting local audio must unpublish only the audio stream; video stays published.
        dart.invokeMethod(RTC + "_room5", "muteLocalAudio", map("mute", true));
        assertFalse(room.published.contains(MediaStreamType.RTC_MEDIA_STREAM_TYPE_AUDIO));
        assertTrue(room.published.contains(MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO));

        dart.invokeMethod(RTC + "_room5", "leaveRoom", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(room.joined);
        assertEquals("onLeaveRoom", ((Map<?, ?>) events.events.get(1)).get("methodName"));

        dart.invokeMethod(RTC + "_engine1", "destroyEngine", null);
        // Destroying the engine also destroys its rooms, and its channel then answers
        // notImplemented.
        assertTrue(video.destroyed);
        assertTrue(room.destroyed);
        assertTrue(dart.invokeMethod(RTC + "_engine1", "startAudioCapture", null).notImplemented);
    }

    @Test
    public void dartShowsLocalAndRemoteVideoInTextureViews() {
        DartSide dart = newEngine();
        createEngine(dart, 2);
        // Creation params are encoded with the standard codec and passed as raw bytes, the form
        // the platform views channel carries them in.
        byte[] params = StandardMessageCodec.INSTANCE.encodeMessage(
                map("isLocal", true, "insId", 2, "streamType", 0, "uid", "u1", "renderMode", 1)).array();
        // Goes through the built-in platform views channel, so the view is built by the factory
        // registered under the "ByteRtcTextureView" type.
        DartSide.Reply created = dart.invokeMethod("flutter/platform_views", "create",
                map("id", 4, "viewType", "ByteRtcTextureView", "params", params));
        assertNull(created.errorCode);
        RTCVideo video = RtcEngineWrapper.getInstance(2).getRtcVideo();
        // A local view for stream type 0 must be bound to the main stream's canvas as a
        // TextureView.
        assertTrue(video.localCanvases.get(StreamIndex.STREAM_INDEX_MAIN).renderView instanceof TextureView);

        DartSide.Reply remote = dart.invokeMethod(RTC + "_textureView4", "setupRemoteVideo",
                map("insId", 2, "roomInsId", -1, "streamType", 1, "uid", "u2", "renderMode", 1));
        assertEquals(0, remote.result);
        // streamType 1 must end up as the screen stream, stored under the key "u2/" plus the
        // stream index.
        assertTrue(video.remoteCanvases.get("u2/" + StreamIndex.STREAM_INDEX_SCREEN).isScreen);
        dart.invokeMethod(RTC + "_engine2", "destroyEngine", null);
    }

    @Test
    public void remoteVideoFramesDrawnOnATextureReportRenderStatsUntilTheEngineIsDestroyed() {
        DartSide dart = newEngine();
        createEngine(dart, 5);
        DartSide.Stream events = dart.listen(RTC + "_event5");
        DartSide.Reply texture = dart.invokeMethod(RTC + "_engine5", "setupRemoteVideoRender",
                map("uid", 7000000000L, "roomId", "room-r", "streamIndex", 0, "width", 1280, "height", 720));
        // The result is a numeric texture id; only its type is checked.
        assertTrue(texture.result instanceof Number);
        IVideoSink sink = RtcEngineWrapper.getInstance(5).getRtcVideo().remoteSinks
                .get("room-r/7000000000/" + StreamIndex.STREAM_INDEX_MAIN);
        VideoFrame frame = new VideoFrame(VideoFrameType.kVideoFrameTypeGLTexture,
                VideoPixelFormat.kVideoPixelFormatTextureOES, 1280, 720);
        sink.onFrame(frame);
        shadowOf(Looper.getMainLooper()).idle();
        Map<?, ?> stats = (Map<?, ?>) events.events.get(0);
        assertEquals("onRenderStats", stats.get("methodName"));
        // A 1280x720 frame must be reported with the size label "720p".
        assertEquals("720p", stats.get("render_size"));
        assertEquals("Texture OES", stats.get("render_mode"));
        assertEquals("Texture OES", stats.get("pixel_format"));

        dart.invokeMethod(RTC + "_engine5", "destroyEngine", null);
        // The sink is still reachable after destroy; a frame sent now must produce no further
        // event.
        sink.onFrame(frame);
        shadowOf(Looper.getMainLooper()).idle();
        // Only the one stats event from before destroy.
        assertEquals(1, events.events.size());
    }

    @Test
    public void engineEventsRaisedBeforeDartListensAreKeptInOrder() {
        DartSide dart = newEngine();
        createEngine(dart, 3);
        // login and logout run before any listener exists, so their events must be held back
        // rather than dropped.
        dart.invokeMethod(RTC + "_engine3", "login", map("token", "t", "uid", "u1"));
        dart.invokeMethod(RTC + "_engine3", "logout", null);
        shadowOf(Looper.getMainLooper()).idle();

        // A listener arriving later must receive the held events in the order they were raised.
        DartSide.Stream events = dart.listen(RTC + "_event3");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(map("methodName", "onLoginResult", "uid", "u1", "errorCode", 0, "elapsed", 0), events.events.get(0));
        assertEquals(map("methodName", "onLogout"), events.events.get(1));

        // ASR results travel on a channel of their own, separate from the engine events.
        DartSide.Stream asr = dart.listen(RTC + "_asr3");
        dart.invokeMethod(RTC + "_engine3", "startASR", map("asrConfig", map("appId", "a", "uid", "u1")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(map("methodName", "onSuccess"), asr.events.get(0));
        dart.invokeMethod(RTC + "_engine3", "destroyEngine", null);
    }

    @Test
    public void unknownMethodsAreNotImplementedAndErrorCodesAreDescribed() {
        DartSide dart = newEngine();
        // getErrorDescription is answered on the root channel without any engine being created.
        assertEquals(RTCVideo.getErrorDescription(-1000),
                dart.invokeMethod(RTC, "getErrorDescription", map("code", -1000)).result);
        // destroyEngine belongs only on engine channels, so the root channel reports it as not
        // implemented.
        assertTrue(dart.invokeMethod(RTC, "destroyEngine", null).notImplemented);

        createEngine(dart, 4);
        createRoom(dart, 4, 9, "room-b");
        // Engine and room channels do not share methods: a room call on the engine channel, and an
        // engine call on the room channel, are both not implemented.
        assertTrue(dart.invokeMethod(RTC + "_engine4", "joinRoom", null).notImplemented);
        assertTrue(dart.invokeMethod(RTC + "_room9", "login", null).notImplemented);
        dart.invokeMethod(RTC + "_engine4", "destroyEngine", null);
    }

    @Test
    public void aLaterFlutterEngineGetsTheLiveRoomsButNotTheDestroyedOnes() {
        DartSide first = newEngine();
        createEngine(first, 6);
        createRoom(first, 6, 8, "room-d");
        createRoom(first, 6, 7, "room-c");
        // Room 7 is destroyed while room 8 stays alive, so the second Flutter engine can tell them
        // apart.
        first.invokeMethod(RTC + "_room7", "destroy", null);

        // A second Flutter engine registers the plugins again, which must re-attach channels for
        // the surviving engine 6 and room 8 from the static tables.
        DartSide second = newEngine();
        assertEquals(true, second.invokeMethod(RTC + "_engine6", "isSpeakerphoneEnabled", null).result);
        assertTrue(second.invokeMethod(RTC + "_room7", "leaveRoom", null).notImplemented);
        DartSide.Reply left = second.invokeMethod(RTC + "_room8", "leaveRoom", null);
        // Replied and not notImplemented shows that a handler exists for room 8 on the new Flutter
        // engine.
        assertTrue(left.replied && !left.notImplemented);
        second.invokeMethod(RTC + "_engine6", "destroyEngine", null);
    }

    @Test
    public void eventsBufferedWhenDartListensAndCancelsAtOnceWaitForTheNextListener() {
        DartSide dart = newEngine();
        createEngine(dart, 10);
        dart.invokeMethod(RTC + "_engine10", "login", map("token", "t", "uid", "u1"));
        shadowOf(Looper.getMainLooper()).idle();
        dart.listen(RTC + "_event10");
        // Dart cancels right after listening; the buffered login event must not be spent on that
        // brief subscription.
        dart.invokeMethod(RTC + "_event10", "cancel", null);
        shadowOf(Looper.getMainLooper()).idle();

        DartSide.Stream events = dart.listen(RTC + "_event10");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("onLoginResult", ((Map<?, ?>) events.events.get(0)).get("methodName"));
        dart.invokeMethod(RTC + "_engine10", "destroyEngine", null);
    }

    @Test
    public void aLocalVideoViewCreatedAfterTheEngineIsDestroyedIsLeftBlank() {
        DartSide dart = newEngine();
        createEngine(dart, 11);
        // Destroyed before any view exists, so the view factory finds no live engine for id 11.
        dart.invokeMethod(RTC + "_engine11", "destroyEngine", null);
        byte[] params = StandardMessageCodec.INSTANCE.encodeMessage(
                map("isLocal", true, "insId", 11, "streamType", 0, "uid", "u1", "renderMode", 1)).array();
        DartSide.Reply created = dart.invokeMethod("flutter/platform_views", "create",
                map("id", 12, "viewType", "ByteRtcTextureView", "params", params));
        // View creation must still reply, and do so without an error code.
        assertTrue(created.replied);
        assertNull(created.errorCode);
    }
}
