// Stand-in for the RTC engine SDK's IRTCRoomEventHandler (the engine is not in this build).
package com.ss.bytertc.engine.handler;

import com.ss.bytertc.engine.RTCStream;
import com.ss.bytertc.engine.SubscribeConfig;
import com.ss.bytertc.engine.UserInfo;
import com.ss.bytertc.engine.data.AVSyncState;
import com.ss.bytertc.engine.type.LocalStreamStats;
import com.ss.bytertc.engine.type.MediaStreamType;
import com.ss.bytertc.engine.type.RTCRoomStats;
import com.ss.bytertc.engine.type.RemoteStreamStats;
import com.ss.bytertc.engine.type.StreamRemoveReason;

import java.nio.ByteBuffer;

/** What a room tells the app; every callback does nothing unless overridden. */
public abstract class IRTCRoomEventHandler {
    public void onTokenWillExpire() {}
    public void onRoomWarning(int warn) {}
    public void onRoomError(int err) {}
    /** state 0: joined; extraInfo is JSON with join_type (0 first join, 1 rejoin) and elapsed (ms). */
    public void onRoomStateChanged(String roomId, String uid, int state, String extraInfo) {}
    public void onStreamStateChanged(String roomId, String uid, int state, String extraInfo) {}
    public void onLeaveRoom(RTCRoomStats stats) {}
    public void onRoomStats(RTCRoomStats stats) {}
    public void onUserJoined(UserInfo userInfo, int elapsed) {}
    public void onUserLeave(String uid, int reason) {}
    public void onStreamRemove(RTCStream stream, StreamRemoveReason reason) {}
    public void onStreamAdd(RTCStream stream) {}
    public void onStreamSubscribed(int stateCode, String userId, SubscribeConfig subscribeConfig) {}
    public void onStreamPublishSuccess(String userId, boolean isScreen) {}
    public void onRoomMessageSendResult(long msgId, int error) {}
    public void onUserMessageSendResult(long msgId, int error) {}
    public void onUserPublishStream(String uid, MediaStreamType type) {}
    public void onUserUnpublishStream(String uid, MediaStreamType type, StreamRemoveReason reason) {}
    public void onUserPublishScreen(String uid, MediaStreamType type) {}
    public void onUserUnpublishScreen(String uid, MediaStreamType type, StreamRemoveReason reason) {}
    public void onVideoStreamBanned(String uid, boolean banned) {}
    public void onAudioStreamBanned(String uid, boolean banned) {}
    public void onAVSyncStateChange(AVSyncState state) {}
    public void onLocalStreamStats(LocalStreamStats stats) {}
    public void onRemoteStreamStats(RemoteStreamStats stats) {}
    public void onRoomMessageReceived(String uid, String message) {}
    public void onRoomBinaryMessageReceived(String uid, ByteBuffer message) {}
    public void onUserMessageReceived(String uid, String message) {}
    public void onUserBinaryMessageReceived(String uid, ByteBuffer message) {}
}
