// Stand-in for the RTC engine SDK's AudioMixingType (the engine is not in this build).
package com.ss.bytertc.engine.data;

public enum AudioMixingType {
    AUDIO_MIXING_TYPE_PLAYOUT(0), AUDIO_MIXING_TYPE_PUBLISH(1), AUDIO_MIXING_TYPE_PLAYOUT_AND_PUBLISH(2);

    private final int value;

    AudioMixingType(int value) {
        this.value = value;
    }

    /** The constant with the given value; the first one for an unknown value. */
    public static AudioMixingType fromId(int id) {
        for (AudioMixingType item : values()) {
            if (item.value == id) {
                return item;
            }
        }
        return values()[0];
    }
}
