// Stand-in for the RTC engine SDK's RecordingFileType (the engine is not in this build).
package com.ss.bytertc.engine.type;

public enum RecordingFileType {
    RECORDING_FILE_TYPE_AAC(0), RECORDING_FILE_TYPE_MP4(1);

    private final int value;

    RecordingFileType(int value) {
        this.value = value;
    }

    /** The constant with the given value; the first one for an unknown value. */
    public static RecordingFileType fromId(int id) {
        for (RecordingFileType item : values()) {
            if (item.value == id) {
                return item;
            }
        }
        return values()[0];
    }
}
