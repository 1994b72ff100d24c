package com.ss.android.update;

/**
 * Callback of one update check: its status (UpdateService.STATUS_*), then download progress,
 * errors and the end of the download.
 */
public interface StringResolver {
    void onUpdateStatus(int status);

    void onDownloadProgress(int current, int total, boolean isCancel);

    void onError(int code, String msg, boolean isOffline);

    void onDownloadCancel(boolean isCancel);

    void onDownloadFinish(boolean isSuccess, boolean isCancel);
}
