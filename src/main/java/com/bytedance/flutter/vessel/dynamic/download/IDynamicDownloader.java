package com.bytedance.flutter.vessel.dynamic.download;

import com.ss.android.socialbase.downloader.depend.AbsDownloadListener;

/**
 * Customize bundle download interface. The interface does not care about the state of
 * the bundle, it just downloads.
 */
public interface IDynamicDownloader {


    /**
     * download bundle
     *
     */
    void downloadBundle(DynamicDownloadModel downloadModel);



    /**
     * Saves a fixed-name archive, and the listener receives the downloader's callbacks directly.
     */
    void downloadQRApp(String url, AbsDownloadListener downloadListener);


    /**
     * Downloads a package file named after the package name and version code.
     */
    void downloadQRApp(String downloadUrl, String packageName, int versionCode, AbsDownloadListener downloadListener);


}
