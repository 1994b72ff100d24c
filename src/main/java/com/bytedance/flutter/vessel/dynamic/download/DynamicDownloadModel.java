package com.bytedance.flutter.vessel.dynamic.download;

import java.util.List;

/**
 * Immutable holder for one bundle download request, passed to IDynamicDownloader.downloadBundle.
 */
public class DynamicDownloadModel {


    /**
     * the bundle download url
     */
    public final String downloadUrl;

    /**
     * the download bundle dir absolute path
     */
    public final String downloadDirPath;

    /**
     * the download file name
     */
    public final String downloadFileName;

    /**
     * the bundle is only download on wifi
     */
    public final boolean isWifiOnly;


    /**
     * the bundle download backup url list
     */
    public final List<String> downloadBackupUrlList;


    /**
     * the bundle download notifier
     */
    public final IDynamicDownloadNotifier downloadNotifier;


    public DynamicDownloadModel(String downloadUrl, String downloadFileName, String downloadDirPath, boolean isWifiOnly,
                                List<String> downloadBackupUrlList, IDynamicDownloadNotifier downloadNotifier) {
        this.downloadUrl = downloadUrl;
        this.downloadFileName = downloadFileName;
        this.downloadDirPath = downloadDirPath;
        this.isWifiOnly = isWifiOnly;
        // The list is stored by reference, so later changes made by the caller are seen by the
        // download.
        this.downloadBackupUrlList = downloadBackupUrlList;
        // Its callbacks run on the download thread, not the UI thread.
        this.downloadNotifier = downloadNotifier;
    }
}
