/*
 * Listener base for RTC engine events. Every method has an empty body, so a subclass overrides
 * only the events it cares about and the rest are ignored. EngineEventHandler calls these methods
 * on each registered instance, mostly one-to-one with engine callbacks, while rarer events arrive
 * through onExtraCallback tagged with one of the EVENT_TYPE constants. Calls come straight from
 * the dispatch loop, so overrides run on the thread that delivered the engine event.
 */
package com.bytedance.im.rtc.core.event;

import com.ss.video.rtc.engine.ByteStream;
import com.ss.video.rtc.engine.SubscribeConfig;
import com.ss.video.rtc.engine.SubscribeState;
import com.ss.video.rtc.engine.handler.IRtcEngineEventHandler;

import org.json.JSONObject;

/**
 * rtc引擎信息callback
 */
public abstract class RtcEngineEventHandler {

    /**
     * Type codes for onExtraCallback. The values are not contiguous, so match them by name rather
     * than by range, and keep each one distinct. As sent by EngineEventHandler, the muted codes
     * carry {uid, Boolean}, speaker stats carries {AudioVolumeInfo[], Integer}, the stats codes
     * carry {stats}, and audio route carries {Integer}.
     */
    public final static int EVENT_TYPE_ON_USER_VIDEO_MUTED = 6;
    public final static int EVENT_TYPE_ON_USER_AUDIO_MUTED = 7;
    public final static int EVENT_TYPE_ON_SPEAKER_STATS = 8;
    public final static int EVENT_TYPE_ON_AGORA_MEDIA_ERROR = 9; // error
    public final static int EVENT_TYPE_ON_DATA_CHANNEL_MSG = 3; // notify
    public final static int EVENT_TYPE_ON_USER_REMOTE_VIDEO_STATS = 10; // stats
    public final static int EVENT_TYPE_ON_RTC_STATS = 11; // stats
    public final static int EVENT_TYPE_ON_USER_LOCAL_VIDEO_STATS = 12; // stats
    public final static int EVENT_TYPE_ON_CONNECTION_LOST = 13; // error
    public final static int EVENT_TYPE_ON_AUDIO_ROUTE_CHANGED = 18;

    /**
     * Receives only the second string of a room message; the engine's first argument is not
     * delivered here.
     */
    public void onCustomMessage(String message) {
    }

    /**
     * The engine's two state codes are passed through in the same order, old state first and new
     * state second.
     */
    public void onConnectionStateChanged(int oldState, int newState) {
    }

    public void onUserJoined(String uid, int elapsed) {
    }

    public void onUserOffline(String uid, int reason) {
    }

    public void onUserEnableVideo(String uid, boolean enabled) {
    }

    public void onUserEnableAudio(String uid, boolean enabled) {
    }

    public void onUserEnableLocalAudio(String uid, boolean enabled) {
    }

    public void onUserEnableLocalVideo(String uid, boolean enabled) {
    }

    public void onConnectionInterrupted() {
    }

    public void onConnectionBanned() {
    }

    public void onError(int errorCode) {
    }

    public void onJoinChannelSuccess(String s, String s1, int i) {
    }

    public void onLeaveChannel(IRtcEngineEventHandler.RtcStats rtcStats) {
    }

    public void onStreamAdd(ByteStream byteStream) {
    }

    public void onStreamRemove(String s, String s1) {
    }

    public void onStreamSubscribed(SubscribeState subscribeState, String s, SubscribeConfig subscribeConfig) {
    }

    public void onStreamPublishSucceed(String s, boolean b) {
    }

    public void onWarning(int warn) {
    }

    public void onConfigureEngineSuccess() {

    }

    /**
     * 本地视频首帧采集
     *
     * @param width   视频宽
     * @param height  视频高
     * @param elapsed 累积时间
     */
    public void onFirstLocalVideoFrame(int width, int height, int elapsed) {

    }

    public void onFirstRemoteVideoDecoded(String uid, int width, int height, int elapsed) {

    }

    /**
     * 远端视频首帧
     *
     * @param uid     远端用户 id
     * @param width   视频宽
     * @param height  视频高
     * @param elapsed 累积时间
     */
    public void onFirstRemoteVideoFrame(String uid, int width, int height, int elapsed) {

    }

    public void onFirstLocalScreenFrame(int width, int height, int elapsed) {

    }

    public void onFirstRemoteScreenFrame(String uid, int width, int height, int elapsed) {

    }

    public void onVideoStopped() {

    }


    public void onSetupVideoError(String uid, String error) {

    }

    public void onVideoSizeChanged(String uid, int width, int height, int rotation) {

    }

    public void onRemoteVideoStateChanged(String uid, int state) {

    }


    /**
     * Gets both strings of a user message, in the order the engine gave them.
     */
    public void onMessageReceived(String userId, String s) {

    }

    public void onMessageSendResult(long messageId, int result) {

    }

    public void onNetworkQuality(String uid, int txQuality, int rxQuality) {

    }

    public void onLogReport(String uid, JSONObject jsonObject) {

    }

    /**
     * rtc引擎通知
     */
    public void onProviderEvent(int type, String provider, String providerType) {

    }

    public void onRtcProviderSwitchStart() {
    }

    public void onRtcProviderSwitchSuccess() {
    }

    /**
     * 本地音频首帧采集
     *
     * @param elapsed 累积时间
     */
    public void onFirstLocalAudioFrame(long elapsed) {

    }

    /**
     * 远端音频首帧
     *
     * @param uid     远端用户 id。
     * @param elapsed 累积时间
     */
    public void onFirstRemoteAudioFrame(String uid, long elapsed) {

    }

    public void onRejoinChannelSuccess(String s, String s1, int i) {

    }

    /**
     * 额外的callback事件统一Event type处理
     */
    public void onExtraCallback(int type, Object... args) {
    }

    /**
     * Fed by EngineEventHandler.notifyApiCall, not by an engine callback.
     */
    public void onNotifyApiCall(String method, String params) {

    }

    /**
     * Called after the adapter's base class has already handled the same alarm.
     */
    public void onPerformanceAlarms(int module, IRtcEngineEventHandler.SourceWantedData info) {

    }

    public void onAudioMixingFinished() {
    }

    public void onAudioEffectFinished(int soundId) {
    }
}
