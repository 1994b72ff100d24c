/*
 * Static conversions that hold no state and work in two directions. The to* methods read a
 * TypeBox, or a raw codec value, and build engine config objects. The convert overloads copy
 * selected fields of an engine report into a fresh HashMap for the event channels. Enum-like
 * values go through the fromId of each engine type, and nested objects such as HumanOrientation
 * reuse the simpler converters.
 */
package com.quatetix.rtc2;

import com.ss.bytertc.engine.RTCStream;
import com.ss.bytertc.engine.VideoEncoderConfig;
import com.ss.bytertc.engine.data.AudioMixingConfig;
import com.ss.bytertc.engine.data.AudioMixingType;
import com.ss.bytertc.engine.data.AudioPropertiesConfig;
import com.ss.bytertc.engine.data.HumanOrientation;
import com.ss.bytertc.engine.data.Position;
import com.ss.bytertc.engine.data.StreamIndex;
import com.ss.bytertc.engine.data.StreamSycnInfoConfig;
import com.ss.bytertc.engine.type.AudioScenarioType;
import com.ss.bytertc.engine.type.LocalStreamStats;
import com.ss.bytertc.engine.type.MediaStreamType;
import com.ss.bytertc.engine.type.PauseResumeControlMediaType;
import com.ss.bytertc.engine.type.RTCASRConfig;
import com.ss.bytertc.engine.type.RTCRoomStats;
import com.ss.bytertc.engine.type.RemoteStreamStats;
import com.ss.bytertc.engine.video.VideoCaptureConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns the Dart side's arguments into the engine's types, and the engine's reports into maps for
 * the event channels. Numbers that name an engine constant are its value.
 */
public class MediaTypeConverter {

    /**
     * fromId maps the raw integer from Dart to the engine constant; the engine type decides what
     * happens to an unknown value.
     */
    public static AudioScenarioType toAudioScenario(int value) {
        return AudioScenarioType.fromId(value);
    }

    public static MediaStreamType toMediaStreamType(int value) {
        return MediaStreamType.fromId(value);
    }

    public static PauseResumeControlMediaType toPauseResumeType(int value) {
        return PauseResumeControlMediaType.fromId(value);
    }

    /** Elements are maps (as the codec gives them) or boxes. */
    public static List<VideoEncoderConfig> toVideoEncoderConfigs(List<?> list) {
        // A null list throws on iteration; an empty list gives an empty result.
        List<VideoEncoderConfig> configs = new ArrayList<>();
        for (Object item : list) {
            // Raw elements are wrapped in a new TypeBox; elements that are already boxes are used
            // as they are.
            TypeBox box = item instanceof TypeBox ? (TypeBox) item : new TypeBox(item);
            // Only maxBitrate has an explicit default, -1, passed as getInt's second argument;
            // width, height and frameRate use the one-argument getInt.
            configs.add(new VideoEncoderConfig(box.getInt("width"), box.getInt("height"),
                    box.getInt("frameRate"), box.getInt("maxBitrate", -1)));
        }
        return configs;
    }

    public static VideoCaptureConfig toVideoCaptureConfig(TypeBox box) {
        return new VideoCaptureConfig(box.getInt("width"), box.getInt("height"), box.getInt("frameRate"));
    }

    public static RTCASRConfig toAsrConfig(TypeBox box) {
        return new RTCASRConfig(box.getString("appId"), box.getString("uid"),
                box.getString("accessToken"), box.getString("cluster"));
    }

    public static AudioMixingConfig toAudioMixingConfig(TypeBox box) {
        // Only playCount has an explicit default here, 1; type goes through
        // AudioMixingType.fromId.
        return new AudioMixingConfig(AudioMixingType.fromId(box.getInt("type")), box.getInt("playCount", 1));
    }

    public static AudioPropertiesConfig toAudioPropertiesConfig(TypeBox box) {
        return new AudioPropertiesConfig(box.getInt("interval"));
    }

    public static StreamSycnInfoConfig toStreamSyncInfoConfig(TypeBox box) {
        return new StreamSycnInfoConfig(StreamIndex.fromId(box.getInt("streamIndex")), box.getInt("repeatCount"));
    }

    public static Position toPosition(TypeBox box) {
        // Each axis goes through toFloat, so a missing axis becomes 0.
        return new Position(toFloat(box, "x"), toFloat(box, "y"), toFloat(box, "z"));
    }

    public static HumanOrientation toOrientation(TypeBox box) {
        // Reads three nested boxes, forward, right and up, each as an x, y, z Position through
        // toPosition.
        return new HumanOrientation(toPosition(box.getBox("forward")), toPosition(box.getBox("right")),
                toPosition(box.getBox("up")));
    }

    /**
     * Only totalDuration and users are copied; the other fields of the stats do not reach the Dart
     * side.
     */
    public static Map<String, Object> convert(RTCRoomStats stats) {
        Map<String, Object> map = new HashMap<>();
        map.put("totalDuration", stats.totalDuration);
        map.put("users", stats.users);
        return map;
    }

    public static Map<String, Object> convert(RTCStream stream) {
        Map<String, Object> map = new HashMap<>();
        // The engine's userId goes out under the key uid, the same key the remote stats map uses.
        map.put("uid", stream.userId);
        map.put("roomId", stream.roomId);
        map.put("isScreen", stream.isScreen);
        map.put("hasVideo", stream.hasVideo);
        map.put("hasAudio", stream.hasAudio);
        return map;
    }

    /**
     * Only isScreen is copied into the map.
     */
    public static Map<String, Object> convert(LocalStreamStats stats) {
        Map<String, Object> map = new HashMap<>();
        map.put("isScreen", stats.isScreen);
        return map;
    }

    public static Map<String, Object> convert(RemoteStreamStats stats) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", stats.uid);
        map.put("isScreen", stats.isScreen);
        return map;
    }

    /** Dart sends whole numbers as ints and others as doubles. */
    private static float toFloat(TypeBox box, String key) {
        // getTyped with default 0 and Number.class accepts both Integer and Double, for example x
        // = 2 gives 2.0f and x = 0.5 gives 0.5f.
        return box.getTyped(key, 0, Number.class).floatValue();
    }
}
