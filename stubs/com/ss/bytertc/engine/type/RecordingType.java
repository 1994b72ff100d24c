// Stand-in for the RTC engine SDK's RecordingType (the engine is not in this build).
package com.ss.bytertc.engine.type;

public enum RecordingType {
    RECORD_AUDIO_ONLY(0), RECORD_VIDEO_ONLY(1), RECORD_VIDEO_AND_AUDIO(2);

    private final int value;

    RecordingType(int value) {
        this.value = value;
    }

    /** The constant with the given value; the first one for an unknown value. */
    public static RecordingType fromId(int id) {
        for (RecordingType item : values()) {
            if (item.value == id) {
                return item;
            }
        }
        return values()[0];
    }
}
