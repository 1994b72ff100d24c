/*
 * Starts downloads through the socialbase Downloader builder, with one builder chain per call.
 * downloadBundle copies the URL, file name, Wi-Fi flag, save directory and backup URLs from a
 * DynamicDownloadModel. It also registers a listener that turns each DownloadInfo callback into a
 * DynamicDownloadInfo for the model's notifier. The two downloadQRApp variants first create or
 * clear a target directory, then pass the caller's own listener straight to the downloader. Each
 * method, and each listener callback, begins with a PatchProxy check that skips the rest of the
 * body when the result reports isSupported.
 */
package com.bytedance.flutter.vessel.dynamic.download;

import com.bytedance.common.utility.file.ContextHolder;
import com.bytedance.flutter.vessel.dynamic.VesselDynamic;
import com.bytedance.flutter.vessel.dynamic.util.PathUtils;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.ss.android.socialbase.downloader.depend.AbsDownloadListener;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.io.File;

public class DefaultDynamicDownloader implements IDynamicDownloader {
    /**
     * Static and passed, together with a per-method integer, to the PatchProxy.proxy calls below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public DefaultDynamicDownloader() {
    }

    @Override
    public void downloadBundle(final DynamicDownloadModel downloadModel) {
        // When the proxy reports isSupported, no builder is created and downloadNotifier receives
        // no callback for this model.
        if (PatchProxy.proxy(new Object[]{downloadModel}, this, changeQuickRedirect, false, 22887).isSupported) {
            return;
        }

        // The model's fields map directly onto the builder, while the retry count of 5 and the
        // mime type are fixed here and not taken from the model.
        Downloader.with(VesselDynamic.getContext())
                .url(downloadModel.downloadUrl)
                .name(downloadModel.downloadFileName)
                .onlyWifi(downloadModel.isWifiOnly)
                .savePath(downloadModel.downloadDirPath)
                .retryCount(5)
                .mimeType("mime_type_plugin")
                .backUpUrls(downloadModel.downloadBackupUrlList)
                .subThreadListener(new AbsDownloadListener() {
                    @Override
                    public void onStart(DownloadInfo downloadInfo) {
                        if (PatchProxy.proxy(new Object[]{downloadInfo}, this, changeQuickRedirect, false, 22885).isSupported) {
                            return;
                        }
                        super.onStart(downloadInfo);
                        DynamicDownloadInfo downloadInfo1 = new DynamicDownloadInfo();
                        // With a null DownloadInfo both byte counts stay at the long default of 0,
                        // so the notifier sees 0 of 0 instead of an exception.
                        if (null != downloadInfo) {
                            downloadInfo1.totalBytes = downloadInfo.getTotalBytes();
                            downloadInfo1.curBytes = downloadInfo.getCurBytes();
                        }

                        downloadModel.downloadNotifier.onStart();
                    }

                    @Override
                    public void onProgress(DownloadInfo downloadInfo) {
                        if (PatchProxy.proxy(new Object[]{downloadInfo}, this, changeQuickRedirect, false, 22882).isSupported) {
                            return;
                        }
                        super.onProgress(downloadInfo);
                        DynamicDownloadInfo downloadInfo1 = new DynamicDownloadInfo();
                        if (null != downloadInfo) {
                            downloadInfo1.totalBytes = downloadInfo.getTotalBytes();
                            downloadInfo1.curBytes = downloadInfo.getCurBytes();
                        }
                        // Each progress callback allocates a fresh DynamicDownloadInfo, so a
                        // notifier that keeps an instance does not see it changed by later
                        // progress.
                        downloadModel.downloadNotifier.onProgress(downloadInfo1);
                    }

                    @Override
                    public void onSuccessed(DownloadInfo downloadInfo) {
                        if (PatchProxy.proxy(new Object[]{downloadInfo}, this, changeQuickRedirect, false, 22883).isSupported) {
                            return;
                        }
                        super.onSuccessed(downloadInfo);
                        DynamicDownloadInfo downloadInfo1 = new DynamicDownloadInfo();
                        if (null != downloadInfo) {
                            downloadInfo1.totalBytes = downloadInfo.getTotalBytes();
                            downloadInfo1.curBytes = downloadInfo.getCurBytes();
                        }

                        // The success snapshot carries the last byte counts the downloader
                        // reported.
                        downloadModel.downloadNotifier.onSuccess(downloadInfo1);

                    }

                    @Override
                    public void onFailed(DownloadInfo downloadInfo, BaseException e) {
                        if (PatchProxy.proxy(new Object[]{downloadInfo, e}, this, changeQuickRedirect, false, 22884).isSupported) {
                            return;
                        }
                        super.onFailed(downloadInfo, e);
                        DynamicDownloadInfo downloadInfo1 = new DynamicDownloadInfo();
                        if (null != downloadInfo) {
                            downloadInfo1.totalBytes = downloadInfo.getTotalBytes();
                            downloadInfo1.curBytes = downloadInfo.getCurBytes();
                        }

                        // The exception and its error code are both copied, so the notifier can
                        // act on the code without inspecting the exception type.
                        downloadInfo1.errorException = e;
                        downloadInfo1.errorCode = e.getErrorCode();
                        downloadModel.downloadNotifier.onFail(downloadInfo1);
                    }
                })
                .download();
    }

    @Override
    public void downloadQRApp(String downloadUrl, AbsDownloadListener downloadListener) {
        if (PatchProxy.proxy(new Object[]{downloadUrl, downloadListener}, this, changeQuickRedirect, false, 22886).isSupported) {
            return;
        }
        // This variant always targets the fixed folder flutter_qrcode_test under the app's
        // internal files directory.
        File downloadDir = new File(VesselDynamic.getContext().getFilesDir(), "flutter_qrcode_test");
        // A missing folder is created; an existing one is passed to ContextHolder.deleteDir, and
        // any exception there is only printed, so the download below still starts.
        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
        } else {
            try {
                ContextHolder.deleteDir(downloadDir.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Unlike downloadBundle, the file name is fixed to qrcode_test.zip, Wi-Fi is never
        // required, no backup URLs are set, and the caller's listener gets the raw DownloadInfo
        // callbacks.
        Downloader.with(VesselDynamic.getContext())
                .url(downloadUrl)
                .name("qrcode_test.zip")
                .onlyWifi(false)
                .savePath(downloadDir.getAbsolutePath())
                .retryCount(5)
                .mimeType("mime_type_plugin")
                .subThreadListener(downloadListener)
                .download();
    }

    @Override
    public void downloadQRApp(String downloadUrl, String packageName, int versionCode, AbsDownloadListener downloadListener) {
        // versionCode is boxed into an Integer because the proxy takes its arguments as an Object
        // array.
        if (PatchProxy.proxy(new Object[]{downloadUrl, packageName, new Integer(versionCode), downloadListener}, this, changeQuickRedirect, false, 22888).isSupported) {
            return;
        }
        // Same create-or-clear step as the other variant, but on the directory that
        // PathUtils.getDownloadDirPath returns.
        File downloadDir = new File(PathUtils.getDownloadDirPath());
        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
        } else {
            try {
                ContextHolder.deleteDir(downloadDir.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The saved file name comes from PathUtils.getPackageFileName, so it is derived from both
        // packageName and versionCode.
        Downloader.with(VesselDynamic.getContext())
                .url(downloadUrl)
                .name(PathUtils.getPackageFileName(packageName, versionCode))
                .onlyWifi(false)
                .savePath(downloadDir.getAbsolutePath())
                .retryCount(5)
                .mimeType("mime_type_plugin")
                .subThreadListener(downloadListener)
                .download();
    }
}
