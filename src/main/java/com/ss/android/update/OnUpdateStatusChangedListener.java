package com.ss.android.update;

/**
 * Receives the update service's check status (UpdateService.STATUS_*) and download events.
 */
public interface OnUpdateStatusChangedListener {
    void onPrepare(boolean isAuto);

    void onUpdateStatusChanged(int status);

    void updateProgress(int downloaded, int total, boolean isAuto);

    void downloadResult(boolean success, boolean isAuto);

    void saveDownloadInfo(int total, String etag, boolean isAuto);
}
