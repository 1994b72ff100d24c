// Stand-in for the RTC engine SDK's AudioScenarioType (the engine is not in this build).
package com.ss.bytertc.engine.type;

public enum AudioScenarioType {
    AUDIO_SCENARIO_MUSIC(0), AUDIO_SCENARIO_HIGHQUALITY_COMMUNICATION(1), AUDIO_SCENARIO_COMMUNICATION(2), AUDIO_SCENARIO_MEDIA(3), AUDIO_SCENARIO_GAME_STREAMING(4);

    private final int value;

    AudioScenarioType(int value) {
        this.value = value;
    }

    /** The constant with the given value; the first one for an unknown value. */
    public static AudioScenarioType fromId(int id) {
        for (AudioScenarioType item : values()) {
            if (item.value == id) {
                return item;
            }
        }
        return values()[0];
    }
}
