// Stand-in for the RTC engine SDK's StreamIndex (the engine is not in this build).
package com.ss.bytertc.engine.data;

public enum StreamIndex {
    STREAM_INDEX_MAIN(0), STREAM_INDEX_SCREEN(1);

    private final int value;

    StreamIndex(int value) {
        this.value = value;
    }

    /** The constant with the given value; the first one for an unknown value. */
    public static StreamIndex fromId(int id) {
        for (StreamIndex item : values()) {
            if (item.value == id) {
                return item;
            }
        }
        return values()[0];
    }
}
