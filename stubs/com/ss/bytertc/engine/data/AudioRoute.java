// Stand-in for the RTC engine SDK's AudioRoute (the engine is not in this build).
package com.ss.bytertc.engine.data;

public enum AudioRoute {
    AUDIO_ROUTE_DEFAULT(-1), AUDIO_ROUTE_HEADSET(1), AUDIO_ROUTE_EARPIECE(2), AUDIO_ROUTE_SPEAKERPHONE(3), AUDIO_ROUTE_HEADSET_BLUETOOTH(4), AUDIO_ROUTE_HEADSET_USB(5);

    private final int value;

    AudioRoute(int value) {
        this.value = value;
    }

    /** The constant with the given value; the first one for an unknown value. */
    public static AudioRoute fromId(int id) {
        for (AudioRoute item : values()) {
            if (item.value == id) {
                return item;
            }
        }
        return values()[0];
    }
}
