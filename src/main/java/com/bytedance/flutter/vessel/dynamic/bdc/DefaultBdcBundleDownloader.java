/*
 * Downloads, locates, checks and deletes the package files for each part of a BundleInfo, keyed by
 * unit id, under files/.bundle_download/<bundle info name>/<unit id>. downloadBundle optionally
 * asks the bundle manager whether a download is needed, clears old files, then hands the part to
 * downloadSinglePkg. That method picks the bundle url and md5 when the base version file exists,
 * otherwise the total-product ones, and passes them to DynamicDownloadManager with a notifier. The
 * notifier checks the finished file's md5, moves the Bundle through its download states, reports
 * events through PluginReportManager and, on success, tells the bundle manager. All of it reads
 * the bundle manager, context and adapter from VesselDynamic, so init must have run.
 */
package com.bytedance.flutter.vessel.dynamic.bdc;

import android.text.TextUtils;

import com.bytedance.common.utility.file.Hooks;
import com.bytedance.common.utility.ScanViewHelper;
import com.bytedance.flutter.vessel.dynamic.VesselDynamic;
import com.bytedance.flutter.vessel.dynamic.bdc.bundle.Bundle;
import com.bytedance.flutter.vessel.dynamic.bdc.bundle.BundleInfo;
import com.bytedance.flutter.vessel.dynamic.download.DynamicDownloadInfo;
import com.bytedance.flutter.vessel.dynamic.download.DynamicDownloadManager;
import com.bytedance.flutter.vessel.dynamic.download.DynamicDownloadModel;
import com.bytedance.flutter.vessel.dynamic.download.IDynamicDownloadNotifier;
import com.bytedance.flutter.vessel.dynamic.log.DynamicLogger;
import com.bytedance.flutter.vessel.dynamic.pkg.IBundleDownloader;
import com.bytedance.flutter.vessel.dynamic.reporter.PluginReportManager;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.io.File;

public class DefaultBdcBundleDownloader implements IBundleDownloader<BundleInfo> {
    private static final String TAG = "vessel-" + DefaultBdcBundleManager.class.getSimpleName();

    public static final String BUNDLE_DOWNLOAD_DIR = ".bundle_download";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * With checkNeedDownload true and the manager saying no download is needed, it reports event
     * 12002 for that part and stops. Otherwise old files are removed before the new download
     * starts, and results arrive through the notifier callbacks.
     */
    @Override
    public void downloadBundle(BundleInfo bundleInfo, int unitId, boolean checkNeedDownload) {
        if (PatchProxy.proxy(new Object[]{bundleInfo, unitId, new Byte(checkNeedDownload ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 22746).isSupported) {
            return;
        }

        if (checkNeedDownload && !VesselDynamic.getBundleManager().isBundleNeedDownload(bundleInfo, unitId)) {
            PluginReportManager.getInstance().notifyPluginEvent(12002, bundleInfo.getBundleByPartId(unitId));
            return;
        }

        // For the base unit this wipes the whole BundleInfo directory (see deleteBundle).
        deleteBundle(bundleInfo, unitId);

        downloadSinglePkg(bundleInfo.getBundleByPartId(unitId));
    }

    /**
     * Returns true only when the unit directory and the package file exist and, if an expected md5
     * is set, the file's md5 equals it. An empty expected md5 skips the hash check. On success it
     * also marks the bundle as download-succeeded, so the check changes bundle state.
     */
    @Override
    public boolean isBundleDownloadAndValid(BundleInfo bundleInfo, int unitId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bundleInfo, unitId}, this, changeQuickRedirect, false, 22748);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }

        String downloadPath = getBundleDownloadDirPath(bundleInfo, unitId);
        File downloadDir = new File(downloadPath);

        if (!Hooks.exists(downloadDir.getAbsolutePath())) {
            return false;
        }

        Bundle bundle = bundleInfo.getBundleByPartId(unitId);
        File downloadFile = new File(getBundleDownloadFilePath(bundleInfo, unitId));

        if (!Hooks.exists(downloadFile.getAbsolutePath())) {
            return false;
        }

        boolean baseProductExist = VesselDynamic.getBundleManager().checkIfBundleBaseVersionFileExist(bundleInfo, unitId);
        // Same choice as downloadSinglePkg, so the hash is compared against whichever package was
        // actually fetched.
        String expectMd5 = baseProductExist ? bundle.getMd5() : bundle.getTotalProductMd5();
        if (!TextUtils.isEmpty(expectMd5)) {
            String fileMd5 = ScanViewHelper.fileMd5(downloadFile);
            boolean md5Equal = !TextUtils.isEmpty(fileMd5) && fileMd5.equals(expectMd5);
            if (!md5Equal) {
                return false;
            }
        }

        bundle.updateDownloadSucceedState();

        return true;
    }

    /**
     * Needs the context that VesselDynamic.init stores.
     */
    private File getDownloadDir() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22747);
        if (proxyResult.isSupported) {
            return (File) proxyResult.result;
        }

        return new File(VesselDynamic.getContext().getFilesDir(), BUNDLE_DOWNLOAD_DIR);
    }

    private File getBundleInfoDownloadDir(BundleInfo bundleInfo) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bundleInfo}, this, changeQuickRedirect, false, 22742);
        if (proxyResult.isSupported) {
            return (File) proxyResult.result;
        }

        return new File(getDownloadDir(), bundleInfo.generateBundleInfoName());
    }

    @Override
    public String getBundleDownloadDirPath(BundleInfo bundleInfo, int unitId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bundleInfo, unitId}, this, changeQuickRedirect, false, 22749);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        return new File(getBundleInfoDownloadDir(bundleInfo), String.valueOf(unitId)).getAbsolutePath();
    }

    /**
     * For a local test BundleInfo in test mode, the returned path is the url string itself. That
     * is the bundle url for the base unit when its base version file exists, otherwise the
     * total-product url. Every other case gives <unit dir>/<generated bundle name>, the same name
     * and directory that downloadSinglePkg passes to the download model, so onSuccess finds the
     * file there.
     */
    @Override
    public String getBundleDownloadFilePath(BundleInfo bundleInfo, int unitId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bundleInfo, unitId}, this, changeQuickRedirect, false, 22745);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        if (bundleInfo.getIsLocalTestBundleInfo() && VesselDynamic.isTestModeEnable()) {
            if (bundleInfo.getBaseBundleId() == unitId && VesselDynamic.getBundleManager().checkIfBundleBaseVersionFileExist(bundleInfo, unitId)) {
                return bundleInfo.getBundleByPartId(unitId).getBundleUrl();
            } else {
                return bundleInfo.getBundleByPartId(unitId).getTotalProductUrl();
            }
        }

        return new File(getBundleDownloadDirPath(bundleInfo, unitId), bundleInfo.getBundleByPartId(unitId).generateBundleName()).getAbsolutePath();
    }

    /**
     * Deleting the base unit removes the whole BundleInfo directory, including every other unit's
     * files. Any other unit removes only its own directory.
     */
    @Override
    public void deleteBundle(BundleInfo bundleInfo, int unitId) {
        if (PatchProxy.proxy(new Object[]{bundleInfo, unitId}, this, changeQuickRedirect, false, 22750).isSupported) {
            return;
        }
        if (unitId == bundleInfo.getBaseBundleId()) {
            Hooks.delete(getBundleInfoDownloadDir(bundleInfo).getAbsolutePath());
        } else {
            Hooks.delete(getBundleDownloadDirPath(bundleInfo, unitId));
        }
    }

    private void reportDownloadStart(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 22743).isSupported) {
            return;
        }
        PluginReportManager.getInstance().notifyPluginEvent(10000, bundle);
    }

    /**
     * A non-base bundle is fetched only while its host BundleInfo is in state 3 or 100; otherwise
     * event 12003 is reported. An empty url reports 12004. Exceptions from building or submitting
     * the model are reported as 12005 instead of being thrown.
     */
    private void downloadSinglePkg(final Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 22751).isSupported) {
            return;
        }
        final BundleInfo hostInfo = bundle.getBundleInfo();

        if (!bundle.isBaseBundle() && hostInfo.getState() != 3 && hostInfo.getState() != 100) {
            DynamicLogger.e(TAG, "Sub bundle without base bundle is useless, abort:" + hostInfo);
            PluginReportManager.getInstance().notifyPluginEvent(12003, bundle);
            return;
        }
        boolean baseProductExist = VesselDynamic.getBundleManager().checkIfBundleBaseVersionFileExist(hostInfo, bundle.getBundleId());
        // Example: with the base version file present, url and md5 come from getBundleUrl and
        // getMd5. Without it, they come from getTotalProductUrl and getTotalProductMd5.
        String url = baseProductExist ? bundle.getBundleUrl() : bundle.getTotalProductUrl();
        String md5 = baseProductExist ? bundle.getMd5() : bundle.getTotalProductMd5();

        DynamicLogger.d(TAG, String.format("downloadSinglePkg(baseProductExist:%s, url:%s, md5:%s)", baseProductExist, url, md5));
        if (TextUtils.isEmpty(url)) {
            DynamicLogger.e(TAG, "Sub bundle without url:" + bundle.generateBundleName());
            PluginReportManager.getInstance().notifyPluginEvent(12004, bundle);
            return;
        }

        // Final copy so the anonymous notifier can capture it.
        final String expectMd5 = md5;
        IDynamicDownloadNotifier notifier = new IDynamicDownloadNotifier() {
            // Set in onStart and used in onSuccess to report the download duration in
            // milliseconds.
            private long startTime;

            @Override
            public void onProgress(DynamicDownloadInfo downloadInfo) {
                if (PatchProxy.proxy(new Object[]{downloadInfo}, this, changeQuickRedirect, false, 22741).isSupported) {
                    return;
                }
                // Switches to downloading only once a total size is known and the state is not
                // already 1, so repeated progress callbacks do not re-set it.
                if (downloadInfo.totalBytes != 0 && bundle.getState() != 1) {
                    bundle.updateBundleStateDownloading();
                }
            }

            @Override
            public void onStart() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22739).isSupported) {
                    return;
                }
                this.startTime = System.currentTimeMillis();
                reportDownloadStart(bundle);
            }

            @Override
            public void onSuccess(DynamicDownloadInfo downloadInfo) {
                if (PatchProxy.proxy(new Object[]{downloadInfo}, this, changeQuickRedirect, false, 22740).isSupported) {
                    return;
                }
                DynamicLogger.d(TAG, "download onSuccess: " + bundle.generateBundleName());
                File file = new File(getBundleDownloadFilePath(bundle.getBundleInfo(), bundle.getBundleId()));
                String realMd5 = ScanViewHelper.fileMd5(file);
                // An empty or null computed md5 counts as a mismatch. Because equals is used, an
                // empty expected md5 can never match here.
                boolean md5Equal = !TextUtils.isEmpty(realMd5) && realMd5.equals(expectMd5);

                if (md5Equal) {
                    PluginReportManager.getInstance().notifyPluginDownloadSuccessEvent(11000, bundle, System.currentTimeMillis() - startTime);
                    bundle.updateDownloadSucceedState();
                    VesselDynamic.getBundleManager().onNewBundleDownload(hostInfo, bundle.getBundleId());
                } else {
                    DynamicLogger.d(TAG, String.format("Md5 not match(download: %s, bundle: %s), %s", realMd5, expectMd5, bundle));
                    PluginReportManager.getInstance().notifyPluginDownloadErrorEvent(12001, -1, bundle, null);
                    PluginReportManager.getInstance().notifyPluginDownloadErrorEvent(12000, -1, bundle, null);

                    deleteBundle(hostInfo, bundle.getBundleId());
                    bundle.updateDownloadFailedState();

                    VesselDynamic.getAdapter().getErrorInfoNotifier().onErrorInfo("Check md5 fail：" + bundle.generateBundleName() + "|" + hostInfo.getVersion());
                    bundle.updateVerifyFailedState();
                }
            }

            @Override
            public void onFail(DynamicDownloadInfo downloadInfo) {
                if (PatchProxy.proxy(new Object[]{downloadInfo}, this, changeQuickRedirect, false, 22738).isSupported) {
                    return;
                }
                // Reports 12000 with the downloader's error code and exception, deletes the
                // partial files and marks the bundle failed before notifying the adapter.
                DynamicLogger.d(TAG, "download onFail : " + bundle.generateBundleName() + " " + downloadInfo.errorCode, downloadInfo.errorException);
                PluginReportManager.getInstance().notifyPluginDownloadErrorEvent(12000, downloadInfo.errorCode, bundle, downloadInfo.errorException);
                deleteBundle(hostInfo, bundle.getBundleId());
                bundle.updateDownloadFailedState();

                VesselDynamic.getAdapter().getErrorInfoNotifier().onErrorInfo("download fail：" + bundle.generateBundleName() + "|" + bundle.getBundleInfo().getVersion());
            }
        };

        try {
            // The download uses the BundleInfo's wifi-only flag, with the file name and directory
            // that getBundleDownloadFilePath later reads from.
            DynamicDownloadModel model = new DynamicDownloadModel(url, bundle.generateBundleName(),
                    getBundleDownloadDirPath(hostInfo, bundle.getBundleId()), bundle.getBundleInfo().getIsWifiOnly(), null, notifier);

            DynamicDownloadManager.getInstance()
                    .download(model);
        } catch (Exception e) {
            PluginReportManager.getInstance().notifyPluginDownloadErrorEvent(12005, -1, bundle, e);
        }
    }
}
