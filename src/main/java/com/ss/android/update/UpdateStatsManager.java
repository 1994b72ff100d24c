package com.ss.android.update;

/**
 * Counts the update dialog's skip and upgrade clicks and logs each.
 */
final class UpdateStatsManager {
    private static final UpdateStatsManager INSTANCE = new UpdateStatsManager();
    private int skipClicks;
    private int upgradeClicks;

    static UpdateStatsManager getInstance() {
        return INSTANCE;
    }

    synchronized void recordSkipClick() {
        skipClicks++;
        EventLogger.logEvent(2, "skip", null);
    }

    synchronized void recordUpgradeClick() {
        upgradeClicks++;
        EventLogger.logEvent(1, "upgrade", null);
    }
}
