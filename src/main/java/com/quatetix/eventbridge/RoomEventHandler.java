/*
 * Turns RTC room callbacks from the engine into named events with map payloads and hands each one
 * to a single EventDispatcher. Each handled callback builds a new HashMap of plain values, with
 * stats and stream objects passed through MediaTypeConverter, then calls sendEvent with an event
 * name that usually matches the callback. Some callbacks are renamed or merged. Room state becomes
 * onJoinRoomResult, and audio or video publish changes become onUserMuteAudio or onUserMuteVideo
 * with a mute flag. Callbacks with empty bodies send nothing.
 */
package com.quatetix.eventbridge;

import com.quatetix.rtc2.MediaTypeConverter;
import com.ss.bytertc.engine.RTCStream;
import com.ss.bytertc.engine.SubscribeConfig;
import com.ss.bytertc.engine.UserInfo;
import com.ss.bytertc.engine.data.AVSyncState;
import com.ss.bytertc.engine.handler.IRTCRoomEventHandler;
import com.ss.bytertc.engine.type.LocalStreamStats;
import com.ss.bytertc.engine.type.MediaStreamType;
import com.ss.bytertc.engine.type.RTCRoomStats;
import com.ss.bytertc.engine.type.RemoteStreamStats;
import com.ss.bytertc.engine.type.StreamRemoveReason;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RoomEventHandler extends IRTCRoomEventHandler {

    /**
     * All callbacks below share this dispatcher, and each one ends with a sendEvent call on it,
     * using a newly built map so payloads are never reused between events.
     */
    public final EventDispatcher eventDispatcher = new EventDispatcher();

    /**
     * No event is sent when the token is about to expire.
     */
    @Override
    public void onTokenWillExpire() {
    }

    @Override
    public void onRoomWarning(int warn) {
        Map<String, Object> arg = new HashMap<>();
        arg.put("warn", warn);
        eventDispatcher.sendEvent("onRoomWarning", arg);
    }

    @Override
    public void onRoomError(int err) {
        Map<String, Object> arg = new HashMap<>();
        arg.put("err", err);
        eventDispatcher.sendEvent("onRoomError", arg);
    }

    @Override
    public void onRoomStateChanged(String roomId, String uid, int state, String extraInfo) {
        Map<String, Object> arg = new HashMap<>();
        arg.put("roomId", roomId);
        arg.put("uid", uid);
        // The state code is sent under the key errcode, not state.
        arg.put("errcode", state);
        // extraInfo is parsed as JSON for join_type and elapsed. A null, malformed or incomplete
        // string throws and is caught. Since joinType is put first, a string that has join_type
        // but no elapsed still adds joinType.
        try {
            JSONObject jsonObject = new JSONObject(extraInfo);
            arg.put("joinType", jsonObject.getInt("join_type"));
            arg.put("elapsed", jsonObject.getInt("elapsed"));
        }catch (Exception ex){
            // missing or malformed extra info: send the event without these fields
        }
        // Sent as onJoinRoomResult even though the callback reports a room state change.
        eventDispatcher.sendEvent("onJoinRoomResult", arg);
    }

    @Override
    public void onStreamStateChanged(String roomId, String uid, int state, String extraInfo) {
        Map<String, Object> arg = new HashMap<>();
        arg.put("roomId", roomId);
        arg.put("uid", uid);
        arg.put("errcode", state);
        // Parses exactly as onRoomStateChanged does and uses the same keys, so listeners can read
        // both events the same way.
        try {
            JSONObject jsonObject = new JSONObject(extraInfo);
            arg.put("joinType", jsonObject.getInt("join_type"));
            arg.put("elapsed", jsonObject.getInt("elapsed"));
        }catch (Exception ex){
            // missing or malformed extra info: send the event without these fields
        }
        eventDispatcher.sendEvent("onStreamStateChanged", arg);
    }

    @Override
    public void onLeaveRoom(RTCRoomStats stats) {
        Map<String, Object> arg = new HashMap<>();
        // When stats is null the map stays empty, and onLeaveRoom is still sent with no stats key.
        if (stats != null) arg.put("stats", MediaTypeConverter.convert(stats));

        eventDispatcher.sendEvent("onLeaveRoom", arg);
    }

    @Override
    public void onRoomStats(RTCRoomStats stats) {
        Map<String, Object> arg = new HashMap<>();
        arg.put("stats", MediaTypeConverter.convert(stats));
        eventDispatcher.sendEvent("onRoomStats", arg);
    }

    @Override
    public void onUserJoined(UserInfo userInfo, int elapsed) {
        Map<String, Object> arg = new HashMap<>();
        Map<String, Object> userMap = new HashMap<>();
        // userInfo is flattened into a nested map, and its extra info is sent under the key
        // metaData.
        userMap.put("uid", userInfo.getUid());
        userMap.put("metaData", userInfo.getExtraInfo());
        arg.put("userInfo", userMap);
        arg.put("elapsed", elapsed);
        eventDispatcher.sendEvent("onUserJoined", arg);
    }

    @Override
    public void onUserLeave(String uid, int reason) {
        Map<String, Object> arg = new HashMap<>();
        arg.put("uid", uid);
        arg.put("reason", reason);
        eventDispatcher.sendEvent("onUserLeave", arg);
    }

    @Override
    public void onStreamRemove(RTCStream stream, StreamRemoveReason reason) {
        Map<String, Object> arg = new HashMap<>();
        arg.put("stream", MediaTypeConverter.convert(stream));
        // integer reason code sent over the channel; 0 for unknown reasons
        int reasonInt = 0;
        // Enum constants not listed here leave reasonInt at 0. For example, REPUBLISH maps to 4
        // and OTHER to 5.
        switch (reason){
            case STREAM_REMOVE_REASON_PUBLISH_FAILED:
                reasonInt=1;
                break;
            case STREAM_REMOVE_REASON_KEEP_LIVE_FAILED:
                reasonInt=2;
                break;
            case STREAM_REMOVE_REASON_CLIENT_DISCONNECTED:
                reasonInt=3;
                break;
            case STREAM_REMOVE_REASON_REPUBLISH:
                reasonInt=4;
                break;
            case STREAM_REMOVE_REASON_OTHER:
                reasonInt=5;
                break;
        }
        arg.put("reason", reasonInt);
        eventDispatcher.sendEvent("onStreamRemove", arg);
    }

    @Override
    public void onStreamAdd(RTCStream stream) {
        Map<String, Object> arg = new HashMap<>();
        arg.put("stream", MediaTypeConverter.convert(stream));
        eventDispatcher.sendEvent("onStreamAdd", arg);
    }

    /**
     * Subscription results and publish success are not forwarded.
     */
    @Override
    public void onStreamSubscribed(int stateCode, String userId, SubscribeConfig subscribeConfig) {
    }

    @Override
    public void onStreamPublishSuccess(String userId, boolean isScreen) {
    }

    @Override
    public void onRoomMessageSendResult(long msgId, int error) {
        Map<String, Object> arg = new HashMap<>();
        // The key is the lowercase msgid.
        arg.put("msgid", msgId);
        arg.put("error", error);
        eventDispatcher.sendEvent("onRoomMessageSendResult", arg);
    }

    @Override
    public void onUserMessageSendResult(long msgId, int error) {
        Map<String, Object> arg = new HashMap<>();
        arg.put("msgid", msgId);
        arg.put("error", error);
        eventDispatcher.sendEvent("onUserMessageSendResult", arg);
    }

    @Override
    public void onUserPublishStream(String uid, MediaStreamType type) {
        Map<String, Object> arg = new HashMap<>();
        arg.put("uid", uid);
        // A publish is reported as an unmute: mute is false under the per-media mute event names,
        // the same events onUserUnpublishStream sends with mute true.
        arg.put("mute", false);
        if (type == MediaStreamType.RTC_MEDIA_STREAM_TYPE_AUDIO) {
            eventDispatcher.sendEvent("onUserMuteAudio", arg);
        }
        else if (type == MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO) {
            eventDispatcher.sendEvent("onUserMuteVideo", arg);
        }
    }

    @Override
    public void onUserUnpublishStream(String uid, MediaStreamType type, StreamRemoveReason reason) {
        Map<String, Object> arg = new HashMap<>();
        arg.put("uid", uid);
        arg.put("mute", true);
        if (type == MediaStreamType.RTC_MEDIA_STREAM_TYPE_AUDIO) {
            eventDispatcher.sendEvent("onUserMuteAudio", arg);
        }
        else if (type == MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO) {
            eventDispatcher.sendEvent("onUserMuteVideo", arg);
        }
    }

    @Override
    public void onUserPublishScreen(String uid, MediaStreamType type) {
        Map<String, Object> arg = new HashMap<>();
        arg.put("uid", uid);
        // Unlike onStreamRemove, the screen callbacks send the engine's own numeric values for
        // type and reason without remapping them.
        arg.put("type", type.value);
        eventDispatcher.sendEvent("onUserPublishScreen", arg);
    }

    @Override
    public void onUserUnpublishScreen(String uid, MediaStreamType type, StreamRemoveReason reason) {
        Map<String, Object> arg = new HashMap<>();
        arg.put("uid", uid);
        arg.put("type", type.value);
        arg.put("reason", reason.value());
        eventDispatcher.sendEvent("onUserUnpublishScreen", arg);
    }

    @Override
    public void onVideoStreamBanned(String uid, boolean banned) {
        Map<String, Object> arg = new HashMap<>();
        arg.put("uid", uid);
        arg.put("banned", banned);

        eventDispatcher.sendEvent("onVideoStreamBanned", arg);
    }

    @Override
    public void onAudioStreamBanned(String uid, boolean banned) {
        Map<String, Object> arg = new HashMap<>();
        arg.put("uid", uid);
        arg.put("banned", banned);

        eventDispatcher.sendEvent("onAudioStreamBanned", arg);
    }

    /**
     * AV sync changes are not forwarded.
     */
    @Override
    public void onAVSyncStateChange(AVSyncState state) {
    }

    @Override
    public void onLocalStreamStats(LocalStreamStats stats) {
        Map<String, Object> arg = new HashMap<>();
        arg.put("stats", MediaTypeConverter.convert(stats));
        eventDispatcher.sendEvent("onLocalStreamStats", arg);
    }

    @Override
    public void onRemoteStreamStats(RemoteStreamStats stats) {
        Map<String, Object> arg = new HashMap<>();
        arg.put("stats", MediaTypeConverter.convert(stats));
        eventDispatcher.sendEvent("onRemoteStreamStats", arg);
    }

    @Override
    public void onRoomMessageReceived(String uid, String message) {
        Map<String, Object> argMap = new HashMap<>();
        argMap.put("uid", uid);
        argMap.put("message", message);
        eventDispatcher.sendEvent("onRoomMessageReceived" , argMap);
    }

    @Override
    public void onRoomBinaryMessageReceived(String uid, ByteBuffer message) {
        Map<String, Object> argMap = new HashMap<>();
        argMap.put("uid", uid);
        // The payload is the buffer's whole backing array, not only the bytes between its position
        // and limit.
        argMap.put("message", message.array());
        eventDispatcher.sendEvent("onRoomBinaryMessageReceived" , argMap);
    }

    @Override
    public void onUserMessageReceived(String uid, String message) {
        Map<String, Object> argMap = new HashMap<>();
        argMap.put("uid", uid);
        argMap.put("message", message);
        eventDispatcher.sendEvent("onUserMessageReceived" , argMap);
    }

    @Override
    public void onUserBinaryMessageReceived(String uid, ByteBuffer message) {
        Map<String, Object> argMap = new HashMap<>();
        argMap.put("uid", uid);
        // Handled the same way as the room binary message.
        argMap.put("message", message.array());
        eventDispatcher.sendEvent("onUserBinaryMessageReceived" , argMap);
    }
}
