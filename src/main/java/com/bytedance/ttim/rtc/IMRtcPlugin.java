/*
 * Bridges a real-time audio/video engine and a call-signalling manager to Flutter in both
 * directions. Dart method calls have their prefix stripped in onMethodCall. Each one then goes
 * either to the RtcEngine fetched from RtcManager, which answers at once through callResult, or to
 * RtcChatManager, which answers later from listener callbacks posted through CommonUtil.HANDLER.
 * The other way, the constructor registers one engine event handler and one chat observer. Their
 * callbacks flatten SDK objects into maps of codec-friendly values and hand them to
 * onRtcEngineEvent or onRtcChatEvent, which wrap them in a typed envelope and post them to the
 * EventChannel sink. The sink is the shared mutable state: it is set when Dart listens and cleared
 * when it cancels, and any event posted while it is null is dropped, not queued. Credentials reach
 * the SDK only through setup, which is separate from construction.
 */
package com.bytedance.ttim.rtc;

import android.content.Context;
import android.util.Log;

import com.bytedance.im.core.proto.VoipStatus;
import com.bytedance.im.core.proto.VoipType;
import com.bytedance.im.rtc.core.RtcManager;
import com.bytedance.im.rtc.core.event.RtcEngineEventHandler;
import com.bytedance.im.rtc.protocol.RtcChatManager;
import com.bytedance.im.rtc.protocol.event.RtcChatObserver;
import com.bytedance.im.rtc.protocol.event.RtcChatOpListener;
import com.bytedance.im.rtc.protocol.model.RtcCalleeUpdateMsg;
import com.bytedance.im.rtc.protocol.model.RtcChatInfo;
import com.bytedance.im.rtc.protocol.model.RtcMessage;
import com.bytedance.ttim.CommonUtil;
import com.bytedance.ttim.rtc.renderer.FlutterVideoRenderer;
import com.ss.video.rtc.engine.ByteStream;
import com.ss.video.rtc.engine.RtcEngine;
import com.ss.video.rtc.engine.SubscribeConfig;
import com.ss.video.rtc.engine.SubscribeState;
import com.ss.video.rtc.engine.VideoStreamDescription;
import com.ss.video.rtc.engine.handler.IRtcEngineEventHandler;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.view.TextureRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Serves as the MethodCallHandler for this plugin's calls and owns the event channel that carries
 * engine and call events back to Dart.
 */
public class IMRtcPlugin implements MethodChannel.MethodCallHandler {

    /**
     * The Dart side must open its EventChannel under exactly this name; otherwise onListen never
     * runs, eventSink stays null and every event is discarded.
     */
    private static final String RTC_EVENT_CHANNEL = "plugins.flutter.bytedance/tt_im_rtc_event";

    /**
     * Value of the envelope's "type" key for engine callbacks, so Dart can tell them from
     * call-signalling events before reading the nested "data" map.
     */
    private static final String RTC_EVENT_TYPE_ENGINE = "engine";

    /**
     * Value of the envelope's "type" key for call-signalling callbacks sent by onRtcChatEvent.
     */
    private static final String RTC_EVENT_TYPE_CHAT = "chat";

    /**
     * Kept from construction; the messenger, context and texture registry are each read from it
     * once in the constructor.
     */
    private PluginRegistry.Registrar registrar;

    /**
     * Created on the registrar's messenger; its stream handler is the only code that writes
     * eventSink.
     */
    private EventChannel eventChannel;

    /**
     * Current Dart listener, or null before onListen and after onCancel. The event helpers read it
     * inside posted runnables at the moment they run, so an event built while Dart was listening
     * but run after a cancel is silently skipped.
     */
    private EventChannel.EventSink eventSink;

    /**
     * Application context passed to engine configuration, to call start and accept, and to every
     * FlutterVideoRenderer.
     */
    private Context applicationContext;

    /**
     * Source of the SurfaceTextureEntry objects; each setupLocalVideo or setupRemoteVideo call
     * creates a new one, and its id is what Dart uses to show that video.
     */
    private TextureRegistry textureRegistry;

    /**
     * Wires the event channel first, then reads context and textures, then registers both SDK
     * listeners; no engine configuration or call happens here, that waits for setup.
     */
    public IMRtcPlugin(PluginRegistry.Registrar registrar) {
        this.registrar = registrar;
        this.eventChannel = new EventChannel(registrar.messenger(), RTC_EVENT_CHANNEL);
        // The anonymous handler only swaps the sink reference; it does not buffer or replay events
        // that arrived before Dart started listening.
        this.eventChannel.setStreamHandler(new EventChannel.StreamHandler() {
            @Override
            public void onListen(Object o, EventChannel.EventSink eventSink) {
                // Stores the sink Dart hands over; from here on, posted events reach Dart.
                IMRtcPlugin.this.eventSink = eventSink;
            }

            @Override
            public void onCancel(Object o) {
                // Clearing the sink makes both event helpers skip delivery instead of calling a
                // cancelled sink.
                IMRtcPlugin.this.eventSink = null;
            }
        });
        this.applicationContext = registrar.context();
        this.textureRegistry = registrar.textures();
        this.setupRtcEngineEvent();
        this.setupChatRtcEvent();
    }

    /**
     * The chat manager's init receives token first and aid second, the reverse of this method's
     * parameter order, and both boolean flags here and in configEngine are passed as false; the
     * engine is then configured with the application context.
     */
    public void setup(String aid, String token) {
        RtcChatManager.getInstance().init(token, aid, false);
        RtcManager.getInstance().configEngine(applicationContext, false , false);
    }

    /**
     * Registers one RtcEngineEventHandler. Each override calls super, copies its arguments into a
     * fresh HashMap and forwards it under the callback's name through onRtcEngineEvent. Values are
     * kept to strings, numbers, booleans, lists and maps, and enums go as ordinals, because the
     * Flutter standard codec can only encode such types.
     */
    private void setupRtcEngineEvent() {
        RtcManager.getInstance().addRtcEventHandler(new RtcEngineEventHandler() {
            @Override
            public void onExtraCallback(int type, Object... data) {
                // Numeric type switch: only 6, 7, 11 and 13 are forwarded, each under its own
                // event name; any other type is ignored without logging.
                switch (type) {
                    case 6: {
                        // Reads data[0] as the uid and data[1] as the muted flag, so an array
                        // shorter than two throws ArrayIndexOutOfBoundsException inside this
                        // callback.
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("uid", data[0]);
                        map.put("muted", data[1]);
                        onRtcEngineEvent("onUserMuteVideo", map);
                        break;
                    }
                    case 7: {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("uid", data[0]);
                        map.put("muted", data[1]);
                        onRtcEngineEvent("onUserMuteAudio", map);
                        break;
                    }
                    case 11: {
                        Map<String, Object> map = new HashMap<String, Object>();
                        // The cast throws ClassCastException if data[0] is not RtcStats; a null
                        // stats leaves the map empty, so onRtcEngineEvent sends onRtcStats with no
                        // inner data key.
                        IRtcEngineEventHandler.RtcStats stats = (IRtcEngineEventHandler.RtcStats) data[0];
                        if (stats != null) {
                            map.put("totalDuration", stats.totalDuration);
                            map.put("txBytes", stats.txBytes);
                            map.put("rxBytes", stats.rxBytes);
                            map.put("txKBitRate", stats.txKBitRate);
                            map.put("rxKBitRate", stats.rxKBitRate);
                            map.put("txAudioKBitRate", stats.txAudioKBitRate);
                            map.put("rxAudioKBitRate", stats.rxAudioKBitRate);
                            map.put("txVideoKBitRate", stats.txVideoKBitRate);
                            map.put("rxVideoKBitRate", stats.rxVideoKBitRate);
                            map.put("users", stats.users);
                            map.put("cpuTotalUsage", stats.cpuTotalUsage);
                            map.put("cpuAppUsage", stats.cpuAppUsage);
                        }
                        onRtcEngineEvent("onRtcStats", map);
                        break;
                    }
                    case 13: {
                        // Null data makes the event reach Dart carrying only its name.
                        onRtcEngineEvent("onConnectionLost", null);
                        break;
                    }
                }
            }

            @Override
            public void onPerformanceAlarms(int code, IRtcEngineEventHandler.SourceWantedData data) {
                super.onPerformanceAlarms(code, data);
            }

            @Override
            public void onError(int err) {
                super.onError(err);
                Map<String, Object> map = new HashMap<>();
                map.put("err", err);
                onRtcEngineEvent("onError", map);
            }

            @Override
            public void onFirstRemoteVideoDecoded(String uid, int width, int height, int elapsed) {
                super.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
                Map<String, Object> map = new HashMap<>();
                map.put("uid", uid);
                map.put("width", width);
                map.put("height", height);
                map.put("elapsed", elapsed);
                onRtcEngineEvent("onFirstRemoteVideoDecoded", map);
            }

            @Override
            public void onFirstRemoteVideoFrame(String uid, int width, int height, int elapsed) {
                super.onFirstRemoteVideoFrame(uid, width, height, elapsed);
                Map<String, Object> map = new HashMap<>();
                map.put("uid", uid);
                map.put("width", width);
                map.put("height", height);
                map.put("elapsed", elapsed);
                onRtcEngineEvent("onFirstRemoteVideoFrame", map);
            }

            @Override
            public void onFirstRemoteScreenFrame(String uid, int width, int height, int elapsed) {
                super.onFirstRemoteScreenFrame(uid, width, height, elapsed);
                Map<String, Object> map = new HashMap<>();
                map.put("uid", uid);
                map.put("width", width);
                map.put("height", height);
                map.put("elapsed", elapsed);
                onRtcEngineEvent("onFirstRemoteScreenFrame", map);
            }

            @Override
            public void onStreamPublishSucceed(String userId, boolean isScreen) {
                super.onStreamPublishSucceed(userId, isScreen);
                Map<String, Object> map = new HashMap<>();
                map.put("streamId", userId);
                map.put("isScreen", isScreen);
                onRtcEngineEvent("onStreamPublishSucceed", map);
            }

            @Override
            public void onStreamSubscribed(SubscribeState stateCode, String mediaStreamId, SubscribeConfig info) {
                super.onStreamSubscribed(stateCode, mediaStreamId, info);
                Map<String, Object> map = new HashMap<>();
                map.put("stateCode", stateCode.ordinal());
                map.put("streamId", mediaStreamId);
                // A nested map under "info" keeps the subscription settings apart from the state
                // code and stream id.
                Map<String, Object> infoMap = new HashMap<>();
                infoMap.put("subVideo", info.subVideo);
                infoMap.put("subAudio", info.subAudio);
                infoMap.put("videoIndex", info.videoIndex);
                map.put("info", infoMap);
                onRtcEngineEvent("onStreamSubscribed", map);
            }

            @Override
            public void onStreamAdd(ByteStream stream) {
                super.onStreamAdd(stream);
                Map<String, Object> map = new HashMap<>();
                map.put("hasAudio", stream.hasAudio);
                map.put("hasVideo", stream.hasVideo);
                map.put("isScreen", stream.isScreen);
                map.put("userId", stream.userId);
                List<Map<String, Object>> descriptions = new ArrayList<>();
                for (VideoStreamDescription description : stream.videoStreamDescriptions) {
                    Map<String, Object> m = new HashMap<>();
                    m.put("frameRate", description.frameRate);
                    m.put("maxKbps", description.maxKbps);
                    // scaleMode goes as its ordinal, and the videoSize pair is split into two keys
                    // whose names contain a dot, e.g. a pair (640, 480) becomes "videoSize.first":
                    // 640 and "videoSize.second": 480.
                    m.put("scaleMode", description.scaleMode.ordinal());
                    m.put("videoSize.first", description.videoSize.first);
                    m.put("videoSize.second", description.videoSize.second);
                    descriptions.add(m);
                }
                map.put("videoStreamDescriptions", descriptions);
                onRtcEngineEvent("onStreamAdd", map);
            }

            @Override
            public void onStreamRemove(String stream, String reason) {
                super.onStreamRemove(stream, reason);
                Map<String, Object> map = new HashMap<>();
                map.put("uid", stream);
                map.put("streamInfo", reason);
                onRtcEngineEvent("onStreamRemove", map);
            }

            @Override
            public void onUserEnableAudio(String uid, boolean enabled) {
                super.onUserEnableAudio(uid, enabled);
                Map<String, Object> map = new HashMap<>();
                map.put("uid", uid);
                map.put("enabled", enabled);
                onRtcEngineEvent("onUserEnableAudio", map);
            }

            @Override
            public void onUserEnableVideo(String uid, boolean enabled) {
                super.onUserEnableVideo(uid, enabled);
                Map<String, Object> map = new HashMap<>();
                map.put("uid", uid);
                map.put("enabled", enabled);
                onRtcEngineEvent("onUserEnableVideo", map);
            }

            @Override
            public void onUserEnableLocalAudio(String uid, boolean enabled) {
                super.onUserEnableLocalAudio(uid, enabled);
                Map<String, Object> map = new HashMap<>();
                map.put("uid", uid);
                map.put("enabled", enabled);
                onRtcEngineEvent("onUserEnableLocalAudio", map);
            }

            @Override
            public void onUserEnableLocalVideo(String uid, boolean enabled) {
                super.onUserEnableLocalVideo(uid, enabled);
                Map<String, Object> map = new HashMap<>();
                map.put("uid", uid);
                map.put("enabled", enabled);
                onRtcEngineEvent("onUserEnableLocalVideo", map);
            }

            @Override
            public void onUserJoined(String uid, int elapsed) {
                super.onUserJoined(uid, elapsed);
                Map<String, Object> map = new HashMap<>();
                map.put("uid", uid);
                map.put("elapsed", elapsed);
                onRtcEngineEvent("onUserJoined", map);
            }

            @Override
            public void onUserOffline(String uid, int reason) {
                super.onUserOffline(uid, reason);
                Map<String, Object> map = new HashMap<>();
                map.put("uid", uid);
                map.put("reason", reason);
                onRtcEngineEvent("onUserOffline", map);
            }

            @Override
            public void onJoinChannelSuccess(String token, String uid, int elapsed) {
                super.onJoinChannelSuccess(token, uid, elapsed);
                Map<String, Object> map = new HashMap<>();
                map.put("channel", token);
                map.put("uid", uid);
                map.put("elapsed", elapsed);
                onRtcEngineEvent("onJoinChannelSuccess", map);
            }

            @Override
            public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {
                super.onLeaveChannel(stats);
                Map<String, Object> map = new HashMap<>();
                if (stats != null) {
                    map.put("totalDuration", stats.totalDuration);
                    map.put("txBytes", stats.txBytes);
                    map.put("rxBytes", stats.rxBytes);
                    map.put("txKBitRate", stats.txKBitRate);
                    map.put("rxKBitRate", stats.rxKBitRate);
                    map.put("txAudioKBitRate", stats.txAudioKBitRate);
                    map.put("rxAudioKBitRate", stats.rxAudioKBitRate);
                    map.put("txVideoKBitRate", stats.txVideoKBitRate);
                    map.put("rxVideoKBitRate", stats.rxVideoKBitRate);
                    map.put("users", stats.users);
                    map.put("cpuTotalUsage", stats.cpuTotalUsage);
                    map.put("cpuAppUsage", stats.cpuAppUsage);
                }
                onRtcEngineEvent("onLeaveChannel", map);
            }

            @Override
            public void onLogReport(String code, JSONObject data) {
                super.onLogReport(code, data);
                Map<String, Object> map = new HashMap<>();
                map.put("logType", code);
                if (data != null) {
                    map.put("logData", CommonUtil.GSON.fromJson(data.toString(), HashMap.class));
                }
                onRtcEngineEvent("onLogReport", map);
            }

            @Override
            public void onNetworkQuality(String uid, int txQuality, int rxQuality) {
                super.onNetworkQuality(uid, txQuality, rxQuality);
                Map<String, Object> map = new HashMap<>();
                map.put("txQuality", txQuality);
                map.put("rxQuality", rxQuality);
                onRtcEngineEvent("onNetworkQuality", map);
            }

            @Override
            public void onMessageSendResult(long messageId, int code) {
                super.onMessageSendResult(messageId, code);
                Map<String, Object> map = new HashMap<>();
                map.put("msgId", messageId);
                map.put("error", code);
                onRtcEngineEvent("onMessageSendResult", map);
            }

            @Override
            public void onMessageReceived(String uid, String data) {
                super.onMessageReceived(uid, data);
                Map<String, Object> map = new HashMap<>();
                map.put("uid", uid);
                map.put("message", data);
                onRtcEngineEvent("onMessageReceived", map);
            }

            @Override
            public void onCustomMessage(String message) {
                super.onCustomMessage(message);
                Map<String, Object> map = new HashMap<>();
                map.put("message", message);
                onRtcEngineEvent("onCustomMessage", map);
            }

            @Override
            public void onSetupVideoError(String streamType, String errorInfo) {
                super.onSetupVideoError(streamType, errorInfo);
                Map<String, Object> map = new HashMap<>();
                map.put("uid", streamType);
                map.put("errorInfo", errorInfo);
                onRtcEngineEvent("onSetupVideoError", map);
            }

            @Override
            public void onAudioEffectFinished(int soundId) {
                super.onAudioEffectFinished(soundId);
                Map<String, Object> map = new HashMap<>();
                map.put("soundId", soundId);
                onRtcEngineEvent("onAudioEffectFinished", map);
            }

            @Override
            public void onAudioMixingFinished() {
                super.onAudioMixingFinished();
                Map<String, Object> map = new HashMap<>();
                onRtcEngineEvent("onAudioMixingFinished", map);
            }

            @Override
            public void onRemoteVideoStateChanged(String uid, int state) {
                super.onRemoteVideoStateChanged(uid, state);
                Map<String, Object> map = new HashMap<>();
                map.put("uid", uid);
                map.put("state", state);
                onRtcEngineEvent("onRemoteVideoStateChanged", map);
            }

            @Override
            public void onVideoSizeChanged(String uid, int width, int height, int rotation) {
                super.onVideoSizeChanged(uid, width, height, rotation);
                Map<String, Object> map = new HashMap<>();
                map.put("uid", uid);
                map.put("width", width);
                map.put("height", height);
                map.put("rotation", rotation);
                onRtcEngineEvent("onVideoSizeChanged", map);
            }

            @Override
            public void onRtcProviderSwitchSuccess() {
                super.onRtcProviderSwitchSuccess();
                onRtcEngineEvent("onRtcProviderSwitchSuccess", null);
            }

            @Override
            public void onRtcProviderSwitchStart() {
                super.onRtcProviderSwitchStart();
                onRtcEngineEvent("onRtcProviderSwitchStart", null);
            }

            @Override
            public void onVideoStopped() {
                super.onVideoStopped();
                onRtcEngineEvent("onVideoStopped", null);
            }

            @Override
            public void onConnectionBanned() {
                super.onConnectionBanned();
                onRtcEngineEvent("onConnectionBanned", null);
            }

            @Override
            public void onConnectionInterrupted() {
                super.onConnectionInterrupted();
                onRtcEngineEvent("onConnectionInterrupted", null);
            }

            @Override
            public void onConfigureEngineSuccess() {
                super.onConfigureEngineSuccess();
                onRtcEngineEvent("onConfigureEngineSuccess", null);
            }

            @Override
            public void onConnectionStateChanged(int state, int reason) {
                super.onConnectionStateChanged(state, reason);
                Map<String, Object> map = new HashMap<>();
                map.put("state", state);
                map.put("reason", reason);
                onRtcEngineEvent("onConnectionStateChanged", map);
            }

            @Override
            public void onFirstLocalAudioFrame(long elapsed) {
                super.onFirstLocalAudioFrame(elapsed);
                Map<String, Object> map = new HashMap<>();
                map.put("elapsed", elapsed);
                onRtcEngineEvent("onFirstLocalAudioFrame", map);
            }

            @Override
            public void onFirstRemoteAudioFrame(String userId, long elapsed) {
                super.onFirstRemoteAudioFrame(userId, elapsed);
                Map<String, Object> map = new HashMap<>();
                map.put("uid", userId);
                map.put("elapsed", elapsed);
                onRtcEngineEvent("onFirstRemoteAudioFrame", map);
            }

            @Override
            public void onProviderEvent(int event, String direction, String message) {
                super.onProviderEvent(event, direction, message);
                Map<String, Object> map = new HashMap<>();
                map.put("event", event);
                map.put("direction", direction);
                map.put("message", message);
                onRtcEngineEvent("onProviderEvent", map);
            }

            @Override
            public void onWarning(int warn) {
                super.onWarning(warn);
                Map<String, Object> map = new HashMap<>();
                map.put("warn", warn);
                onRtcEngineEvent("onWarning", map);
            }

            @Override
            public void onRejoinChannelSuccess(String channel, String uid, int elapsed) {
                super.onRejoinChannelSuccess(channel, uid, elapsed);
                Map<String, Object> map = new HashMap<>();
                map.put("channel", channel);
                map.put("uid", uid);
                map.put("elapsed", elapsed);
                onRtcEngineEvent("onRejoinChannelSuccess", map);
            }

            @Override
            public void onFirstLocalScreenFrame(int width, int height, int elapsed) {
                super.onFirstLocalScreenFrame(width, height, elapsed);
                Map<String, Object> map = new HashMap<>();
                map.put("width", width);
                map.put("height", height);
                map.put("elapsed", elapsed);
                onRtcEngineEvent("onFirstLocalScreenFrame", map);
            }

            @Override
            public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
                super.onFirstLocalVideoFrame(width, height, elapsed);
                Map<String, Object> map = new HashMap<>();
                map.put("width", width);
                map.put("height", height);
                map.put("elapse", elapsed);
                onRtcEngineEvent("onFirstLocalVideoFrame", map);
            }

            @Override
            public void onNotifyApiCall(String callName, String callParams) {
                super.onNotifyApiCall(callName, callParams);
                Map<String, Object> map = new HashMap<>();
                map.put("method", callName);
                map.put("params", callParams);
                onRtcEngineEvent("onNotifyApiCall", map);
            }

        });
    }

    /**
     * Registers one RtcChatObserver. Each override calls super and then passes either the
     * RtcChatInfo or the RtcMessage it received to onRtcChatEvent, never both. Only the multi-call
     * callbacks add an extra map. Arguments such as onOtherDevice, IMError, oldRole, voipType and
     * RtcCalleeUpdateMsg stay on this side.
     */
    private void setupChatRtcEvent() {
        RtcChatManager.getInstance().registerRtcChatObserver(new RtcChatObserver() {

            @Override
            public void onStartCall(RtcChatInfo rtcChatInfo) {
                super.onStartCall(rtcChatInfo);
                // Callbacks that carry call state pass it as rtcChatInfo, which onRtcChatEvent
                // sends under "voipInfo".
                onRtcChatEvent("onStartCall", rtcChatInfo, null, null);
            }

            @Override
            public void onCancelCall(RtcChatInfo rtcChatInfo) {
                super.onCancelCall(rtcChatInfo);
                onRtcChatEvent("onCancelCall", rtcChatInfo, null, null);
            }

            @Override
            public void onCallTimeout(RtcChatInfo rtcChatInfo) {
                super.onCallTimeout(rtcChatInfo);
                onRtcChatEvent("onCallTimeout", rtcChatInfo, null, null);
            }

            @Override
            public void onCalleeOccupied(RtcMessage rtcMessage) {
                super.onCalleeOccupied(rtcMessage);
                // Callbacks about the other party pass an RtcMessage instead, which ends up under
                // "rtcMessage" and leaves "voipInfo" absent.
                onRtcChatEvent("onCalleeOccupied", null, rtcMessage, null);
            }

            @Override
            public void onCalleeRinging(RtcMessage rtcMessage) {
                super.onCalleeRinging(rtcMessage);
                onRtcChatEvent("onCalleeRinging", null, rtcMessage, null);
            }

            @Override
            public void onCalleeAccept(RtcMessage rtcMessage, boolean onOtherDevice) {
                super.onCalleeAccept(rtcMessage, onOtherDevice);
                onRtcChatEvent("onCalleeAccept", null, rtcMessage, null);
            }

            @Override
            public void onCalleeDeny(RtcMessage rtcMessage) {
                super.onCalleeDeny(rtcMessage);
                onRtcChatEvent("onCalleeDeny", null, rtcMessage, null);
            }

            @Override
            public void onTerminated(RtcChatInfo rtcChatInfo) {
                super.onTerminated(rtcChatInfo);
                onRtcChatEvent("onTerminated", rtcChatInfo, null, null);
            }

            @Override
            public void onSelfOccupied(RtcMessage rtcMessage) {
                super.onSelfOccupied(rtcMessage);
                onRtcChatEvent("onSelfOccupied", null, rtcMessage, null);
            }

            @Override
            public void onSelfRinging(RtcChatInfo rtcChatInfo) {
                super.onSelfRinging(rtcChatInfo);
                onRtcChatEvent("onSelfRinging", rtcChatInfo, null, null);
            }

            @Override
            public void onSelfAccept(RtcChatInfo rtcChatInfo, boolean onOtherDevice) {
                super.onSelfAccept(rtcChatInfo, onOtherDevice);
                onRtcChatEvent("onSelfAccept", rtcChatInfo, null, null);
            }

            @Override
            public void onSelfDeny(RtcChatInfo rtcChatInfo) {
                super.onSelfDeny(rtcChatInfo);
                onRtcChatEvent("onSelfDeny", rtcChatInfo, null, null);
            }

            @Override
            public void onSelfTerminate(RtcChatInfo rtcChatInfo) {
                super.onSelfTerminate(rtcChatInfo);
                onRtcChatEvent("onSelfTerminate", rtcChatInfo, null, null);
            }

            @Override
            public void onCallCanceled(RtcMessage rtcChatMessage) {
                super.onCallCanceled(rtcChatMessage);
                onRtcChatEvent("onCallCanceled", null, rtcChatMessage, null);
            }

            @Override
            public void onRingFail(RtcMessage rtcChatMessage, com.bytedance.im.core.model.IMError error) {
                super.onRingFail(rtcChatMessage, error);
                onRtcChatEvent("onRingFailure", null, rtcChatMessage, null);
            }

            @Override
            public void onSelfOtherDeviceOccupied(RtcMessage rtcChatMessage) {
                super.onSelfOtherDeviceOccupied(rtcChatMessage);
                onRtcChatEvent("onSelfOtherDeviceOccupied", null, rtcChatMessage, null);
            }

            @Override
            public void onSelfOtherDeviceAccept(RtcMessage rtcChatMessage) {
                super.onSelfOtherDeviceAccept(rtcChatMessage);
                onRtcChatEvent("onSelfOtherDeviceAccept", null, rtcChatMessage, null);
            }

            @Override
            public void onSelfOtherDeviceDeny(RtcMessage rtcChatMessage) {
                super.onSelfOtherDeviceDeny(rtcChatMessage);
                onRtcChatEvent("onSelfOtherDeviceDeny", null, rtcChatMessage, null);
            }

            @Override
            public void onServerDismissRoom(RtcMessage rtcChatMessage) {
                super.onServerDismissRoom(rtcChatMessage);
                onRtcChatEvent("onRoomDismiss", null, rtcChatMessage, null);
            }

            @Override
            public void onChatTypeChanged(long oldRole, RtcChatInfo rtcChatInfo, VoipType voipType) {
                super.onChatTypeChanged(oldRole, rtcChatInfo, voipType);
                // Only the chat info is forwarded, so Dart reads the new call type from it rather
                // than from oldRole or voipType.
                onRtcChatEvent("onChatTypeChanged", rtcChatInfo, null,  null);
            }

            @Override
            public void onMultiAddCall(RtcChatInfo rtcChatInfo, List<Long> userIds) {
                super.onMultiAddCall(rtcChatInfo, userIds);
                Map<String, Object> extra = new HashMap<>();
                // The list of Long ids goes into extra as is; the codec encodes a List of Longs
                // directly.
                extra.put("userIds", userIds);
                onRtcChatEvent("onMultiAddCall", rtcChatInfo, null, extra);
            }

            @Override
            public void onMultiTimeOut(RtcChatInfo rtcChatInfo, Long uid) {
                super.onMultiTimeOut(rtcChatInfo, uid);
                Map<String, Object> extra = new HashMap<>();
                // The boxed uid goes into extra; a null uid is still stored, and the extra map is
                // non-empty, so Dart receives "uid": null.
                extra.put("uid", uid);
                onRtcChatEvent("onMultiTimeOut", rtcChatInfo, null, extra);
            }

            @Override
            public void onMultiCallingUserStatusChange(RtcChatInfo rtcChatInfo, Long uid, VoipStatus voipStatus) {
                super.onMultiCallingUserStatusChange(rtcChatInfo, uid, voipStatus);
                Map<String, Object> extra = new HashMap<>();
                extra.put("uid", uid);
                // The VoipStatus enum object is stored here and replaced by its getValue() result
                // inside onRtcChatEvent before posting. This is the only callback that puts a
                // status into extra.
                extra.put("status", voipStatus);
                onRtcChatEvent("onMultiCallingUserStatusChange", rtcChatInfo, null, extra);
            }

            @Override
            public void onMultiCallingFailed(RtcChatInfo rtcChatInfo, RtcCalleeUpdateMsg rtcCalleeUpdateMsg) {
                super.onMultiCallingFailed(rtcChatInfo, rtcCalleeUpdateMsg);
                // rtcCalleeUpdateMsg is not forwarded; Dart sees only the chat info for this
                // failure.
                onRtcChatEvent("onMultiCallingFailed", rtcChatInfo, null, null);
            }

            @Override
            public void onMultiSelfTimeOut(RtcChatInfo rtcChatInfo) {
                super.onMultiSelfTimeOut(rtcChatInfo);
                onRtcChatEvent("onMultiSelfTimeOut", rtcChatInfo, null, null);
            }


        });
    }

    /**
     * Builds the envelope {"type": "engine", "data": {"event": name, "data": payload}} on the
     * calling thread, then posts delivery through CommonUtil.HANDLER, so EventSink.success is
     * never called directly inside the SDK callback. Example: onUserJoined("42", 300) yields
     * {"type":"engine","data":{"event":"onUserJoined","data":{"uid":"42","elapsed":300}}}.
     */
    private void onRtcEngineEvent(String event, Map<String, Object> data) {
        Map<String, Object> envelope = new HashMap<>();
        Map<String, Object> body = new HashMap<>();
        envelope.put("type", RTC_EVENT_TYPE_ENGINE);
        envelope.put("data", body);
        body.put("event", event);
        // Null and empty payloads are treated alike: the inner "data" key is left out rather than
        // sent as null or {}.
        if (data != null && !data.isEmpty()) {
            body.put("data", data);
        }
        // The sink is checked when the runnable runs, not when the envelope is built, so a cancel
        // between the two drops the event.
        CommonUtil.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (eventSink != null) {
                    eventSink.success(envelope);
                }
            }
        });
    }

    /**
     * Builds the same kind of envelope with type "chat". Its body can hold up to three optional
     * parts: "voipInfo", "rtcMessage" and "extra". The event name is also logged at debug level
     * under the tag "rtc". Example: onMultiTimeOut with uid 7 gives
     * {"type":"chat","data":{"event":"onMultiTimeOut","voipInfo":{...},"extra":{"uid":7}}}.
     */
    private void onRtcChatEvent(String event, RtcChatInfo rtcChatInfo, RtcMessage rtcMessage, Map<String, Object> extra) {
        Log.d("rtc", "event: "+event);
        Map<String, Object> envelope = new HashMap<>();
        Map<String, Object> body = new HashMap<>();
        envelope.put("type", RTC_EVENT_TYPE_CHAT);
        envelope.put("data", body);
        body.put("event", event);
        if (rtcChatInfo != null) {
            // Each part is added only when its source is non-null; the conversion to a map is left
            // to ConvertUtil.
            body.put("voipInfo", ConvertUtil.convertRtcChatInfoToMap(rtcChatInfo));
        }
        if (rtcMessage != null) {
            body.put("rtcMessage", ConvertUtil.convertRtcMessageToMap(rtcMessage));
        }
        if (extra != null && !extra.isEmpty()) {
            // Rewrites the status in place from the VoipStatus enum to its getValue() result so
            // the codec can encode it; each observer method builds its own extra map, so the
            // change touches nothing shared.
            if (extra.get("status") != null && extra.get("status") instanceof VoipStatus) {
                extra.put("status", ((VoipStatus) extra.get("status")).getValue());
            }
            body.put("extra", extra);
        }
        // Delivery goes through the same posted null check as engine events, so chat events are
        // also dropped while no Dart listener is attached.
        CommonUtil.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (eventSink != null) {
                    eventSink.success(envelope);
                }
            }
        });
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // replaceFirst takes a regular expression, so "rtc." removes the first "rtc" followed by
        // any single character: "rtc.startCall" becomes "startCall". A name without such a match
        // passes through unchanged and usually ends in notImplemented.
        String method = call.method.replaceFirst("rtc.", "");
        switch (method) {
            case "setupLocalVideo": {
                // String.valueOf turns a missing userId into the string "null" rather than
                // failing, and the engine receives that text as the uid.
                Long uid = call.argument("userId");
                // A new texture is created on every call; on success its id goes back to Dart,
                // which shows the frames the renderer draws into it.
                TextureRegistry.SurfaceTextureEntry surfaceTextureEntry = textureRegistry.createSurfaceTexture();
                FlutterVideoRenderer renderer = new FlutterVideoRenderer(surfaceTextureEntry, applicationContext);
                int code = getRtcEngine().setupLocalVideoRender(renderer, String.valueOf(uid));
                // Runs before the return code is checked, so the mirror mode is set even when
                // render setup failed.
                getRtcEngine().setLocalVideoMirrorMode(1);
                if (code == 0) {
                    result.success(surfaceTextureEntry.id());
                } else {
                    // Dart never learns the id of a failed setup, so the entry is released here to
                    // keep an unused texture from staying registered.
                    surfaceTextureEntry.release();
                    result.error("result code: " + code, null, null);
                }
                break;
            }
            case "clearSetupLocalVideo": {
                Long uid = call.argument("userId");
                // A null renderer detaches rendering for that uid; the reply follows the same
                // 0-means-success rule as callResult, with a null error message.
                int code = getRtcEngine().setupLocalVideoRender(null, String.valueOf(uid));
                if (code == 0) {
                    result.success(true);
                } else {
                    result.error("result code: " + code, null, null);
                }
                break;
            }
            case "setupRemoteVideo": {
                Long uid = call.argument("userId");
                TextureRegistry.SurfaceTextureEntry surfaceTextureEntry = textureRegistry.createSurfaceTexture();
                FlutterVideoRenderer renderer = new FlutterVideoRenderer(surfaceTextureEntry, applicationContext);
                // Same flow as setupLocalVideo but for a remote uid, and without the mirror-mode
                // call.
                int code = getRtcEngine().setupRemoteVideoRender(renderer, String.valueOf(uid));
                if (code == 0) {
                    result.success(surfaceTextureEntry.id());
                } else {
                    surfaceTextureEntry.release();
                    result.error("result code: " + code, null, null);
                }
                break;
            }
            case "clearSetupRemoteVideo": {
                Long uid = call.argument("userId");
                int code = getRtcEngine().setupRemoteVideoRender(null, String.valueOf(uid));
                if (code == 0) {
                    result.success(true);
                } else {
                    result.error("result code: " + code, null, null);
                }
                break;
            }
            case "releaseVideoRender": {
                Long uid = call.argument("userId");
                break;
            }
            case "startPreview": {
                // callResult turns the engine's return code into the reply: 0 becomes
                // success(true), anything else an error.
                int code = getRtcEngine().startPreview();
                callResult(result, code);
                break;
            }
            case "startMultiCall": {
                List<Long> userIds = call.argument("userIds");
                String groupId = call.argument("conversationId");
                Integer inboxType = call.argument("inboxType");
                // A missing or empty list fails at once with the error code "userIds == null" and
                // an empty message, and the method returns before contacting the chat manager.
                if (userIds == null || userIds.isEmpty()) {
                    result.error("userIds == null", "", null);
                    return;
                }
                // Starts a group call with VOIP_TYPE_ALL. The conversation id is passed as groupId
                // without validation, so it may be null. The result is answered only from the
                // listener, through CommonUtil.HANDLER.
                RtcChatManager.getInstance().startMultiCall(applicationContext, VoipType.VOIP_TYPE_ALL,
                        groupId, userIds, null, new RtcChatOpListener() {
                            @Override
                            public void onSuccess(RtcChatInfo rtcChatInfo) {
                                // Success replies with true only; the RtcChatInfo the listener
                                // receives is not returned to Dart.
                                CommonUtil.HANDLER.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        result.success(true);
                                    }
                                });
                            }

                            // On failure, the numeric code becomes the error code string and
                            // IMError.toString() the details; a null error sends empty details,
                            // e.g. code 3 with no error gives error("3", "", "").
                            @Override
                            public void onFailure(int code, com.bytedance.im.core.model.IMError error) {
                                CommonUtil.HANDLER.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (error != null) {
                                            result.error(String.valueOf(code), "", error.toString());
                                        } else {
                                            result.error(String.valueOf(code), "", "");
                                        }
                                    }
                                });
                            }
                        }, null);
                break;
            }
            case "startCall": {
                Long calleeId = call.argument("userId");
                String groupId = call.argument("conversationId");
                Integer inboxType = call.argument("inboxType");
                // A missing userId fails at once with "userId == null"; otherwise this is the
                // single-callee counterpart of startMultiCall, with the same reply handling.
                if (calleeId == null) {
                    result.error("userId == null", "", null);
                    return;
                }
                RtcChatManager.getInstance().startCall(applicationContext, VoipType.VOIP_TYPE_ALL,
                        groupId, calleeId, new RtcChatOpListener() {
                            @Override
                            public void onSuccess(RtcChatInfo rtcChatInfo) {
                                CommonUtil.HANDLER.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        result.success(true);
                                    }
                                });
                            }

                            @Override
                            public void onFailure(int code, com.bytedance.im.core.model.IMError error) {
                                CommonUtil.HANDLER.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (error != null) {
                                            result.error(String.valueOf(code), "", error.toString());
                                        } else {
                                            result.error(String.valueOf(code), "", "");
                                        }
                                    }
                                });
                            }
                        }, null);
                break;
            }
            case "acceptCall": {
                // No call identifier comes from Dart; the chat manager accepts the call it
                // currently tracks, with VOIP_TYPE_ALL.
                RtcChatManager.getInstance().acceptCall(applicationContext, VoipType.VOIP_TYPE_ALL, new RtcChatOpListener() {
                    @Override
                    public void onSuccess(RtcChatInfo rtcChatInfo) {
                        CommonUtil.HANDLER.post(new Runnable() {
                            @Override
                            public void run() {
                                result.success(true);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, com.bytedance.im.core.model.IMError error) {
                        CommonUtil.HANDLER.post(new Runnable() {
                            @Override
                            public void run() {
                                if (error != null) {
                                    result.error(String.valueOf(code), "", error.toString());
                                } else {
                                    result.error(String.valueOf(code), "", "");
                                }
                            }
                        });
                    }
                }, null);
                break;
            }
            case "enableLocalAudio": {
                Boolean aBoolean = call.argument("enable");
                // A missing "enable" counts as true: null gives true, true gives true and false
                // gives false.
                int code = getRtcEngine().enableLocalAudio(aBoolean == null || aBoolean);
                callResult(result, code);
                break;
            }
            case "enableLocalVideo": {
                Boolean aBoolean = call.argument("enable");
                // Same default as enableLocalAudio: local video is turned on unless "enable" is
                // explicitly false.
                int code = getRtcEngine().enableLocalVideo(aBoolean == null || aBoolean);
                callResult(result, code);
                break;
            }
            case "muteLocalAudioStream": {
                Boolean aBoolean = call.argument("mute");
                // Here the default is the opposite: the expression is true only for a non-null
                // true, so a missing "mute" leaves the stream unmuted. Examples: null gives false,
                // false gives false and true gives true.
                int code = getRtcEngine().muteLocalAudioStream(!(aBoolean == null || !aBoolean));
                callResult(result, code);
                break;
            }
            case "muteLocalVideoStream": {
                Boolean aBoolean = call.argument("mute");
                int code = getRtcEngine().muteLocalVideoStream(!(aBoolean == null || !aBoolean));
                callResult(result, code);
                break;
            }
            case "switchCamera": {
                int code = getRtcEngine().switchCamera();
                callResult(result, code);
                break;
            }
            case "setEnableSpeakerphone": {
                Boolean aBoolean = call.argument("enable");
                // Uses the mute rule: speakerphone is enabled only when "enable" is explicitly
                // true, while in enableLocalAudio a missing value means true.
                int code = getRtcEngine().setEnableSpeakerphone(!(aBoolean == null || !aBoolean));
                callResult(result, code);
                break;
            }
            case "isSpeakerphoneEnabled": {
                // Replies with the engine's boolean directly; no return code is involved.
                boolean enabled = getRtcEngine().isSpeakerphoneEnabled();
                result.success(enabled);
                break;
            }
            case "cancelCall": {
                // cancelCall, denyCall, terminalCall and interruptCall act on the chat manager's
                // current call, take no call identifier from Dart, and share the success(true) or
                // error(code, "", details) reply scheme.
                RtcChatManager.getInstance().cancelCall(new RtcChatOpListener() {
                    @Override
                    public void onSuccess(RtcChatInfo rtcChatInfo) {
                        CommonUtil.HANDLER.post(new Runnable() {
                            @Override
                            public void run() {
                                result.success(true);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, com.bytedance.im.core.model.IMError error) {
                        CommonUtil.HANDLER.post(new Runnable() {
                            @Override
                            public void run() {
                                if (error != null) {
                                    result.error(String.valueOf(code), "", error.toString());
                                } else {
                                    result.error(String.valueOf(code), "", "");
                                }
                            }
                        });
                    }
                });
                break;
            }
            case "denyCall": {
                RtcChatManager.getInstance().denyCall(new RtcChatOpListener() {
                    @Override
                    public void onSuccess(RtcChatInfo rtcChatInfo) {
                        CommonUtil.HANDLER.post(new Runnable() {
                            @Override
                            public void run() {
                                result.success(true);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, com.bytedance.im.core.model.IMError error) {
                        CommonUtil.HANDLER.post(new Runnable() {
                            @Override
                            public void run() {
                                if (error != null) {
                                    result.error(String.valueOf(code), "", error.toString());
                                } else {
                                    result.error(String.valueOf(code), "", "");
                                }
                            }
                        });
                    }
                });
                break;
            }
            // The Dart name "terminalCall" maps to RtcChatManager.terminate.
            case "terminalCall": {
                RtcChatManager.getInstance().terminate(new RtcChatOpListener() {
                    @Override
                    public void onSuccess(RtcChatInfo rtcChatInfo) {
                        CommonUtil.HANDLER.post(new Runnable() {
                            @Override
                            public void run() {
                                result.success(true);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, com.bytedance.im.core.model.IMError error) {
                        CommonUtil.HANDLER.post(new Runnable() {
                            @Override
                            public void run() {
                                if (error != null) {
                                    result.error(String.valueOf(code), "", error.toString());
                                } else {
                                    result.error(String.valueOf(code), "", "");
                                }
                            }
                        });
                    }
                });
                break;
            }
            case "interruptCall": {
                // reason is passed to interrupt unchanged, including null when Dart omits it.
                String reason = call.argument("reason");
                RtcChatManager.getInstance().interrupt(reason, new RtcChatOpListener() {
                    @Override
                    public void onSuccess(RtcChatInfo rtcChatInfo) {
                        CommonUtil.HANDLER.post(new Runnable() {
                            @Override
                            public void run() {
                                result.success(true);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, com.bytedance.im.core.model.IMError error) {
                        CommonUtil.HANDLER.post(new Runnable() {
                            @Override
                            public void run() {
                                if (error != null) {
                                    result.error(String.valueOf(code), "", error.toString());
                                } else {
                                    result.error(String.valueOf(code), "", "");
                                }
                            }
                        });
                    }
                });
                break;
            }
            default:
                // Unknown names, including any that the prefix pattern did not shorten, get
                // notImplemented, which Dart surfaces as a MissingPluginException.
                result.notImplemented();
                break;
        }
    }

    /**
     * Looked up from RtcManager on every use rather than cached, so each call reaches whatever
     * engine RtcManager holds at that moment.
     */
    private RtcEngine getRtcEngine() {
        return RtcManager.getInstance().getRtcEngine();
    }

    /**
     * Maps an engine return code to a reply: 0 gives success(true), anything else an error whose
     * code string embeds the number, e.g. -1 becomes error("result code: -1", "", null).
     */
    private void callResult(MethodChannel.Result result, int code) {
        if (code == 0) {
            result.success(true);
        } else {
            result.error("result code: " + code, "", null);
        }
    }

}
