/*
 * Fans out callbacks from the RTC engine to any number of registered listeners. Two adapter
 * objects, one for regular and one for internal engine events, are held in final fields and handed
 * out by the two getters. Each callback loops over its listener set and calls the matching
 * RtcEngineEventHandler or RtcEngineInternalEventHandler method. Some engine events are renamed on
 * the way, and several are folded into onExtraCallback as an EVENT_TYPE code plus the raw
 * arguments. Listeners may be added or removed at any time, even from inside a callback, because
 * both sets are copy-on-write.
 */
package com.bytedance.im.rtc.core.event;

import com.bytedance.im.core.internal.utils.IMLog;
import com.ss.video.rtc.engine.ByteStream;
import com.ss.video.rtc.engine.SubscribeConfig;
import com.ss.video.rtc.engine.SubscribeState;
import com.ss.video.rtc.engine.handler.IRtcEngineEventHandler;
import com.ss.video.rtc.engine.handler.IRtcEngineInternalEventHandler;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

public class EngineEventHandler {

    /**
     * Each dispatch loop walks a snapshot of this set, so a listener that removes itself
     * mid-dispatch causes no exception and no skipped neighbours. A listener removed by another
     * one before its turn is still called for that event. Listeners run in the order they were
     * first added.
     */
    private final Set<RtcEngineEventHandler> mEventHandlerSet = new CopyOnWriteArraySet<>();

    /**
     * Same snapshot and ordering rules as mEventHandlerSet; only mRtcEventInternalEventHandler
     * reads it.
     */
    private final Set<RtcEngineInternalEventHandler> mInternalEventHandlerSet = new CopyOnWriteArraySet<>();

    /**
     * Each override calls the listeners directly on the thread that invoked it, so listener code
     * runs on whatever thread delivers the engine callback.
     */
    private final IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {

        @Override
        public void onWarning(int warn) {
            for (RtcEngineEventHandler handler : mEventHandlerSet) {
                handler.onWarning(warn);
            }
        }

        @Override
        public void onError(int err) {
            for (RtcEngineEventHandler handler : mEventHandlerSet) {
                handler.onError(err);
            }
        }

        @Override
        public void onRtcStats(RtcStats stats) {
            // Stats have no dedicated listener method; listeners get
            // onExtraCallback(EVENT_TYPE_ON_RTC_STATS, stats), so args is a one-element array
            // holding the stats object.
            for (RtcEngineEventHandler handler : mEventHandlerSet) {
                handler.onExtraCallback(RtcEngineEventHandler.EVENT_TYPE_ON_RTC_STATS, stats);
            }
        }

        @Override
        public void onFirstRemoteVideoDecoded(String uid, int width, int height, int elapsed) {
            for (RtcEngineEventHandler handler : mEventHandlerSet) {
                handler.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
            }
        }

        @Override
        public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
            for (RtcEngineEventHandler handler : mEventHandlerSet) {
                handler.onFirstLocalVideoFrame(width, height, elapsed);
            }
        }

        @Override
        public void onFirstRemoteVideoFrame(String uid, int width, int height, int elapsed) {
            for (RtcEngineEventHandler handler : mEventHandlerSet) {
                handler.onFirstRemoteVideoFrame(uid, width, height, elapsed);
            }
        }

        @Override
        public void onFirstLocalScreenFrame(int width, int height, int elapsed) {
            for (RtcEngineEventHandler handler : mEventHandlerSet) {
                handler.onFirstLocalScreenFrame(width, height, elapsed);
            }
        }

        @Override
        public void onFirstRemoteScreenFrame(String uid, int width, int height, int elapsed) {
            for (RtcEngineEventHandler handler : mEventHandlerSet) {
                handler.onFirstRemoteScreenFrame(uid, width, height, elapsed);
            }
        }

        @Override
        public void onVideoSizeChanged(String uid, int width, int height, int rotation) {
            for (RtcEngineEventHandler handler : mEventHandlerSet) {
                handler.onVideoSizeChanged(uid, width, height, rotation);
            }
        }

        @Override
        public void onLocalAudioStats(LocalAudioStats stats) {

        }

        @Override
        public void onLoggerMessage(RtcLogLevel logLevel, String s, Throwable throwable) {
            // Only messages that carry a throwable are logged, at error level with the text
            // prefixed by "rtc log "; a message with a null throwable goes nowhere and reaches no
            // listener.
            if (throwable != null) {
                IMLog.e("rtc log " + s, throwable);
            }
        }

        @Override
        public void onLogReport(String s, JSONObject jsonObject) {
            for (RtcEngineEventHandler handler : mEventHandlerSet) {
                handler.onLogReport(s, jsonObject);
            }
        }

        @Override
        public void onRoomMessageReceived(String s, String s1) {
            // Room messages reach listeners as onCustomMessage with the second string only; the
            // first argument is not passed on.
            for (RtcEngineEventHandler handler : mEventHandlerSet) {
                handler.onCustomMessage(s1);
            }
        }

        @Override
        public void onUserMessageReceived(String s, String s1) {
            for (RtcEngineEventHandler handler : mEventHandlerSet) {
                handler.onMessageReceived(s, s1);
            }
        }

        @Override
        public void onUserMessageSendResult(long l, int i) {
            for (RtcEngineEventHandler handler : mEventHandlerSet) {
                handler.onMessageSendResult(l, i);
            }
        }

        @Override
        public void onNetworkQuality(String s, int i, int i1) {
            for (RtcEngineEventHandler handler : mEventHandlerSet) {
                handler.onNetworkQuality(s, i, i1);
            }
        }

        @Override
        public void onUserJoined(String s, int i) {
            for (RtcEngineEventHandler handler : mEventHandlerSet) {
                handler.onUserJoined(s, i);
            }
        }

        @Override
        public void onUserOffline(String s, int i) {
            for (RtcEngineEventHandler handler : mEventHandlerSet) {
                handler.onUserOffline(s, i);
            }
        }

        @Override
        public void onUserMuteVideo(String s, boolean b) {
            // Mute changes share onExtraCallback: for a user "u1" turning video mute on, listeners
            // get type 6 (EVENT_TYPE_ON_USER_VIDEO_MUTED) and args {"u1", true}.
            for (RtcEngineEventHandler handler : mEventHandlerSet) {
                handler.onExtraCallback(RtcEngineEventHandler.EVENT_TYPE_ON_USER_VIDEO_MUTED, s, b);
            }
        }

        @Override
        public void onUserMuteAudio(String s, boolean b) {
            // Same layout as video mute, {uid, Boolean}, but tagged with type 7.
            for (RtcEngineEventHandler handler : mEventHandlerSet) {
                handler.onExtraCallback(RtcEngineEventHandler.EVENT_TYPE_ON_USER_AUDIO_MUTED, s, b);
            }
        }

        @Override
        public void onUserEnableLocalAudio(String uid, boolean enabled) {
            for (RtcEngineEventHandler handler : mEventHandlerSet) {
                handler.onUserEnableLocalAudio(uid, enabled);
            }
        }

        @Override
        public void onUserEnableLocalVideo(String uid, boolean enabled) {
            for (RtcEngineEventHandler handler : mEventHandlerSet) {
                handler.onUserEnableLocalVideo(uid, enabled);
            }
        }

        @Override
        public void onRemoteVideoStats(RemoteVideoStats stats) {
            for (RtcEngineEventHandler handler : mEventHandlerSet) {
                // Arrives as type 10 with args {stats}.
                handler.onExtraCallback(RtcEngineEventHandler.EVENT_TYPE_ON_USER_REMOTE_VIDEO_STATS, stats);
            }
        }

        @Override
        public void onConnectionStateChanged(int i, int i1) {
            for (RtcEngineEventHandler handler : mEventHandlerSet) {
                handler.onConnectionStateChanged(i, i1);
            }
        }

        @Override
        public void onAudioVolumeIndication(AudioVolumeInfo[] audioVolumeInfos, int i) {
            // A null array returns before any listener runs, so handlers of
            // EVENT_TYPE_ON_SPEAKER_STATS can rely on args[0] being non-null.
            if (audioVolumeInfos == null) {
                return;
            }
            for (RtcEngineEventHandler handler : mEventHandlerSet) {
                // Two arguments are passed, so the array is not spread into the varargs. With
                // three speakers, args is {audioVolumeInfos, i}, args.length is 2, and args[0] is
                // an AudioVolumeInfo[] of length 3.
                handler.onExtraCallback(RtcEngineEventHandler.EVENT_TYPE_ON_SPEAKER_STATS, audioVolumeInfos, i);
            }
        }

        @Override
        public void onJoinChannelSuccess(String s, String s1, int i) {
            for (RtcEngineEventHandler handler : mEventHandlerSet) {
                handler.onJoinChannelSuccess(s, s1, i);
            }
        }

        @Override
        public void onRejoinChannelSuccess(String s, String s1, int i) {
            for (RtcEngineEventHandler handler : mEventHandlerSet) {
                handler.onRejoinChannelSuccess(s, s1, i);
            }
        }

        @Override
        public void onLeaveChannel(RtcStats rtcStats) {
            for (RtcEngineEventHandler handler : mEventHandlerSet) {
                handler.onLeaveChannel(rtcStats);
            }
        }

        @Override
        public void onStreamAdd(ByteStream byteStream) {
            for (RtcEngineEventHandler handler : mEventHandlerSet) {
                handler.onStreamAdd(byteStream);
            }
        }

        @Override
        public void onStreamPublishSucceed(String s, boolean b) {
            for (RtcEngineEventHandler handler : mEventHandlerSet) {
                handler.onStreamPublishSucceed(s, b);
            }
        }

        @Override
        public void onStreamRemove(String s, String s1) {
            // The base class handling of the removal runs before any listener is told.
            super.onStreamRemove(s, s1);
            for (RtcEngineEventHandler handler : mEventHandlerSet) {
                handler.onStreamRemove(s, s1);
            }
        }

        @Override
        public void onStreamSubscribed(SubscribeState subscribeState, String s, SubscribeConfig subscribeConfig) {
            for (RtcEngineEventHandler handler : mEventHandlerSet) {
                handler.onStreamSubscribed(subscribeState, s, subscribeConfig);
            }
        }

        @Override
        public void onPerformanceAlarms(int module, SourceWantedData info) {
            // The base class handling of the alarm runs first, then each listener gets the same
            // module and info.
            super.onPerformanceAlarms(module, info);
            for (RtcEngineEventHandler handler : mEventHandlerSet) {
                handler.onPerformanceAlarms(module, info);
            }
        }

        @Override
        public void onAudioRouteChanged(int i) {
            for (RtcEngineEventHandler handler : mEventHandlerSet) {
                // Tagged with type 18; args holds the route code boxed as an Integer.
                handler.onExtraCallback(RtcEngineEventHandler.EVENT_TYPE_ON_AUDIO_ROUTE_CHANGED, i);
            }
        }

        @Override
        public void onFirstRemoteAudioFrame(String s, long i) {
            for (RtcEngineEventHandler handler : mEventHandlerSet) {
                handler.onFirstRemoteAudioFrame(s, i);
            }
        }

        @Override
        public void onFirstLocalAudioFrame(int i) {
            for (RtcEngineEventHandler handler : mEventHandlerSet) {
                // The engine's int widens to the long parameter of onFirstLocalAudioFrame without
                // loss.
                handler.onFirstLocalAudioFrame(i);
            }
        }

        @Override
        public void onAudioMixingFinished() {
            for (RtcEngineEventHandler handler : mEventHandlerSet) {
                handler.onAudioMixingFinished();
            }
        }

        @Override
        public void onAudioEffectFinished(int i) {
            for (RtcEngineEventHandler handler : mEventHandlerSet) {
                handler.onAudioEffectFinished(i);
            }
        }
    };

    /**
     * Adapter for internal engine events, returned by getByteEngineInternalEventHandler; it
     * forwards only the ICE mux flag.
     */
    private final IRtcEngineInternalEventHandler mRtcEventInternalEventHandler = new IRtcEngineInternalEventHandler() {
        @Override
        public void onPeerConnectionICEMux(boolean b) {
            for (RtcEngineInternalEventHandler handler : mInternalEventHandlerSet) {
                handler.onPeerConnectionICEMux(b);
            }
        }
    };

    /**
     * Null is ignored rather than stored, so dispatch loops never meet a null entry. Adding an
     * equal listener twice keeps one entry, so it is called once per event.
     */
    public void addEventHandler(RtcEngineEventHandler eventHandler) {
        if (eventHandler != null) {
            mEventHandlerSet.add(eventHandler);
        }
    }

    /**
     * Matches by equals; a listener that is not in the set leaves it unchanged. A dispatch already
     * in progress may still reach the removed listener because it walks a snapshot.
     */
    public void removeEventHandler(RtcEngineEventHandler eventHandler) {
        mEventHandlerSet.remove(eventHandler);
    }

    /**
     * Same null and duplicate rules as addEventHandler, applied to the internal set.
     */
    public void addInternalEventHandler(RtcEngineInternalEventHandler eventHandler) {
        if (eventHandler != null) {
            mInternalEventHandlerSet.add(eventHandler);
        }
    }

    public void removeInternalEventHandler(RtcEngineInternalEventHandler eventHandler) {
        mInternalEventHandlerSet.remove(eventHandler);
    }

    /**
     * Not an engine callback: other code calls this directly, and every regular listener gets
     * method and params unchanged through onNotifyApiCall.
     */
    public void notifyApiCall(String method, String params) {
        for (RtcEngineEventHandler handler : mEventHandlerSet) {
            handler.onNotifyApiCall(method, params);
        }
    }

    /**
     * Always returns the same adapter, so listeners added later are seen through it without
     * handing it out again.
     */
    public IRtcEngineEventHandler getByteEngineHandler() {
        return mRtcEventHandler;
    }

    /**
     * Always returns the same internal adapter instance.
     */
    public IRtcEngineInternalEventHandler getByteEngineInternalEventHandler() {
        return mRtcEventInternalEventHandler;
    }

}
