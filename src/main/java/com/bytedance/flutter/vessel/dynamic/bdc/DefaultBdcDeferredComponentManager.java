/*
 * Installs Flutter deferred components by mapping each loading unit id to a sub bundle, taken from
 * the installed bundle info or the original base bundle info. It then either loads that bundle's
 * Dart code and assets on the main thread, or downloads it and waits for a state listener.
 * installDeferredComponent does the lookup on the worker executor, and DeferredBundleListener
 * completes the request through the DeferredComponentChannel when the bundle reaches state 100 or
 * a failure state. Both paths read the shared flutterJNI and channel fields, which setJNI and
 * setDeferredComponentChannel must fill before anything reaches the engine or Dart; destroy clears
 * both.
 */
package com.bytedance.flutter.vessel.dynamic.bdc;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.common.utility.path.Hooks;
import com.bytedance.flutter.vessel.dynamic.VesselDynamic;
import com.bytedance.flutter.vessel.dynamic.bdc.bundle.Bundle;
import com.bytedance.flutter.vessel.dynamic.bdc.bundle.BundleInfo;
import com.bytedance.flutter.vessel.dynamic.log.DynamicLogger;
import com.bytedance.flutter.vessel.dynamic.reporter.PluginReportManager;

import io.flutter.FlutterInjector;
import io.flutter.Log;
import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.embedding.engine.deferredcomponents.DeferredComponentManager;
import io.flutter.embedding.engine.systemchannels.DeferredComponentChannel;

import java.io.File;

/**
 * BDC 按需加载组件的实现.
 */
public class DefaultBdcDeferredComponentManager implements DeferredComponentManager {
    private static final String TAG = "vessel-DefaultBdcDeferredComponentManager";

    /**
     * Builds a manager with no FlutterJNI and installs it in a newly built FlutterInjector, so
     * setJNI must be called later or verifyJNI rejects every load.
     */
    public static DeferredComponentManager InitDeferredComponent(Application application){
        DefaultBdcDeferredComponentManager manager = new DefaultBdcDeferredComponentManager(application,null);
        FlutterInjector.setInstance(new FlutterInjector.Builder()
                .setDeferredComponentManager(manager)
                .build());
        return manager;
    }
    /**
     * Kept only so forkInstance can pass it to the copy.
     */
    private Context context;
    private FlutterJNI flutterJNI;
    private DeferredComponentChannel channel;
    private DefaultBdcDeferredComponentManager(Context context, FlutterJNI flutterJNI) {
         init(context, flutterJNI);
    }

    private void init(Context context, FlutterJNI flutterJNI) {
        this.context = context;
        this.flutterJNI = flutterJNI;
    }
    @Override
    public void setJNI(FlutterJNI flutterJNI) {
        this.flutterJNI = flutterJNI;
    }

    /**
     * Guards every flutterJNI use; it logs and returns false instead of throwing, so a missing JNI
     * silently drops that load or asset update.
     */
    private boolean verifyJNI() {
        if (flutterJNI == null) {
            Log.e(
                    TAG,
                    "No FlutterJNI provided. `setJNI` must be called on the DeferredComponentManager"
                            + " before attempting to load dart libraries or invoking with platform"
                            + " channels.");
            return false;
        }
        return true;
    }

    /**
     * In test mode, bundles whose info is flagged as local test bundle info are not reported;
     * every other call forwards the event code to PluginReportManager.
     */
    private void reportEvent(int event, Bundle bundle) {
        if (VesselDynamic.isTestModeEnable()) {
            if (bundle.getBundleInfo().getIsLocalTestBundleInfo()) {
                return;
            }
        }
        PluginReportManager.getInstance().notifyPluginLoadSuccessEvent(event, bundle);
    }


    @Override
    public void setDeferredComponentChannel(DeferredComponentChannel channel) {
        this.channel = channel;
    }

    @Override
    public void installDeferredComponent(final int loadingUnitId, final String componentName) {
        // loadingUnit <= 1 时跳过安装
        if (loadingUnitId <= 1) {
            DynamicLogger.d(TAG, "Skip loadingUnit: " + loadingUnitId);
            return;
        }
        DynamicLogger.d(TAG, "installDeferredComponent start(" + loadingUnitId + ")");

        // 测试模式，使用模拟器走自己完整的安装流程.
        if (VesselDynamic.isTestModeEnable()) {
            DynamicLogger.d(TAG, "Test mode: mock deferred component enter!");
            // If the mock bundle info or its sub bundle for this unit is null, the method returns
            // without notifying the channel. Otherwise the listener is attached before
            // installMockBundle so the state changes that install produces reach it.
            BundleInfo mockBundleInfo = ((BundleInfo) VesselDynamic.getBundleManager().getMockBundle());
            if (mockBundleInfo != null) {
                Bundle mockDeferredBundle = mockBundleInfo.getBundleByUnitId(loadingUnitId);
                DynamicLogger.d(TAG, "Test mode: Get sub unit: " + loadingUnitId + " " + mockDeferredBundle);
                if (mockDeferredBundle != null) {
                    DynamicLogger.d(TAG, "Test mode: Start install mock deferred component");
                    mockDeferredBundle.addBundleStateListener(new DeferredBundleListener(mockDeferredBundle, loadingUnitId));
                    VesselDynamic.getBundleManager().installMockBundle(mockDeferredBundle.getBundleId());
                }
            }
            return;
        }

        // The lookup runs on the worker executor, and every FlutterJNI call is posted back to the
        // main looper, since the engine expects those calls on the main thread.
        VesselDynamic.getAdapter().getWorkerExecutor().execute(() -> {
            final Handler uiHandler = new Handler(Looper.getMainLooper());

            BundleInfo installedBundleInfo = (BundleInfo) VesselDynamic.getBundleManager().getInstalledBundle();
            // 目前只有: 新版本 && 非离线
            if (installedBundleInfo != null
                    && !installedBundleInfo.getIsOffline()
                    && installedBundleInfo.getBundleByUnitId(loadingUnitId) != null) {
                Bundle installedSubBundle = installedBundleInfo.getBundleByUnitId(loadingUnitId);
                reportEvent(30002, installedSubBundle);
                // State 100 is what getDeferredComponentInstallState reports as "installed", so
                // the code path is loaded at once; any other state starts a download and leaves
                // completion to the listener.
                if (installedSubBundle.getState() == 100) {
                    DynamicLogger.d(TAG, String.format("Load installed unit(%d) directly.(%s)",
                            loadingUnitId, VesselDynamic.getBundleManager().getInstalledBundleCodePathByUnitId(loadingUnitId)));

                    uiHandler.post(() -> {
                        if (!verifyJNI()) return;
                        flutterJNI.loadDartDeferredLibrary(loadingUnitId, new String[]{VesselDynamic.getBundleManager().getInstalledBundleCodePathByUnitId(loadingUnitId)});

                        // 兼容bdc资源加载
                        loadAssets(loadingUnitId, "");

                        // sub bundle already installed
                        reportEvent(30001, installedSubBundle);
                    });
                } else {
                    DynamicLogger.d(TAG, String.format("Load installed bundle's unit(%d) which need download.(%s)",
                            loadingUnitId, installedSubBundle));

                    // sub bundle installed, but need download
                    installedSubBundle.addBundleStateListener(new DeferredBundleListener(installedSubBundle, loadingUnitId));

                    VesselDynamic.getBundleManager().getDownloader().downloadBundle(installedBundleInfo, installedSubBundle.getBundleId(), false);
                }
                return;
            }

            BundleInfo originalBundleInfo = (BundleInfo) VesselDynamic.getBundleManager().getOriginalBaseBundle();
            if (originalBundleInfo != null && originalBundleInfo.getBundleByUnitId(loadingUnitId) != null) {
                // The code path comes from the same installed-path lookup as above; if
                // Hooks.isValidPath rejects it, control falls through to the download path.
                String originalBundleCodePath = VesselDynamic.getBundleManager().getInstalledBundleCodePathByUnitId((loadingUnitId));
                // 代码路径有效时直接加载
                if (Hooks.isValidPath(originalBundleCodePath)) {
                    Bundle originalSubBundle = originalBundleInfo.getBundleByUnitId(loadingUnitId);
                    reportEvent(30002, originalSubBundle);

                    DynamicLogger.d(TAG, String.format("Load original unit(%d) directly: %s", loadingUnitId, originalBundleCodePath));

                    uiHandler.post(() -> {
                        if (!verifyJNI()) return;
                        flutterJNI.loadDartDeferredLibrary(loadingUnitId, new String[]{originalBundleCodePath});

                        // 兼容bdc资源加载
                        loadAssets(loadingUnitId, "");

                        // sub bundle already installed
                        reportEvent(30001, originalSubBundle);
                    });
                    return;
                }
            }

            // Returns true as soon as a matching bundle's download is queued, so the server
            // request below runs only when the original info is absent or no bundle in it contains
            // the unit.
            if (tryDownloadBundleFromOriginBundleInfo(loadingUnitId)) {
                return;
            }

            DynamicLogger.d(TAG, "Original bundle info is missing, try request");
            // The retry below is queued right after this request starts; whether the original info
            // exists by the time it runs depends on the executor and on startDownload.
            VesselDynamic.getServerConfigManager().startDownload(true, true);
            // The retry is queued only once. If the original bundle info is still missing, an
            // error is logged and reported to Dart.
            VesselDynamic.getAdapter().getWorkerExecutor().execute(() -> {
                DynamicLogger.d(TAG, "After bundle info is requested, try installDeferredComponent again");
                if (tryDownloadBundleFromOriginBundleInfo(loadingUnitId)) {
                    return;
                }
                DynamicLogger.e(TAG, "Error: Original bundle info is still missing? ");
                if (channel != null) {
                    channel.completeInstallError(componentName, "Original bundle info is missing");
                }
            });

        });
    }

    @Override
    public String getDeferredComponentInstallState(int loadingUnitId, String componentName) {
        // Reads only the original base bundle info. For example, a unit whose sub bundle is in
        // state 2 yields "downloaded", while a state outside the switch, such as 0, yields
        // "unknown".
        BundleInfo bundleInfo = ((BundleInfo) VesselDynamic.getBundleManager().getOriginalBaseBundle());

        if (bundleInfo == null) {
            return "originalInfoMissing";
        }

        Bundle deferredBundle = bundleInfo.getBundleByUnitId(loadingUnitId);
        if (deferredBundle == null) {
            return "subBundleMissing";
        }

        switch (deferredBundle.getState()) {
            case 1:
                return "downloading";
            case 4:
                return "downloadFail";
            case 102:
                return "installFailed";
            case 100:
                return "installed";
            case 103:
                return "verifyFail";
            case 2:
                return "downloaded";
        }
        return "unknown";
    }

    /**
     * Scans the bundles with containLoadingUnit and takes the first match. The download itself is
     * queued again on the worker executor, so true means the download was scheduled, not finished.
     */
    private boolean tryDownloadBundleFromOriginBundleInfo(final int loadingUnitId) {
        BundleInfo originalBundleInfo = (BundleInfo) VesselDynamic.getBundleManager().getOriginalBaseBundle();
        if (originalBundleInfo != null) {
            for (Bundle bundle : originalBundleInfo.getBundles()) {
                if (bundle.containLoadingUnit(loadingUnitId)) {
                    // The report is sent only for units above 1, matching the skip rule in
                    // installDeferredComponent.
                    if (loadingUnitId > 1) {
                        reportEvent(30002, bundle);
                    }

                    // 异步检查并下载目标分包
                    VesselDynamic.getAdapter().getWorkerExecutor().execute(() -> {
                        DynamicLogger.d(TAG, String.format("Load original unit(%d) which need download.(%s)",
                                loadingUnitId, bundle));
                        bundle.addBundleStateListener(new DeferredBundleListener(bundle, loadingUnitId));

                        VesselDynamic.getBundleManager().getDownloader().downloadBundle(originalBundleInfo, bundle.getBundleId(), false);
                    });
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * assetsPath is ignored; the engine gets the unit's installed resource path plus
     * "flutter_assets", so a res path of /data/x becomes /data/x/flutter_assets.
     */
    @Override
    public void loadAssets(int loadingUnitId, String assetsPath) {
        if (!verifyJNI()) return;

        try {
            String resPath = VesselDynamic.getBundleManager().getInstalledBundleResPathByUnitId(loadingUnitId);
            flutterJNI.updateBdcResourcePath(new File(resPath, "flutter_assets").getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean uninstallDeferredComponent(int loadingUnitId, String componentName) {
        // Returns false only when the original base bundle info is missing; otherwise it returns
        // true whatever deleteBundle does.
        BundleInfo originalBundleInfo = ((BundleInfo) VesselDynamic.getBundleManager().getOriginalBaseBundle());
        if (originalBundleInfo == null) {
            DynamicLogger.d(TAG, String.format("Original bundle is null(unitId: %d)", loadingUnitId));
            return false;
        }
        VesselDynamic.getBundleManager().getInstaller().deleteBundle(originalBundleInfo, loadingUnitId);
        return true;
    }

    @Override
    public void destroy() {
        // After this, verifyJNI fails for any posted load, and listener callbacks skip channel
        // completion.
        channel = null;
        flutterJNI = null;
    }

    /**
     * Left empty; Dart libraries are loaded by installDeferredComponent and the listener through
     * loadDartDeferredLibrary.
     */
    @Override
    public void loadDartLibrary(int loadingUnitId, String moduleName) {

    }

    @Override
    public DeferredComponentManager forkInstance() {
        // The copy shares the context and current JNI but starts with a null channel until
        // setDeferredComponentChannel is called on it.
        return new DefaultBdcDeferredComponentManager(context, flutterJNI);
    }

    /**
     * Declared as an inner class so each callback reads the enclosing manager's flutterJNI and
     * channel as they are at that moment, including nulls left by destroy.
     */
    class DeferredBundleListener implements Bundle.BundleStateListener {
        private Bundle bundle;
        private int loadingUnitId;
        public DeferredBundleListener(Bundle bundle, int loadingUnitId) {
            this.bundle = bundle;
            this.loadingUnitId = loadingUnitId;
        }
        @Override
        public void onStateChange(int state) {
            // completeInstallSuccess runs at once on the callback thread, while the Dart library
            // load is only posted to the main thread, so Dart can hear of success before the
            // library is loaded.
            if (state == 100) {
                final Handler uiHandler = new Handler(Looper.getMainLooper());

                uiHandler.post(() -> {
                    DynamicLogger.d(TAG, "Send deferred onStateChange: " + VesselDynamic.getBundleManager().getInstalledBundleCodePathByUnitId((loadingUnitId)));
                    if (!verifyJNI()) return;

                    flutterJNI.loadDartDeferredLibrary(loadingUnitId, new String[]{VesselDynamic.getBundleManager().getInstalledBundleCodePathByUnitId(loadingUnitId)});

                    // 兼容bdc资源加载
                    loadAssets(loadingUnitId, "");

                    // sub bundle downloads and installed success
                    reportEvent(30001, bundle);
                });
                if (channel != null) {
                    channel.completeInstallSuccess(bundle.getComponentName());
                }
                // Removing the listener makes it complete each request once; a later state change
                // on the same bundle is ignored.
                bundle.removeBundleStateListener(this);
            } else if (state == 4
                    || state == 103
                    || state == 102) {
                if (channel != null) {
                    channel.completeInstallError(bundle.getComponentName(), "Error state code:" + state);
                }
                bundle.removeBundleStateListener(this);
                // sub bundle downloads and installed fail
                reportEvent(31001, bundle);
            }
        }
    }
}
