/*
 * A single shared instance whose synchronized methods pass each dialog click to EventLogger one at
 * a time, with a number, a name and a null third argument.
 */
package com.ss.android.update;

/**
 * Logs the update dialog's skip and upgrade clicks.
 */
final class UpdateStatsManager {
    private static final UpdateStatsManager INSTANCE = new UpdateStatsManager();

    static UpdateStatsManager getInstance() {
        return INSTANCE;
    }

    synchronized void recordSkipClick() {
        EventLogger.logEvent(2, "skip", null);
    }

    synchronized void recordUpgradeClick() {
        EventLogger.logEvent(1, "upgrade", null);
    }
}
