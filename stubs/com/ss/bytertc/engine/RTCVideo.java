// Stand-in for the RTC engine SDK's RTCVideo (the engine is not in this build).
package com.ss.bytertc.engine;

import android.content.Context;

import com.ss.bytertc.engine.audio.IAudioMixingManager;
import com.ss.bytertc.engine.data.AudioPropertiesConfig;
import com.ss.bytertc.engine.data.AudioRoute;
import com.ss.bytertc.engine.data.CameraId;
import com.ss.bytertc.engine.data.EarMonitorMode;
import com.ss.bytertc.engine.data.MirrorType;
import com.ss.bytertc.engine.data.RecordingConfig;
import com.ss.bytertc.engine.data.RemoteStreamKey;
import com.ss.bytertc.engine.data.StreamIndex;
import com.ss.bytertc.engine.data.StreamSycnInfoConfig;
import com.ss.bytertc.engine.handler.IRTCASREngineEventHandler;
import com.ss.bytertc.engine.handler.IRTCVideoEventHandler;
import com.ss.bytertc.engine.type.AudioProfileType;
import com.ss.bytertc.engine.type.AudioScenarioType;
import com.ss.bytertc.engine.type.MessageConfig;
import com.ss.bytertc.engine.type.ProblemFeedback;
import com.ss.bytertc.engine.type.PublishFallbackOption;
import com.ss.bytertc.engine.type.RTCASRConfig;
import com.ss.bytertc.engine.type.RecordingType;
import com.ss.bytertc.engine.type.RemoteUserPriority;
import com.ss.bytertc.engine.type.SubscribeFallbackOptions;
import com.ss.bytertc.engine.video.IVideoSink;
import com.ss.bytertc.engine.video.VideoCaptureConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The engine: no camera, microphone, network or rendering. It keeps what the app set (capture on
 * or off, canvases and sinks, audio route, login, rooms) so that later calls read it back, and
 * tells the handler of login and logout. One engine lives at a time, as destroyRTCVideo takes no
 * engine.
 */
public class RTCVideo {
    private static final String SDK_VERSION = "3.50.0";
    /**
     * Only these codes have text in this stub; any other code, even one the SDK describes, comes
     * back as "Unknown error: " with the number.
     */
    private static final Map<Integer, String> ERRORS = new HashMap<>();
    private static RTCVideo instance;

    static {
        ERRORS.put(-1000, "Invalid token");
        ERRORS.put(-1001, "Join room failed");
        ERRORS.put(-1002, "No permission to publish");
        ERRORS.put(-1003, "No permission to subscribe");
        ERRORS.put(-1004, "Duplicate login: another user joined the room with the same id");
        ERRORS.put(-1006, "Kicked out of the room");
        ERRORS.put(-1070, "Subscription failed: over the stream limit");
    }

    public final String appId;
    public final IRTCVideoEventHandler handler;
    public final JSONObject parameters;
    public boolean destroyed;
    public boolean videoCapturing;
    public boolean audioCapturing;
    public final List<RTCRoom> rooms = new ArrayList<>();
    public final Map<StreamIndex, VideoCanvas> localCanvases = new HashMap<>();
    public final Map<String, VideoCanvas> remoteCanvases = new HashMap<>();
    public final Map<StreamIndex, IVideoSink> localSinks = new HashMap<>();
    public final Map<String, IVideoSink> remoteSinks = new HashMap<>();
    public MirrorType mirrorType = MirrorType.MIRROR_TYPE_NONE;
    public AudioRoute defaultAudioRoute = AudioRoute.AUDIO_ROUTE_SPEAKERPHONE;
    public CameraId camera = CameraId.CAMERA_ID_FRONT;
    public String loginUid;
    public RTCASRConfig asrConfig;
    public IRTCASREngineEventHandler asrHandler;
    public String recordingDir;
    public final Map<String, Object> settings = new HashMap<>();
    private final IAudioMixingManager audioMixingManager = new IAudioMixingManager();
    private long nextMessageId = 1;

    private RTCVideo(String appId, IRTCVideoEventHandler handler, JSONObject parameters) {
        this.appId = appId;
        this.handler = handler;
        this.parameters = parameters;
    }

    /** The engine for the app id; the one alive is destroyed first. */
    public static RTCVideo createRTCVideo(Context context, String appId, IRTCVideoEventHandler handler,
                                          Object eglContext, JSONObject parameters) {
        // A second call here destroys the live engine, its rooms included, and builds a new one,
        // while the SDK hands back the engine that already exists.
        if (instance != null) {
            destroyRTCVideo();
        }
        instance = new RTCVideo(appId, handler, parameters);
        return instance;
    }

    public static void destroyRTCVideo() {
        if (instance == null) {
            return;
        }
        for (RTCRoom room : instance.rooms) {
            room.destroy();
        }
        instance.destroyed = true;
        instance = null;
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    public static String getErrorDescription(int code) {
        String description = ERRORS.get(code);
        return description != null ? description : "Unknown error: " + code;
    }

    public RTCRoom createRTCRoom(String roomId) {
        RTCRoom room = new RTCRoom(roomId);
        rooms.add(room);
        return room;
    }

    public void startVideoCapture() {
        videoCapturing = true;
    }

    public void stopVideoCapture() {
        videoCapturing = false;
    }

    public void startAudioCapture() {
        audioCapturing = true;
    }

    public void stopAudioCapture() {
        audioCapturing = false;
    }

    public int setLocalVideoCanvas(StreamIndex index, VideoCanvas canvas) {
        localCanvases.put(index, canvas);
        return 0;
    }

    public int setRemoteVideoCanvas(String uid, StreamIndex index, VideoCanvas canvas) {
        remoteCanvases.put(uid + "/" + index, canvas);
        return 0;
    }

    public void setLocalVideoSink(StreamIndex index, IVideoSink sink, int requiredFormat) {
        localSinks.put(index, sink);
    }

    public void setRemoteVideoSink(RemoteStreamKey key, IVideoSink sink, int requiredFormat) {
        remoteSinks.put(key.getRoomId() + "/" + key.getUserId() + "/" + key.getStreamIndex(), sink);
    }

    public int setLocalVideoMirrorType(MirrorType type) {
        mirrorType = type;
        return 0;
    }

    public int setDefaultAudioRoute(AudioRoute route) {
        if (route == AudioRoute.AUDIO_ROUTE_DEFAULT) {
            return -1;
        }
        defaultAudioRoute = route;
        return 0;
    }

    public void switchCamera(CameraId cameraId) {
        camera = cameraId;
    }

    public void setAudioProfile(AudioProfileType type) {
        settings.put("audioProfile", type);
    }

    public void setAudioScenario(AudioScenarioType type) {
        settings.put("audioScenario", type);
    }

    public void setCaptureVolume(StreamIndex index, int volume) {
        settings.put("captureVolume/" + index, volume);
    }

    public void setPlaybackVolume(int volume) {
        settings.put("playbackVolume", volume);
    }

    public void setRemoteAudioPlaybackVolume(String roomId, String uid, int volume) {
        settings.put("playbackVolume/" + roomId + "/" + uid, volume);
    }

    public int setVideoEncoderConfig(VideoEncoderConfig[] configs) {
        settings.put("videoEncoderConfig", configs);
        return 0;
    }

    public int setVideoCaptureConfig(VideoCaptureConfig config) {
        settings.put("videoCaptureConfig", config);
        return 0;
    }

    public int setPublishFallbackOption(PublishFallbackOption option) {
        settings.put("publishFallbackOption", option);
        return 0;
    }

    public int setSubscribeFallbackOption(SubscribeFallbackOptions option) {
        settings.put("subscribeFallbackOption", option);
        return 0;
    }

    public void enableAudioPropertiesReport(AudioPropertiesConfig config) {
        settings.put("audioPropertiesReport", config);
    }

    public void setEarMonitorMode(EarMonitorMode mode) {
        settings.put("earMonitorMode", mode);
    }

    public void setEarMonitorVolume(int volume) {
        settings.put("earMonitorVolume", volume);
    }

    public int setRemoteUserPriority(String roomId, String uid, RemoteUserPriority priority) {
        settings.put("priority/" + roomId + "/" + uid, priority);
        return 0;
    }

    public int setEncryptInfo(int aesType, String key) {
        settings.put("encryptInfo", aesType + ":" + key);
        return 0;
    }

    public void setRuntimeParameters(JSONObject params) {
        settings.put("runtimeParameters", params);
    }

    public void setBusinessId(String businessId) {
        settings.put("businessId", businessId);
    }

    /**
     * The token is not checked and login succeeds at once, on the caller's thread, with error code
     * 0 and 0 elapsed; the SDK checks it with its server and answers later.
     */
    public void login(String token, String uid) {
        loginUid = uid;
        if (handler != null) {
            handler.onLoginResult(uid, 0, 0);
        }
    }

    public void updateLoginToken(String token) {
        settings.put("loginToken", token);
    }

    public void logout() {
        loginUid = null;
        if (handler != null) {
            handler.onLogout();
        }
    }

    /**
     * The signature is dropped; only the url is kept.
     */
    public void setServerParams(String signature, String url) {
        settings.put("serverParams", url);
    }

    /**
     * No online-status callback follows in this stub, unlike the SDK.
     */
    public void getPeerOnlineStatus(String peerUserId) {
    }

    public long sendServerMessage(String message) {
        return nextMessageId++;
    }

    public long sendServerBinaryMessage(byte[] message) {
        return nextMessageId++;
    }

    public long sendUserMessageOutsideRoom(String uid, String message, MessageConfig config) {
        return nextMessageId++;
    }

    public long sendUserBinaryMessageOutsideRoom(String uid, byte[] message, MessageConfig config) {
        return nextMessageId++;
    }

    /**
     * Nothing is sent in this stub, so no receiver hears of it.
     */
    public int sendStreamSyncInfo(byte[] data, StreamSycnInfoConfig config) {
        return data.length;
    }

    public int sendSEIMessage(StreamIndex index, byte[] message, int repeatCount) {
        return message.length;
    }

    public int feedback(List<ProblemFeedback> problems, String problemDesc) {
        return 0;
    }

    /** Recognition starts at once: the handler hears onSuccess. */
    public void startASR(RTCASRConfig config, IRTCASREngineEventHandler handler) {
        asrConfig = config;
        asrHandler = handler;
        // onSuccess runs before startASR returns, on the caller's thread, and no recognition
        // result ever follows.
        handler.onSuccess();
    }

    public void stopASR() {
        asrConfig = null;
        asrHandler = null;
    }

    /**
     * No file is written; only the directory is kept, and the return is always 0.
     */
    public int startFileRecording(StreamIndex index, RecordingConfig config, RecordingType type) {
        recordingDir = config.dirPath;
        return 0;
    }

    public void stopFileRecording(StreamIndex index) {
        recordingDir = null;
    }

    public IAudioMixingManager getAudioMixingManager() {
        return audioMixingManager;
    }
}
