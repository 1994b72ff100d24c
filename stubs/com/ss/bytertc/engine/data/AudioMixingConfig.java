// Stand-in for the RTC engine SDK's AudioMixingConfig (the engine is not in this build).
package com.ss.bytertc.engine.data;

public class AudioMixingConfig {
    public AudioMixingType type;
    public int playCount;

    public AudioMixingConfig(AudioMixingType type, int playCount) {
        this.type = type;
        this.playCount = playCount;
    }
}
