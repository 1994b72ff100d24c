package com.bytedance.flutter.vessel.dynamic.download;

/**
 * the download notifier call in download task thread(!!! can't use UI !!!!!!)
 */
public interface IDynamicDownloadNotifier {


    /**
     * notify the download is start
     */
    void onStart();


    /**
     * notify the download is on progress
     *
     * @param dynamicDownloadInfo the progress
     */
    void onProgress(DynamicDownloadInfo dynamicDownloadInfo);


    /**
     * notify the download is success
     *
     * @param dynamicDownloadInfo the download info
     */
    void onSuccess(DynamicDownloadInfo dynamicDownloadInfo);


    /**
     * notify the download is fail
     *
     * @param dynamicDownloadInfo the download error info
     */
    void onFail(DynamicDownloadInfo dynamicDownloadInfo);
}
