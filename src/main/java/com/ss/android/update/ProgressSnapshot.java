package com.ss.android.update;

/**
 * Download progress in bytes, filled by UpdateInfo.readProgress.
 */
class ProgressSnapshot {
    int current;
    int total;
}
