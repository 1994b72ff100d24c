/*
 * Keeps one installed bundle record, a list of pending ones and one original record for
 * deferred-component updates, each set in its own private SharedPreferences store and read back as
 * JSON strings. loadLocalBundleInfo rebuilds the fields from those stores and drops records whose
 * config or files fail the checks. findBestCandidate then prunes stale records and picks the
 * newest valid pending bundle, or else the installed one. New downloads enter through
 * onNewBundleDownload and go on to installBundleIfNeed, whose installer callback marks a bundle
 * installed, pending-installed or failed. The download, install, rollback and original-update
 * paths end in syncSp, which rewrites all three stores from the fields; in test mode a single mock
 * bundle from external storage stands in for the installed one.
 */
package com.bytedance.flutter.vessel.dynamic.bdc;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.bytedance.flutter.vessel.dynamic.DefManager;
import com.bytedance.flutter.vessel.dynamic.DynamicMode;
import com.bytedance.flutter.vessel.dynamic.VesselDynamic;
import com.bytedance.flutter.vessel.dynamic.bdc.bundle.Bundle;
import com.bytedance.flutter.vessel.dynamic.bdc.bundle.BundleInfo;
import com.bytedance.flutter.vessel.dynamic.log.DynamicLogger;
import com.bytedance.flutter.vessel.dynamic.pkg.BaseBundleManager;
import com.bytedance.flutter.vessel.dynamic.pkg.IBundleDownloader;
import com.bytedance.flutter.vessel.dynamic.pkg.IBundleInstaller;
import com.bytedance.flutter.vessel.dynamic.pkg.IBundleVerifier;
import com.bytedance.flutter.vessel.dynamic.util.FileUtils;
import com.bytedance.flutter.vessel.dynamic.util.SpHelper;
import com.bytedance.flutter.vessel.dynamic.util.Version;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DefaultBdcBundleManager extends BaseBundleManager<BundleInfo> {
    private static final String TAG = "vessel-" + DefaultBdcBundleManager.class.getSimpleName();

    /**
     * Three separate private preference files, one per record category; syncSp clears and rewrites
     * each file as a whole.
     */
    private static final String BUNDLE_INSTALLED_CONFIG = "bdc_bundle_installed_config";
    private static final String BUNDLE_PENDING_CONFIG = "bdc_bundle_pending_config";
    private static final String BUNDLE_ORIGINAL_CONFIG = "bdc_bundle_original_config";

    private SharedPreferences mInstalledBundlePreferences;
    private SharedPreferences mPendingBundlePreferences;
    private SharedPreferences mOriginalBundlePreferences;

    /**
     * At most one installed record is allowed: loadLocalBundleInfo throws when its store holds
     * more than one entry, and syncSp writes back at most one.
     */
    private BundleInfo mInstalledBundleInfo = null;
    /**
     * Falls back to BundleInfo.createFakeBundleInfoForBaseVersion when no stored original passes
     * checkLocalBundle; updateOriginalBundle compares its id with -1.
     */
    private BundleInfo mOriginalBundleInfo = null;
    /**
     * Copy-on-write list: each loop iterates a snapshot, so install callbacks on other threads can
     * add, remove or clear entries while a loop is running.
     */
    private final List<BundleInfo> mPendingBundleInfo = new CopyOnWriteArrayList<>();

    /**
     * Set only by handleLocalTestBundle; when it is set in test mode, findBestCandidate returns
     * null, and the path getters and installMockBundle(int) use this record instead of the
     * installed one.
     */
    private BundleInfo mMockInstalledBundleInfo = null;

    public DefaultBdcBundleManager() throws IllegalAccessException, InstantiationException {
    }

    @Override
    public void customInitAtBeginning() {
        // Base initialization runs first, then the three preference files are opened;
        // loadLocalBundleInfo and syncSp read and write these fields, so this must run before
        // either of them.
        super.customInitAtBeginning();

        mInstalledBundlePreferences = VesselDynamic.getContext().
                getSharedPreferences(BUNDLE_INSTALLED_CONFIG, Context.MODE_PRIVATE);
        mPendingBundlePreferences = VesselDynamic.getContext().
                getSharedPreferences(BUNDLE_PENDING_CONFIG, Context.MODE_PRIVATE);
        mOriginalBundlePreferences = VesselDynamic.getContext().
                getSharedPreferences(BUNDLE_ORIGINAL_CONFIG, Context.MODE_PRIVATE);
    }

    @Override
    public void customInitAtEnding() {
        // syncSp clears each store before writing, so afterwards the stores hold exactly the
        // records currently in the fields.
        syncSp();
    }

    @Override
    public IBundleVerifier<BundleInfo> initVerifier() throws IllegalAccessException, InstantiationException {
        // The verifier, installer and downloader are all built by DefManager for DeferredComponent
        // mode.
        return DefManager.generateBundleVerifier(DynamicMode.DeferredComponent);
    }

    @Override
    public IBundleInstaller<BundleInfo> initInstaller() throws IllegalAccessException, InstantiationException {
        return DefManager.generateBundleInstaller(DynamicMode.DeferredComponent);
    }

    @Override
    public IBundleDownloader<BundleInfo> initDownloader() throws IllegalAccessException, InstantiationException {
        return DefManager.generateBundleDownloader(DynamicMode.DeferredComponent);
    }

    /**
     * Loads the single mock bundle for test mode and reports whether that worked; any failure,
     * thrown exceptions included, returns false, so loadLocalBundleInfo falls through to the
     * stored records.
     */
    private boolean handleLocalTestBundle() {
        try {
            DynamicLogger.d(TAG, "Test Mode: using local test patch instead.");
            // 先获取mock_info,进行校验,根据mock_info进行patch解析.
            String path =
                    "mounted".equals(Environment.getExternalStorageState())
                            || !Environment.isExternalStorageRemovable() ? Environment
                            .getExternalStorageDirectory().getPath() : null;
            // The storage root is used when external storage is mounted or is not removable;
            // otherwise path is null and this check stops the method.
            if (TextUtils.isEmpty(path)) {
                DynamicLogger.d(TAG, "Test Mode: Can't get available external storage path.");
                return false;
            }
            // For example, with root /sdcard and package com.example.app, the file read is
            // /sdcard/bdc-test/com.example.app/patch/mock_info.json.
            File mockInfoFile =
                    new File(
                            String.format(
                                    "%s/bdc-test/%s/patch/mock_info.json",
                                    path,
                                    VesselDynamic.getContext().getPackageName()));
            if (!mockInfoFile.exists()) {
                DynamicLogger.d(TAG, "Test Mode: Mock info file not exist.");
                return false;
            }
            byte[] bytes = FileUtils.getByteArray(mockInfoFile.getPath());
            // The bytes are decoded with the platform default charset and must form a JSON array;
            // fromMockLocalInfo also receives the storage root.
            JSONArray mockInfo = new JSONArray(new String(bytes));
            final List<BundleInfo> mockBundles = BundleInfo.fromMockLocalInfo(mockInfo, path);
            if (mockBundles == null || mockBundles.isEmpty()) {
                DynamicLogger.d(TAG, "Test Mode: Mock info empty");
                return false;
            }
            // 目前只处理一个
            if (mockBundles.size() > 1) {
                DynamicLogger.d(TAG, "Test Mode: Only support 1 mock info now.");
                return false;
            }
            // The installed record is cleared, so getInstalledBundle returns null while the mock
            // is in use.
            mMockInstalledBundleInfo = mockBundles.get(0);
            mInstalledBundleInfo = null;
            return true;
        } catch (Exception e) {
            DynamicLogger.e(TAG, "handleLocalTestBundle exception:", e);
            return false;
        }
    }

    @Override
    public void loadLocalBundleInfo() {
        // Any exception lands in the outer catch and leaves the stores after it unread, which also
        // skips the fallback original record at the end.
        try {
            // Check for test config
            if (VesselDynamic.isTestModeEnable() && handleLocalTestBundle()) {
                // A loaded mock replaces all stored state: pending and original records are not
                // read, so mOriginalBundleInfo stays null in this case.
                return;
            }

            Map<String, ?> pref = mInstalledBundlePreferences.getAll();
            if (!pref.isEmpty()) {
                // More than one installed entry counts as corrupt; the throw ends loading through
                // the outer catch.
                if (pref.size() > 1) {
                    throw new Exception("Illegal state, installed bundles > 1");
                }
                for (Map.Entry<String, ?> entry : pref.entrySet()) {
                    // only string values hold a serialized bundle info
                    if (entry.getValue() instanceof String) {
                        BundleInfo bInfo =
                                BundleInfo.fromJson(new JSONObject((String) entry.getValue()));
                        // A record that fails checkLocalBundle is deleted from disk and left out
                        // of the field, so the next syncSp also drops it from the store.
                        if (bInfo != null && checkLocalBundle(bInfo, bInfo.getBaseBundleId())) {
                            mInstalledBundleInfo = bInfo;
                        } else {
                            deleteLocalBundle(bInfo, 1);
                        }
                    }
                }
            }

            Map<String, ?> allPendingBundles = mPendingBundlePreferences.getAll();
            if (!allPendingBundles.isEmpty()) {
                for (Map.Entry<String, ?> entry : allPendingBundles.entrySet()) {
                    // only string values hold a serialized bundle info
                    if (entry.getValue() instanceof String) {
                        try {
                            // A malformed pending entry is only logged, so one bad entry does not
                            // stop the others from loading.
                            BundleInfo p = BundleInfo.fromJson(new JSONObject((String) entry.getValue()));
                            // Every pending record that passes is kept; the choice among them is
                            // made later in findBestCandidate.
                            if (p != null && checkLocalBundle(p, p.getBaseBundleId())) {
                                mPendingBundleInfo.add(p);
                            } else {
                                deleteLocalBundle(p, p.getBaseBundleId());
                            }
                        } catch (JSONException e) {
                            DynamicLogger.e(TAG, "loadLocalBundleInfo json parse exception: ", e);
                        }
                    }
                }
            }

            Map<String, ?> allOriginalBundles = mOriginalBundlePreferences.getAll();
            if (!allOriginalBundles.isEmpty()) {
                for (Map.Entry<String, ?> entry : allOriginalBundles.entrySet()) {
                    // only string values hold a serialized bundle info
                    if (entry.getValue() instanceof String) {
                        try {
                            BundleInfo bInfo = BundleInfo.fromJson(new JSONObject((String) entry.getValue()));
                            // An original record that fails the checks is not passed to
                            // deleteLocalBundle here; if several pass, whichever the map yields
                            // last wins.
                            if (bInfo != null && checkLocalBundle(bInfo, bInfo.getBaseBundleId())) {
                                mOriginalBundleInfo = bInfo;
                            }
                        } catch (JSONException e) {
                            DynamicLogger.e(TAG, "loadLocalBundleInfo json parse exception: ", e);
                        }
                    }
                }
            }

            if (mOriginalBundleInfo == null) {
                // With no valid stored original, a placeholder for the base version is used, so
                // mOriginalBundleInfo is non-null after a load that completes.
                mOriginalBundleInfo = BundleInfo.createFakeBundleInfoForBaseVersion();
            }
        } catch (Exception e) {
            DynamicLogger.e(TAG, "loadLocalBundleInfo exception:", e);
        }
    }

    /**
     * Checks a record against disk: its config must verify and it must not be offline, then the
     * test depends on state. Example: a record in state 2 passes only if the downloader finds its
     * files downloaded and valid; a state other than 100, 101 or 2 always fails, and
     * deleteLocalBundle does nothing for it either.
     */
    private boolean checkLocalBundle(BundleInfo bundleInfo, int partId) {
        if (bundleInfo == null) {
            return false;
        }

        // 检查BundleConfig是否合法
        if (!mVerifier.verifyBundleConfig(bundleInfo) || bundleInfo.getIsOffline()) {
            DynamicLogger.d(TAG, "Delete illegal local bundle:" + bundleInfo);
            deleteLocalBundle(bundleInfo, partId);
            return false;
        }

        switch (bundleInfo.getState()) {
            // installed states
            case 100:
            case 101:
                return mInstaller.isBundleFileValid(bundleInfo, partId, false);
            // downloaded state
            case 2:
                return mDownloader.isBundleDownloadAndValid(bundleInfo, partId);
            default:
                return false;
        }
    }

    /**
     * Routes deletion by state: downloaded records go to the downloader and installed ones to the
     * installer; null or any other state does nothing.
     */
    private void deleteLocalBundle(BundleInfo bundleInfo, int partId) {
        if (bundleInfo != null) {
            switch (bundleInfo.getState()) {
                case 2:
                    mDownloader.deleteBundle(bundleInfo, partId);
                    break;
                case 100:
                case 101:
                    mInstaller.deleteBundle(bundleInfo, partId);
                    break;
            }
        }
    }

    /**
     * Chooses the bundle to use next and deletes records that no longer qualify along the way;
     * returns the newest valid pending bundle if there is one, otherwise the installed record,
     * which may be null.
     */
    @Override
    public BundleInfo findBestCandidate() {
        // 测试用包只支持单补丁
        if (mMockInstalledBundleInfo != null && VesselDynamic.isTestModeEnable()) {
            // In test mode with a mock, no candidate is offered and no stored record is touched.
            return null;
        }
        // 检查已安装包
        if (mInstalledBundleInfo != null) {
            // The installed record survives only if its base version code matches the running
            // app's, it is not offline, its config verifies and its files are valid.
            boolean verified = (mInstalledBundleInfo.getBaseVersionCode() == Version.getBaseVersionCode(mInstalledBundleInfo.isOfficialVersionCode())) && !mInstalledBundleInfo.getIsOffline() && mVerifier.verifyBundleConfig(mInstalledBundleInfo) && mInstaller.isBundleFileValid(mInstalledBundleInfo, mInstalledBundleInfo.getBaseBundleId(), false);
            if (!verified) {
                deleteLocalBundle(mInstalledBundleInfo, mInstalledBundleInfo.getBaseBundleId());
                mInstalledBundleInfo = null;
            }
        }

        // 检查等待安装包
        BundleInfo newestBundle = null;
        if (mPendingBundleInfo.size() > 0) {
            // Each pending record must match the base version code, be newer than the installed
            // record, verify its config, have valid files when in state 2 or 101, and be newer
            // than the best candidate so far. Example with A<B<C by compareTo and pending order
            // [A, C, B]: A becomes best; C beats it, so A is deleted; B is not newer than C, so B
            // is deleted; C is returned.
            for (BundleInfo pendingBundle : mPendingBundleInfo) {
                // verify for base version code
                // 检查版本号，清理无用补丁
                final boolean verified = (pendingBundle.getBaseVersionCode() == Version.getBaseVersionCode(pendingBundle.isOfficialVersionCode())) && (mInstalledBundleInfo == null || mInstalledBundleInfo.compareTo(pendingBundle) < 0) && mVerifier.verifyBundleConfig(pendingBundle) && (pendingBundle.getState() != 2 || mDownloader.isBundleDownloadAndValid(pendingBundle, pendingBundle.getBaseBundleId())) && (pendingBundle.getState() != 101 || mInstaller.isBundleFileValid(pendingBundle, pendingBundle.getBaseBundleId(), false)) && (newestBundle == null || newestBundle.compareTo(pendingBundle) < 0);
                if (!verified) {
                    deleteLocalBundle(pendingBundle, pendingBundle.getBaseBundleId());
                    continue;
                }
                // A newer candidate replaces the previous one.
                if (newestBundle != null) {
                    deleteLocalBundle(newestBundle, pendingBundle.getBaseBundleId());
                }
                newestBundle = pendingBundle;
            }
        }

        if (newestBundle != null) {
            // Delete not-the-newest bundle info
            if (mPendingBundleInfo.size() > 1) {
                // The list is trimmed to the winner in memory only; the stores keep the old
                // entries until the next syncSp.
                mPendingBundleInfo.clear();
                mPendingBundleInfo.add(newestBundle);
            }
            return newestBundle;
        }

        // 已安装成了最新补丁的话，等待队列清空，后续真正做替换
        mPendingBundleInfo.clear();
        // No pending candidate survived and the list has been emptied, so the installed record,
        // possibly null, is the answer.
        return mInstalledBundleInfo;
    }

    @Override
    public boolean isBundleNeedDownload(BundleInfo bundleInfo, int partId) {
        // Decides whether a part has to be fetched. Example: the base part is not needed when the
        // installed record or any pending record compares equal or newer; a sub part of a
        // state-100 bundle whose unit is in state 2 is not needed; a sub part of a bundle in any
        // other state always is.
        if (bundleInfo.getIsOffline()) {
            return false;
        }
        final int baseBundleId = bundleInfo.getBaseBundleId();

        // when original bundle the first base bundle
        if (bundleInfo.isOriginalBundle() && partId == baseBundleId) {
            return false;
        }

        // base bundle do not need download if new
        if (partId == baseBundleId) {
            // Has been installed
            if (mInstalledBundleInfo != null && !mInstalledBundleInfo.getIsOffline() && mInstalledBundleInfo.compareTo(bundleInfo) >= 0) {
                return false;
            }

            // Already download before
            for (BundleInfo bdcBundleInfo : mPendingBundleInfo) {
                if (bdcBundleInfo.compareTo(bundleInfo) >= 0) {
                    return false;
                }
            }
        } else if (bundleInfo.getState() == 100) {
            // getBundleByPartId has to find the part here, since its state is read straight away.
            Bundle subUnit = bundleInfo.getBundleByPartId(partId);
            int subState = subUnit.getState();
            return subState != 100 && subState != 2;
        }
        return true;
    }

    @Override
    public boolean checkIfBundleBaseVersionFileExist(BundleInfo bundleConfig, int partId) {
        // The base part always counts as present; other parts are checked by the global bundle
        // manager's installer with the last flag set to true, unlike the false passed elsewhere in
        // this class.
        return partId == bundleConfig.getBaseBundleId() || VesselDynamic.getBundleManager().getInstaller().isBundleFileValid(bundleConfig, partId, true);
    }

    @Override
    public void installMockBundle(int baseBundleId) {
        // Reinstalls one part of the mock bundle: that part's installed files are deleted first,
        // then installBundleIfNeed runs with force set and with the downloaded flag set only for
        // the base part.
        if (VesselDynamic.isTestModeEnable() && mMockInstalledBundleInfo != null) {
            if (mMockInstalledBundleInfo.isOriginalBundle() && baseBundleId == mMockInstalledBundleInfo.getBaseBundleId()) {
                DynamicLogger.d(TAG, "Skip original bundle's base unit");
                return;
            }
            final boolean isBase = baseBundleId == mMockInstalledBundleInfo.getBaseBundleId();
            mInstaller.deleteBundle(mMockInstalledBundleInfo, baseBundleId);
            installBundleIfNeed(isBase, true, mMockInstalledBundleInfo, baseBundleId);
        }
    }

    @Override
    public void onNewBundleDownload(BundleInfo bundleInfo, int partId) {
        // A downloaded base part joins the pending list; a sub part is installed only when its
        // bundle is in state 100, otherwise the call logs and returns without persisting anything.
        if (partId == bundleInfo.getBaseBundleId()) {
            mPendingBundleInfo.add(bundleInfo);
        } else if (bundleInfo.getState() != 100) {
            DynamicLogger.e(TAG, String.format("Base bundle(%s) is not installed when " +
                    "we want to install sub bundle(%d)", bundleInfo, partId));
            return;
        }
        // Persisting before the install keeps the new pending record stored even if the install
        // fails; passing downloaded=false means this call does not wait for the installer
        // callback.
        syncSp();
        installBundleIfNeed(false, false, bundleInfo, partId);
    }

    @Override
    public String getInstalledBundleCodePathByUnitId(int partId) {
        // Requires mInstaller to be a DefaultBdcBundleInstaller, or the cast throws
        // ClassCastException; a missing file yields an empty string, while the resource getter
        // below yields null.
        File libFile;
        if (VesselDynamic.isTestModeEnable() && mMockInstalledBundleInfo != null) {
            libFile = ((DefaultBdcBundleInstaller) mInstaller).getOutputLibFile(mMockInstalledBundleInfo, partId);
        } else {
            libFile = ((DefaultBdcBundleInstaller) mInstaller).getOutputLibFile(mInstalledBundleInfo, partId);
        }
        if (libFile != null && libFile.exists()) {
            return libFile.getAbsolutePath();
        }
        return "";
    }

    @Override
    public String getInstalledBundleResPathByUnitId(int partId) {
        // Uses the same choice as the code path getter: the mock record in test mode, otherwise
        // the installed record.
        File resDir;
        if (VesselDynamic.isTestModeEnable() && mMockInstalledBundleInfo != null) {
            resDir = ((DefaultBdcBundleInstaller) mInstaller).getOutputResourceDir(mMockInstalledBundleInfo, partId);
        } else {
            resDir = ((DefaultBdcBundleInstaller) mInstaller).getOutputResourceDir(mInstalledBundleInfo, partId);
        }
        if (resDir != null && resDir.exists()) {
            return resDir.getAbsolutePath();
        }
        return null;
    }

    /**
     * Rewrites all three stores from the fields through SpHelper, clearing each store before
     * writing so that removed records disappear; synchronized on this manager so that install
     * callbacks and calling threads do not interleave their rewrites.
     */
    private synchronized void syncSp() {
        SpHelper helper = new SpHelper(mInstalledBundlePreferences);
        helper.clear();
        if (mInstalledBundleInfo != null) {
            helper.put(mInstalledBundleInfo.generateBundleInfoName(), mInstalledBundleInfo);
        }

        helper = new SpHelper(mPendingBundlePreferences);
        helper.clear();
        if (mPendingBundleInfo != null && mPendingBundleInfo.size() > 0) {
            for (BundleInfo bundle : mPendingBundleInfo) {
                helper.put(bundle.generateBundleInfoName(), bundle);
            }
        }

        helper = new SpHelper(mOriginalBundlePreferences);
        helper.clear();
        if (mOriginalBundleInfo != null) {
            helper.put(mOriginalBundleInfo.generateBundleInfoName(), mOriginalBundleInfo);
        }
    }

    @Override
    public BundleInfo getInstalledBundle() {
        return mInstalledBundleInfo;
    }

    @Override
    public BundleInfo getMockBundle() {
        return mMockInstalledBundleInfo;
    }

    @Override
    public BundleInfo getOriginalBaseBundle() {
        return mOriginalBundleInfo;
    }

    @Override
    public boolean hasPendingBundle() {
        return !mPendingBundleInfo.isEmpty();
    }

    @Override
    public void updateOriginalBundle(BundleInfo updatedBundleInfo) {
        // Skips a null update, and skips a non-original bundle unless the current original's id is
        // -1; since && binds tighter than ||, a non-null original bundle is always accepted.
        if (updatedBundleInfo == null || !updatedBundleInfo.isOriginalBundle() && mOriginalBundleInfo.getId() != -1) {
            DynamicLogger.d(TAG, "Skip update original bundle.");
            return;
        }

        mOriginalBundleInfo = updatedBundleInfo;
        DynamicLogger.d(TAG, "updateOriginalBundle: " + mOriginalBundleInfo);
        syncSp();
    }

    @Override
    public void rollbackBundleIfNeed(BundleInfo bundleInfo, boolean shouldDelB) {
        // Acts only for an offline bundle or when shouldDelB is set. Removal from pending goes by
        // equality and the downloaded files are deleted; the installed record is marked offline
        // only when it is this very object, because the test uses ==.
        if (bundleInfo.getIsOffline() || shouldDelB) {
            DynamicLogger.d(TAG, "rollbackBundle: " + bundleInfo);
            // 1. disable bundle which downloaded but not installed successfully.
            // 2. disable bundle which installed
            mPendingBundleInfo.remove(bundleInfo);
            mDownloader.deleteBundle(bundleInfo, bundleInfo.getBaseBundleId());
            if (mInstalledBundleInfo == bundleInfo) {
                mInstalledBundleInfo.markOffline();
            }
            syncSp();
        }
    }

    @Override
    public void installBundleIfNeed(boolean downloaded, boolean forceInstall, BundleInfo newBInfo) {
        // Shorthand that installs the bundle's base part.
        if (newBInfo != null) {
            installBundleIfNeed(downloaded, forceInstall, newBInfo, newBInfo.getBaseBundleId());
        }
    }

    /**
     * Blocks the calling thread until the installer callback has run.
     */
    private void installMockBundle(BundleInfo mockBundleInfo, int baseBundleId) {
        // The caller holds lock while starting the install: a callback on another thread blocks on
        // the same monitor until wait releases it, and a callback on the calling thread re-enters
        // it. Checking the flag in a loop also covers spurious wakeups.
        try {
            final Object lock = new Object();
            final boolean[] installFinished = {false};
            synchronized (lock) {
                Bundle baseUnit = mockBundleInfo.getBundleByPartId(baseBundleId);
                DynamicLogger.d(TAG, "Test Mode: Prepare to install mock bundle:" + baseUnit.generateBundleName());
                mInstaller.installMockBundlesFromEntity(mockBundleInfo, baseBundleId, installSuccess -> {
                    synchronized (lock) {
                        try {
                            // Base and sub parts get the same state change and the same cleanup on
                            // failure; only the log message differs.
                            if (baseBundleId == mockBundleInfo.getBaseBundleId()) {
                                if (installSuccess) {
                                    baseUnit.updateInstallSuccessState();
                                    DynamicLogger.d(TAG, "Test Mode: Downloaded->Installed: " + mockBundleInfo.generateBundleInfoName());
                                } else {
                                    baseUnit.updateInstallFailedState();
                                    mInstaller.deleteBundle(mockBundleInfo, baseBundleId);
                                    DynamicLogger.d(TAG, "Test Mode: Downloaded->Install Failed " + mockBundleInfo.generateBundleInfoName());
                                }
                            } else {
                                // Sub bundle
                                if (installSuccess) {
                                    baseUnit.updateInstallSuccessState();
                                    DynamicLogger.d(TAG, "Test Mode: Sub bundle Downloaded->Install success: " + baseUnit.generateBundleName());
                                } else {
                                    baseUnit.updateInstallFailedState();
                                    mInstaller.deleteBundle(mockBundleInfo, baseBundleId);
                                    DynamicLogger.d(TAG, "Test Mode: Sub bundle Downloaded->Install Failed: " + baseUnit.generateBundleName());
                                }
                            }
                        } catch (Exception e) {
                            DynamicLogger.e(TAG, "Test Mode: installMockBundle error:", e);
                        } finally {
                            // Persisting runs even when the callback throws, and so does the
                            // notify; the mark covers a callback that ran before the wait.
                            installFinished[0] = true;
                            lock.notifyAll();
                            // Persists the updated unit state while still holding lock; here the
                            // downloaded files are left in place.
                            syncSp();
                        }
                    }
                });
                while (!installFinished[0]) {
                    lock.wait();
                }
            }
        } catch (Exception e) {
            DynamicLogger.e(TAG, "Test Mode: installMockBundle exception:", e);
        }

    }

    @Override
    public void installBundleIfNeed(boolean downloaded, boolean forceInstall, BundleInfo newBInfo, int baseBundleId) {
        // Checks run in this order: a mock bundle in test mode, a no-op for the base part of the
        // live installed bundle, a force shortcut for a bundle already in state 101, and then a
        // real install through the installer callback.
        if (newBInfo == null) {
            return;
        }

        if (newBInfo.getIsLocalTestBundleInfo() && VesselDynamic.isTestModeEnable()) {
            installMockBundle(newBInfo, baseBundleId);
            return;
        }

        // Installed a same package or downloaded just now.
        if (newBInfo.compareTo(mInstalledBundleInfo) == 0 && !mInstalledBundleInfo.getIsOffline() && baseBundleId == newBInfo.getBaseBundleId()) {
            return;
        }

        // The force shortcut needs state 101, the base part, forceInstall, and either a bundle
        // newer than the installed one or an installed one that is offline. It swaps records
        // without calling the installer: the old installed files are deleted, the new record
        // becomes installed and pending is emptied, and the outer finally persists this.
        try {
            // force install switches to the new bundle directly.
            if (newBInfo.getState() == 101 && (newBInfo.compareTo(mInstalledBundleInfo) > 0 || mInstalledBundleInfo.getIsOffline()) && baseBundleId == newBInfo.getBaseBundleId() && forceInstall) {
                if (mInstalledBundleInfo != null) {
                    mInstaller.deleteBundle(mInstalledBundleInfo, newBInfo.getBaseBundleId());
                }
                mInstalledBundleInfo = newBInfo;
                mInstalledBundleInfo.getBaseBundle().updateInstallSuccessState();
                mPendingBundleInfo.clear();
                DynamicLogger.d(TAG, "Prepare pending installed bundle:" + mInstalledBundleInfo);
                return;
            }

            // Otherwise install the downloaded bundle now
            final Object lock = new Object();
            // Waiting happens only when downloaded is true; otherwise the caller returns once the
            // install has started, and the callback, whenever it runs, updates the fields and
            // persists on its own.
            final boolean[] installFinished = {false};
            synchronized (lock) {
                Bundle baseUnit = newBInfo.getBundleByPartId(baseBundleId);
                DynamicLogger.d(TAG, "Prepare to install downloaded bundle:" + baseUnit.generateBundleName());
                mInstaller.installBundlesFromEntity(newBInfo, baseBundleId, installSuccess -> {
                    synchronized (lock) {
                        try {
                            // Base part results: success with force replaces the installed record
                            // and empties pending; success without force leaves the record in
                            // pending with a pending-success state; failure deletes the installed
                            // files and drops the record from pending.
                            if (baseBundleId == newBInfo.getBaseBundleId()) {
                                if (installSuccess) {
                                    if (forceInstall) {
                                        baseUnit.updateInstallSuccessState();
                                        // We should also removed old bundle path.
                                        if (mInstalledBundleInfo != null) {
                                            mInstaller.deleteBundle(mInstalledBundleInfo, baseBundleId);
                                        }
                                        mInstalledBundleInfo = newBInfo;
                                        mPendingBundleInfo.clear();
                                        DynamicLogger.d(TAG, "Downloaded->Installed: " + mInstalledBundleInfo.generateBundleInfoName());
                                    } else {
                                        baseUnit.updateInstallSuccessPendingState();
                                        DynamicLogger.d(TAG, "Downloaded->Pending " + newBInfo.generateBundleInfoName());
                                    }
                                } else {
                                    baseUnit.updateInstallFailedState();
                                    mInstaller.deleteBundle(newBInfo, baseBundleId);
                                    mPendingBundleInfo.remove(newBInfo);
                                    DynamicLogger.d(TAG, "Downloaded->Install Failed " + newBInfo.generateBundleInfoName());
                                }
                            } else {
                                // Sub bundle
                                if (installSuccess) {
                                    baseUnit.updateInstallSuccessState();
                                    DynamicLogger.d(TAG, "Sub bundle Downloaded->Install success: " + baseUnit.generateBundleName());
                                } else {
                                    baseUnit.updateInstallFailedState();
                                    mInstaller.deleteBundle(newBInfo, baseBundleId);
                                    DynamicLogger.d(TAG, "Sub bundle Downloaded->Install Failed: " + baseUnit.generateBundleName());
                                }
                            }
                            // delete dir regardless install success or failed
                            mDownloader.deleteBundle(newBInfo, baseBundleId);
                        } catch (Exception e) {
                            DynamicLogger.e(TAG, "installBundlesFromEntity error:", e);
                        } finally {
                            // Marked even after an error, so that a callback that ran on the
                            // calling thread, before its wait, does not leave it waiting.
                            installFinished[0] = true;
                            // notifyAll is needed only when a caller is waiting; in the
                            // non-downloaded case no thread waits on lock.
                            if (downloaded) {
                                lock.notifyAll();
                            }
                            syncSp();
                        }
                    }
                });
                // Same wait loop as the mock path, guarded by downloaded so that non-downloaded
                // calls never block.
                while (downloaded && !installFinished[0]) {
                    lock.wait();
                }
            }
        } catch (Exception e) {
            DynamicLogger.e(TAG, "installBundleIfNeed exception: ", e);
        } finally {
            // Persists again on every exit from the try, the force shortcut and error paths
            // included; when the callback has already run, this repeats its write.
            syncSp();
        }
    }
}
