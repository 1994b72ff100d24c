// Stand-in for the RTC engine SDK's PauseResumeControlMediaType (the engine is not in this build).
package com.ss.bytertc.engine.type;

public enum PauseResumeControlMediaType {
    RTC_PAUSE_RESUME_CONTROL_MEDIA_TYPE_AUDIO(0), RTC_PAUSE_RESUME_CONTROL_MEDIA_TYPE_VIDEO(1), RTC_PAUSE_RESUME_CONTROL_MEDIA_TYPE_AUDIO_AND_VIDEO(2);

    private final int value;

    PauseResumeControlMediaType(int value) {
        this.value = value;
    }

    /** The constant with the given value; the first one for an unknown value. */
    public static PauseResumeControlMediaType fromId(int id) {
        for (PauseResumeControlMediaType item : values()) {
            if (item.value == id) {
                return item;
            }
        }
        return values()[0];
    }
}
