/*
 * Holds the process-wide state of the dynamic bundle system in static fields and sets it up once
 * through init. Init records the options, builds the server-config and bundle managers for the
 * chosen mode, and registers a broadcast receiver for Dart VM load results. It then starts both
 * managers, creates the deferred component manager and reports the installed bundle. Other classes
 * reach the shared managers, context and adapter through the static getters, and the manager
 * getters return null until init has finished. Each VM load broadcast is checked on the adapter's
 * worker executor against the installed bundle's directory, then reported as a load success or
 * failure.
 */
package com.bytedance.flutter.vessel.dynamic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.flutter.vessel.dynamic.bdc.DefaultBdcDeferredComponentManager;
import com.bytedance.flutter.vessel.dynamic.bdc.bundle.BundleInfo;
import com.bytedance.flutter.vessel.dynamic.log.DynamicLogger;
import com.bytedance.flutter.vessel.dynamic.network.BaseServerConfigManager;
import com.bytedance.flutter.vessel.dynamic.pkg.BaseBundleManager;
import com.bytedance.flutter.vessel.dynamic.reporter.PluginReportManager;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import io.flutter.embedding.engine.deferredcomponents.DeferredComponentManager;

import java.io.File;

public class VesselDynamic {
    public static final String TAG = "VesselDynamic";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set near the end of init, after both managers have started. It stops repeated setup and
     * gates the manager getters.
     */
    private static boolean sInited = false;
    private static boolean sDebugModeEnable = false;
    private static Context sContext;
    /**
     * Used only until init overwrites it with option.dynamicMode().
     */
    private static DynamicMode sMode = DynamicMode.DeferredComponent;

    private static BaseDynamicAdapter sAdapter;

    private static BaseBundleManager sBundleManager = null;
    private static BaseServerConfigManager sServerConfigManager = null;
    private static DeferredComponentManager sDeferredComponentManager = null;

    private static boolean sTestModeEnable = false;

    /**
     * Synchronized so two concurrent callers cannot both pass the sInited check. sMode must be
     * assigned before DefManager generates the managers, because both managers are chosen by it.
     * forceSyncUpdate or an unknown boot mode throws UnsupportedOperationException and leaves
     * sInited false.
     */
    public static synchronized void init(BaseDynamicAdapter adapter, DynamicOption option) throws IllegalAccessException, InstantiationException {
        // When the PatchProxy hook reports the call as supported, init returns before touching any
        // state; the same early return guards the other methods here.
        if (PatchProxy.proxy(new Object[]{adapter, option}, null, changeQuickRedirect, true, 22733).isSupported) {
            return;
        }
        if (sInited) {
            return;
        }
        // debuggable 应用未开启 debug 模式时不初始化
        if ((ApplicationInfo.FLAG_DEBUGGABLE & adapter.getApplication().getApplicationInfo().flags) != 0 && !option.isDebugMode()) {
            return;
        }

        sDebugModeEnable = option.isDebugMode();
        sMode = option.dynamicMode();
        sTestModeEnable = option.isTestMode();
        sContext = adapter.getApplication();
        DefManager.tryInjectDefaultDef();
        sServerConfigManager = DefManager.generateServerConfigManager(sMode);
        sBundleManager = DefManager.generateBundleManager(sMode);
        sAdapter = adapter;

        // Only broadcasts with this action reach the receiver, and of those only the ones whose
        // type extra is dartVm are handled; the rest are ignored.
        IntentFilter filter = new IntentFilter("FlutterJNI_broadcast_filter");
        adapter.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 22732).isSupported) {
                    return;
                }

                String type = intent.getStringExtra("type");
                if (TextUtils.equals("dartVm", type)) {
                    Bundle bundle = intent.getBundleExtra("extra");
                    handleVmLoadResult(bundle);
                }

            }
        }, filter);
        DynamicLogger.d(TAG, "Vessel-dynamic init(Debug:" + sDebugModeEnable + ", bootMode:" + option.bootMode() + ")");
        boolean forceSyncUpdate = option.forceSyncUpdate();
        if (forceSyncUpdate) {
            throw new UnsupportedOperationException("Force update is not support current");
        }

        // Normal starts the config manager with init(), and JustCheckLocalBundle starts it with
        // init(false). Any other mode throws before the deferred component manager is created.
        if (option.bootMode() == BootMode.Normal) {
            sBundleManager.init();

            sServerConfigManager.init();
        } else if (option.bootMode() == BootMode.JustCheckLocalBundle) {
            sBundleManager.init();
            sServerConfigManager.init(false);
        } else {
            throw new UnsupportedOperationException("Unsupported boot mode");
        }

        sDeferredComponentManager = DefaultBdcDeferredComponentManager.InitDeferredComponent(adapter.getApplication());

        // The installed bundle is cast to BundleInfo, so the bundle manager for this mode must
        // hold BundleInfo objects.
        PluginReportManager.getInstance().reportInstalledBundle((BundleInfo) sBundleManager.getInstalledBundle());

        sInited = true;

        // Runs only when both the debug and test options are on. It installs a mock bundle for
        // unit 1 after init is already marked done.
        if (isTestModeEnable()) {
            sBundleManager.installMockBundle(1);
        }
    }

    public synchronized static void forceRequestPatchConfigAfterInit(boolean sync) {
        if (PatchProxy.proxy(new Object[]{new Byte(sync ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 22734).isSupported) {
            return;
        }
        // Before init the config manager is null, so the request is dropped without error.
        if (!sInited) return;

        sServerConfigManager.startDownload(sync, false);
    }

    private static void handleVmLoadResult(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, null, changeQuickRedirect, true, 22735).isSupported) {
            return;
        }
        // The checks run on the adapter's worker executor, not the broadcast thread. Any
        // exception, such as a missing name string, is caught and logged.
        getAdapter().getWorkerExecutor().execute(() -> {
            if (PatchProxy.proxy(new Object[]{bundle}, null, changeQuickRedirect, true, 22737).isSupported) {
                return;
            }
            try {

                boolean result = bundle.getBoolean("result");
                String vmDataName = bundle.getString("vmDataName");
                String vmDataInstr = bundle.getString("vmInstrName");
                String isolateDataName = bundle.getString("isoDataName");
                String isolateInstr = bundle.getString("isoInstrName");

                // The load counts as correct only if the result flag is true and both the vm data
                // and isolate data paths start with the parent directory of unit 1's installed
                // code path. For example, with code path /f/b/1/app.so, the base is /f/b/1 and
                // /f/b/1/vm_data passes. Without an installed bundle only the debug log runs.
                if (sBundleManager.getInstalledBundle() != null) {
                    String path = sBundleManager.getInstalledBundleCodePathByUnitId(1);
                    File baseDir = new File(path).getParentFile();

                    boolean isSourceCorrect = vmDataName.startsWith(baseDir.getAbsolutePath()) && isolateDataName.startsWith(baseDir.getAbsolutePath());

                    if (isSourceCorrect && result) {
                        PluginReportManager.getInstance().notifyPluginLoadSuccessEvent(30000, ((BundleInfo) sBundleManager.getInstalledBundle()).getBaseBundle());
                    } else {
                        PluginReportManager.getInstance().notifyPluginLoadErrorEvent(31000, ((BundleInfo) sBundleManager.getInstalledBundle()).getBaseBundle());
                        DynamicLogger.e(TAG, "Load fail: " + baseDir);
                    }
                }

                DynamicLogger.d(TAG, String.format("handleVmLoadResult: vmData:%s, isoData:%s", vmDataName, isolateDataName));
            } catch (Exception e) {
                DynamicLogger.e(TAG, "handleVmLoadResult exception:", e);
            }
        });

    }

    /**
     * Returns null until init completes, so callers such as the downloader depend on init having
     * run.
     */
    public static BaseBundleManager getBundleManager() {
        if (!sInited) return null;
        return sBundleManager;
    }

    public static BaseServerConfigManager getServerConfigManager() {
        if (!sInited) return null;
        return sServerConfigManager;
    }

    public static Context getContext() {
        return sContext;
    }

    public static BaseDynamicAdapter getAdapter() {
        return sAdapter;
    }

    public static boolean isDebug() {
        return sDebugModeEnable;
    }

    /**
     * A test flag alone is ignored; test mode needs debug mode too.
     */
    public static boolean isTestModeEnable() {
        return sDebugModeEnable && sTestModeEnable;
    }
}
