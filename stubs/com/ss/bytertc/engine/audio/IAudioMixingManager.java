// Stand-in for the RTC engine SDK's IAudioMixingManager (the engine is not in this build).
package com.ss.bytertc.engine.audio;

import com.ss.bytertc.engine.data.AudioMixingConfig;
import com.ss.bytertc.engine.data.AudioMixingType;

import java.util.HashMap;
import java.util.Map;

/** Keeps each mixing id's file, state, position and volume; plays nothing. */
public class IAudioMixingManager {
    /** One mixing: loaded, playing or paused. */
    public static class Mixing {
        public String filePath;
        public boolean playing;
        public boolean paused;
        public int position;
        public int volume = 100;
        public AudioMixingType volumeType;
        public AudioMixingConfig config;
    }

    public final Map<Integer, Mixing> mixings = new HashMap<>();

    public void preloadAudioMixing(int id, String filePath) {
        Mixing mixing = new Mixing();
        mixing.filePath = filePath;
        mixings.put(id, mixing);
    }

    public void startAudioMixing(int id, String filePath, AudioMixingConfig config) {
        Mixing mixing = mixings.get(id);
        if (mixing == null || !filePath.equals(mixing.filePath)) {
            preloadAudioMixing(id, filePath);
            mixing = mixings.get(id);
        }
        mixing.config = config;
        mixing.playing = true;
        mixing.paused = false;
    }

    public void stopAudioMixing(int id) {
        Mixing mixing = mixings.get(id);
        if (mixing != null) {
            mixing.playing = false;
            mixing.paused = false;
            mixing.position = 0;
        }
    }

    public void unloadAudioMixing(int id) {
        mixings.remove(id);
    }

    public void pauseAudioMixing(int id) {
        Mixing mixing = mixings.get(id);
        if (mixing != null && mixing.playing) {
            mixing.paused = true;
        }
    }

    public void resumeAudioMixing(int id) {
        Mixing mixing = mixings.get(id);
        if (mixing != null && mixing.playing) {
            mixing.paused = false;
        }
    }

    public void setAudioMixingPosition(int id, int position) {
        Mixing mixing = mixings.get(id);
        if (mixing != null) {
            mixing.position = position;
        }
    }

    public void setAudioMixingVolume(int id, int volume, AudioMixingType type) {
        Mixing mixing = mixings.get(id);
        if (mixing != null) {
            mixing.volume = volume;
            mixing.volumeType = type;
        }
    }

    /** Milliseconds; nothing is decoded, so 0 for a known id and -1 for an unknown one. */
    public int getAudioMixingDuration(int id) {
        return mixings.containsKey(id) ? 0 : -1;
    }

    /** Milliseconds; -1 when the id is not playing. */
    public int getAudioMixingCurrentPosition(int id) {
        // Here the position changes only through setAudioMixingPosition or a stop and never with
        // playback time, unlike the SDK, where it advances while the mixing plays.
        Mixing mixing = mixings.get(id);
        return mixing != null && mixing.playing ? mixing.position : -1;
    }
}
