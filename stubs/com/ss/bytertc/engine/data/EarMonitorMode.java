// Stand-in for the RTC engine SDK's EarMonitorMode (the engine is not in this build).
package com.ss.bytertc.engine.data;

public enum EarMonitorMode {
    EAR_MONITOR_MODE_OFF(0), EAR_MONITOR_MODE_ON(1);

    private final int value;

    EarMonitorMode(int value) {
        this.value = value;
    }

    /** The constant with the given value; the first one for an unknown value. */
    public static EarMonitorMode fromId(int id) {
        for (EarMonitorMode item : values()) {
            if (item.value == id) {
                return item;
            }
        }
        return values()[0];
    }
}
