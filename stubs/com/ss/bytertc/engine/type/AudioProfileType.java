// Stand-in for the RTC engine SDK's AudioProfileType (the engine is not in this build).
package com.ss.bytertc.engine.type;

public enum AudioProfileType {
    AUDIO_PROFILE_DEFAULT(0), AUDIO_PROFILE_FLUENT(1), AUDIO_PROFILE_STANDARD(2), AUDIO_PROFILE_HD(3), AUDIO_PROFILE_STANDARD_STEREO(4), AUDIO_PROFILE_HD_MONO(5);

    private final int value;

    AudioProfileType(int value) {
        this.value = value;
    }

    /** The constant with the given value; the first one for an unknown value. */
    public static AudioProfileType fromId(int id) {
        for (AudioProfileType item : values()) {
            if (item.value == id) {
                return item;
            }
        }
        return values()[0];
    }
}
