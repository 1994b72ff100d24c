// Stand-in for the RTC engine SDK's CameraId (the engine is not in this build).
package com.ss.bytertc.engine.data;

public enum CameraId {
    CAMERA_ID_FRONT(0), CAMERA_ID_BACK(1), CAMERA_ID_EXTERNAL(2);

    private final int value;

    CameraId(int value) {
        this.value = value;
    }

    /** The constant with the given value; the first one for an unknown value. */
    public static CameraId fromId(int id) {
        for (CameraId item : values()) {
            if (item.value == id) {
                return item;
            }
        }
        return values()[0];
    }
}
