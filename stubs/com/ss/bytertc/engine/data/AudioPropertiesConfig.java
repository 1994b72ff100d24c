// Stand-in for the RTC engine SDK's AudioPropertiesConfig (the engine is not in this build).
package com.ss.bytertc.engine.data;

public class AudioPropertiesConfig {
    /** Milliseconds between two reports; 0 or less switches the reports off. */
    public int interval;

    public AudioPropertiesConfig(int interval) {
        this.interval = interval;
    }
}
