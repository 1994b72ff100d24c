package com.ss.android.update;

/**
 * Download progress in bytes, filled by UpdateInfo.fillProgress.
 */
class ProgressInfo {
    int downloaded;
    int total;
}
