// Stand-in for the RTC engine SDK's MirrorType (the engine is not in this build).
package com.ss.bytertc.engine.data;

public enum MirrorType {
    MIRROR_TYPE_NONE(0), MIRROR_TYPE_RENDER(1), MIRROR_TYPE_RENDER_AND_ENCODER(3);

    private final int value;

    MirrorType(int value) {
        this.value = value;
    }

    /** The constant with the given value; the first one for an unknown value. */
    public static MirrorType fromId(int id) {
        for (MirrorType item : values()) {
            if (item.value == id) {
                return item;
            }
        }
        return values()[0];
    }
}
