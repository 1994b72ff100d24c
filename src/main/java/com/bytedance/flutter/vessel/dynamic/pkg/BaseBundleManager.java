/*
 * Defines the skeleton for managing bundles of type E. Subclasses supply a verifier, an installer
 * and a downloader, plus the logic for picking and installing bundles, and init() runs the startup
 * sequence. That sequence is: the beginning hook, the three factories, setting a static flag,
 * loading local bundle info, installing the best candidate, then the ending hook. The flag is
 * static, so once any instance finishes init, a later init on another instance returns at once and
 * leaves that instance's helper fields null.
 */
package com.bytedance.flutter.vessel.dynamic.pkg;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public abstract class BaseBundleManager<E> {
    public static ChangeQuickRedirect changeQuickRedirect;

    protected IBundleVerifier<E> mVerifier;
    protected IBundleInstaller<E> mInstaller;
    protected IBundleDownloader<E> mDownloader;

    /**
     * Shared by every subclass and instance. It is set before loadLocalBundleInfo, so an init call
     * made again from there returns early.
     */
    private static volatile boolean sInited = false;

    public abstract IBundleVerifier<E> initVerifier() throws IllegalAccessException, InstantiationException;

    public abstract IBundleInstaller<E> initInstaller() throws IllegalAccessException, InstantiationException;

    public abstract IBundleDownloader<E> initDownloader() throws IllegalAccessException, InstantiationException;

    public void customInitAtBeginning() {
    }

    public void customInitAtEnding() {
    }

    /**
     * 初始化最基本的三个接口实例之后，用来加载本地的数据
     */
    public abstract void loadLocalBundleInfo();


    public abstract E getInstalledBundle();


    /**
     * If any init* factory throws, sInited stays false, so a later call runs the whole sequence
     * again from customInitAtBeginning.
     */
    public final void init() throws InstantiationException, IllegalAccessException {
        // When the PatchProxy dispatch reports the call as supported, the method body is skipped
        // entirely.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22918).isSupported) {
            return;
        }
        if (sInited) {
            return;
        }

        customInitAtBeginning();//自定义初始化操作

        mVerifier = initVerifier();
        mInstaller = initInstaller();
        mDownloader = initDownloader();

        sInited = true;

        // Reached only on the first completed init. The best candidate is then installed with
        // runImmediately and renameBundleToApk both true.
        loadLocalBundleInfo();

        // 找出最合适的候选包进行installBundleIfNeed
        installBundleIfNeed(true, true, findBestCandidate());

        customInitAtEnding();//自定义操作
    }


    public abstract void updateOriginalBundle(E bundle);


    public abstract boolean hasPendingBundle();



    public abstract boolean checkIfBundleBaseVersionFileExist(E bundle, int unitId);


    /**
     * These getters return null until init has built the helpers on this same instance.
     */
    public IBundleDownloader<E> getDownloader() {
        return mDownloader;
    }

    public IBundleInstaller<E> getInstaller() {
        return mInstaller;
    }

    public IBundleVerifier<E> getVerifier() {
        return mVerifier;
    }

    public abstract E findBestCandidate();


    public abstract boolean isBundleNeedDownload(E bundle, int unitId);


    public abstract void onNewBundleDownload(E bundle, int unitId);


    public abstract void installMockBundle(int unitId);


    public abstract void rollbackBundleIfNeed(E bundle, boolean shouldDelete);

    public abstract E getOriginalBaseBundle();

    /**
     * 安装
     */
    public abstract void installBundleIfNeed(boolean runImmediately, boolean renameBundleToApk, E bundle);
    /**
     * Overload that also takes the unit id; the three-argument form has no unit id.
     */
    public abstract void installBundleIfNeed(boolean runImmediately, boolean renameBundleToApk, E bundle, int unitId);

    public abstract String getInstalledBundleResPathByUnitId(int unitId);

    public abstract String getInstalledBundleCodePathByUnitId(int unitId);

    public abstract E getMockBundle();
}
