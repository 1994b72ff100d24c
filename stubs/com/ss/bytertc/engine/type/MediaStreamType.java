// Stand-in for the RTC engine SDK's MediaStreamType (the engine is not in this build).
package com.ss.bytertc.engine.type;

public enum MediaStreamType {
    RTC_MEDIA_STREAM_TYPE_AUDIO(1), RTC_MEDIA_STREAM_TYPE_VIDEO(2), RTC_MEDIA_STREAM_TYPE_BOTH(3);

    public final int value;

    MediaStreamType(int value) {
        this.value = value;
    }

    /** The constant with the given value; the first one for an unknown value. */
    public static MediaStreamType fromId(int id) {
        for (MediaStreamType item : values()) {
            if (item.value == id) {
                return item;
            }
        }
        return values()[0];
    }
}
