// Stand-in for the RTC engine SDK's RTCRoom (the engine is not in this build).
package com.ss.bytertc.engine;

import android.os.SystemClock;

import com.ss.bytertc.engine.audio.ISpatialAudio;
import com.ss.bytertc.engine.handler.IRTCRoomEventHandler;
import com.ss.bytertc.engine.type.MediaStreamType;
import com.ss.bytertc.engine.type.MessageConfig;
import com.ss.bytertc.engine.type.PauseResumeControlMediaType;
import com.ss.bytertc.engine.type.RTCRoomStats;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * One room of the engine. Keeps what the app did (joined or left, the local user, the streams it
 * publishes and subscribes) and tells the handler that the join and the leave happened; no media
 * and no server.
 */
public class RTCRoom {
    public final String roomId;
    public IRTCRoomEventHandler handler;
    public boolean joined;
    public boolean destroyed;
    public String token;
    public UserInfo user;
    public RTCRoomConfig config;
    public final Set<MediaStreamType> published = EnumSet.noneOf(MediaStreamType.class);
    public final Set<MediaStreamType> publishedScreen = EnumSet.noneOf(MediaStreamType.class);
    public final Map<String, MediaStreamType> subscribed = new HashMap<>();
    public PauseResumeControlMediaType paused;
    public boolean visible = true;
    public String cloudRenderingEffect;
    public final ISpatialAudio spatialAudio = new ISpatialAudio();
    private int joins;
    private long joinedAt;
    private long nextMessageId = 1;

    RTCRoom(String roomId) {
        this.roomId = roomId;
    }

    public void setRTCRoomEventHandler(IRTCRoomEventHandler handler) {
        this.handler = handler;
    }

    /** 0 joined, -1 no user id, -2 already in the room. */
    public int joinRoom(String token, UserInfo user, RTCRoomConfig config) {
        if (user == null || user.getUid() == null || user.getUid().isEmpty()) {
            return -1;
        }
        if (joined) {
            return -2;
        }
        this.token = token;
        this.user = user;
        this.config = config;
        joined = true;
        joinedAt = SystemClock.elapsedRealtime();
        if (config.isAutoPublish) {
            published.add(MediaStreamType.RTC_MEDIA_STREAM_TYPE_AUDIO);
            published.add(MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO);
        }
        int joinType = joins++ == 0 ? 0 : 1;
        if (handler != null) {
            // The state arrives at once, on the caller's thread, with elapsed fixed at 0; the SDK
            // reports it later, from its own callback thread, once the server has answered.
            handler.onRoomStateChanged(roomId, user.getUid(), 0,
                    "{\"join_type\":" + joinType + ",\"elapsed\":0}");
        }
        return 0;
    }

    public int leaveRoom() {
        if (!joined) {
            return 0;
        }
        joined = false;
        published.clear();
        publishedScreen.clear();
        subscribed.clear();
        RTCRoomStats stats = new RTCRoomStats();
        stats.totalDuration = (int) ((SystemClock.elapsedRealtime() - joinedAt) / 1000);
        // users is 1 in every leave here, however many were in the room, where the SDK counts the
        // room's users.
        stats.users = 1;
        if (handler != null) {
            handler.onLeaveRoom(stats);
        }
        return 0;
    }

    public void destroy() {
        leaveRoom();
        destroyed = true;
        handler = null;
    }

    public void updateToken(String token) {
        this.token = token;
    }

    public void publishStream(MediaStreamType type) {
        add(published, type);
    }

    public void unpublishStream(MediaStreamType type) {
        remove(published, type);
    }

    public void publishScreen(MediaStreamType type) {
        add(publishedScreen, type);
    }

    public void unpublishScreen(MediaStreamType type) {
        remove(publishedScreen, type);
    }

    public void subscribeStream(String uid, MediaStreamType type) {
        subscribed.put(uid, type);
    }

    public void unsubscribeStream(String uid, MediaStreamType type) {
        // type is ignored: the user's whole entry goes. subscribeStream likewise keeps one type
        // per uid, each call replacing the last, while the SDK handles a user's audio and video
        // apart.
        subscribed.remove(uid);
    }

    public void pauseAllSubscribedStream(PauseResumeControlMediaType type) {
        paused = type;
    }

    /**
     * No message is sent and no send-result callback follows; only a rising id comes back.
     */
    public long sendUserMessage(String uid, String message, MessageConfig config) {
        return nextMessageId++;
    }

    public long sendUserBinaryMessage(String uid, byte[] message, MessageConfig config) {
        return nextMessageId++;
    }

    public long sendRoomMessage(String message) {
        return nextMessageId++;
    }

    public long sendRoomBinaryMessage(byte[] message) {
        return nextMessageId++;
    }

    public ISpatialAudio getSpatialAudio() {
        return spatialAudio;
    }

    public void startCloudRendering(String effectInfo) {
        cloudRenderingEffect = effectInfo;
    }

    public void updateCloudRendering(String effectInfo) {
        cloudRenderingEffect = effectInfo;
    }

    public void stopCloudRendering() {
        cloudRenderingEffect = null;
    }

    public int setUserVisibility(boolean enable) {
        visible = enable;
        return 0;
    }

    /** BOTH stands for audio and video. */
    private static void add(Set<MediaStreamType> set, MediaStreamType type) {
        if (type == MediaStreamType.RTC_MEDIA_STREAM_TYPE_BOTH) {
            set.add(MediaStreamType.RTC_MEDIA_STREAM_TYPE_AUDIO);
            set.add(MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO);
        } else {
            set.add(type);
        }
    }

    private static void remove(Set<MediaStreamType> set, MediaStreamType type) {
        if (type == MediaStreamType.RTC_MEDIA_STREAM_TYPE_BOTH) {
            set.clear();
        } else {
            set.remove(type);
        }
    }
}
