package com.ss.android.update;

/**
 * The app update service: asks the update server whether a newer version exists, shows the update
 * dialog, records the user's choice and downloads and installs the new APK.
 */
public interface UpdateService {
    int STATUS_ERROR = -1;
    int STATUS_NO_UPDATE = 0;
    int STATUS_HAS_UPDATE = 1;

    void checkUpdate(int versionCode, int channel, OnUpdateStatusChangedListener listener, boolean isAuto);

    void checkUpdate(int versionCode, int channel, StringResolver callback, boolean isAuto);

    void removeUpdateStatusListener(OnUpdateStatusChangedListener listener);

    void showUpdateDialogScene(boolean isAuto);

    void clickUpdateButton(boolean isAuto);

    void clickCloseButton(boolean isAuto);

    void startDownload();

    void cancelDownload();

    String getDownloadingUrl();

    boolean isForceUpdate();

    String getUpdateTitle();

    String getWhatsNew();
}
