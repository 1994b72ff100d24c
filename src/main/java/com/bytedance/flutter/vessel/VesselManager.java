/*
 * Holds one process-wide object that a host app configures through chained calls before Flutter
 * pages are shown. initVessel stores the application context and thread pools, then starts bridge
 * global-method registration as a FutureTask on the IO pool. The initEngine variants post Flutter
 * loader startup to the main thread through innerInitEngine, which adds a monitor callback, a CPU
 * executor and host overrides to the loader settings. The warm-up methods block until both the
 * loader and that task are done, then pre-create a view or engine once per process. Dynamic, route
 * and bridge calls forward to registry services or RouteAppPlugin.
 */
package com.bytedance.flutter.vessel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.bytedance.common.io_preload.ScanViewHelper;
import com.bytedance.common.io_preload.CaptureHandler;
import com.bytedance.flutter.dynamicart.DynamicartAdapter;
import com.bytedance.flutter.vessel.bridge.VesselBridgeManager;
import com.bytedance.flutter.vessel.common.VesselRuntimeException;
import com.bytedance.flutter.vessel.dynamic.BaseDynamicAdapter;
import com.bytedance.flutter.vessel.dynamic.DynamicOption;
import com.bytedance.flutter.vessel.host.VesselServiceRegistry;
import com.bytedance.flutter.vessel.host.api.IHostDynamicService;
import com.bytedance.flutter.vessel.host.api.IVesselDynamicService;
import com.bytedance.flutter.vessel.host.api.monitor.IHostMonitorService;
import com.bytedance.flutter.vessel.monitor.VesselMonitor;
import com.bytedance.flutter.vessel.panel.EntryItem;
import com.bytedance.flutter.vessel.panel.QRScanner;
import com.bytedance.flutter.vessel.route.DynamicRouteHelper;
import com.bytedance.flutter.vessel.route.FlutterViewTransHelper;
import com.bytedance.flutter.vessel.route.INativeRouteHandler;
import com.bytedance.flutter.vessel.route.RouteAppPlugin;
import com.bytedance.flutter.vessel.route.viewbuilder.PluginRegisterCallback;
import com.bytedance.flutter.vessel.utils.CpuBoostUtils;
import com.bytedance.flutter.vessel.utils.FlutterHelper;
import com.bytedance.flutter.vessel.utils.FlutterLoaderUtils;
import com.bytedance.flutter.vessel.utils.ReflectUtils;
import com.bytedance.flutter.vessel.utils.ThreadUtil;
import com.bytedance.flutter.vessel.utils.log.VesselLog;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.transbridge.core.IBridgeMethod;
import com.bytedance.transbridgefluimpl.models.BridgeMethods;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.loader.FlutterLoader;
import io.flutter.plugin.common.PluginRegistry;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;

import org.json.JSONException;
import org.json.JSONObject;

public class VesselManager {
    /**
     * Name of the SharedPreferences file that checkPluginVersion reads and writes.
     */
    public static final String FLUTTER_CONFIG = "flutter_config";
    /**
     * Preference key holding the plugin version code seen on the last startup; -1 is read when it
     * is absent.
     */
    private static final String FLUTTER_VERSION = "flutter_version";
    /**
     * Preference key holding the host ABI bit seen on the last startup; it is compared with the
     * current value in checkPluginVersion.
     */
    private static String FLUTTER_HOST_ABI = "flutter_host_abi";
    /**
     * Key under which the current plugin version code is put into sFilterTags before they are sent
     * to the monitor service.
     */
    private static final String FLUTTER_PLUGIN_VERSION = "flutter_plugin_version";
    /**
     * Passed to every PatchProxy.proxy call in this class; when the returned result reports
     * isSupported, the method returns that result instead of running its body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so the double-checked locking in getInstance never exposes a partly built instance
     * to another thread.
     */
    private static volatile VesselManager sInstance;
    /**
     * Static and shared by all callers; checkPluginVersion overwrites the plugin version entry and
     * hands the whole map to the monitor service.
     */
    private static Map<String, String> sFilterTags = new HashMap<>();

    public static final String FLUTTER_DEBUG_ENABLE = "flutter_debug_enable";

    /**
     * Created by initVessel and awaited by ensureVesselInitCompleted; it stays null until
     * initVessel runs.
     */
    private FutureTask<Boolean> mAsyncTask;
    private IThreadPoolGetter mThreadPoolGetter;
    private Context mContext;
    private QRScanner mQRScanner;
    private List<EntryItem> mCustomItemInfo;
    private boolean mEnableIOPreload;
    private boolean mEnableAttachDartPackageInfo;

    /**
     * Static, so it covers the whole process: once set, both warm-up methods return at once. It is
     * also set when pre-creation throws, because that exception is only printed.
     */
    private static boolean sIsPreCreated;
    /**
     * Maps a Flutter page to its package list string; it is a plain HashMap with no locking.
     */
    private Map<String,String> mBytecodeWarmUpMap = new HashMap<>();

    /**
     * Set only after mAsyncTask.get() returns normally, so a failed wait is attempted again on the
     * next call.
     */
    private boolean mAsyncTaskCompleted;

    public static VesselManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 22563);
        if (result.isSupported) {
            return (VesselManager) result.result;
        }
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two racing threads from each creating one.
        if (sInstance == null) {
            synchronized (VesselManager.class) {
                if (sInstance == null) {
                    sInstance = new VesselManager();
                }
            }
        }
        return sInstance;
    }

    public Context getContext() {
        return mContext;
    }

    public QRScanner getQRScanner() {
        return mQRScanner;
    }

    public List<EntryItem> getCustomItemInfo() {
        return mCustomItemInfo;
    }

    public IThreadPoolGetter getThreadPoolGetter() {
        return mThreadPoolGetter;
    }

    /**
     * No PatchProxy check here. The method returns before the bridge registration task has run, so
     * callers that need it must go through ensureVesselInitCompleted.
     */
    public VesselManager initVessel(InitParamsGetter initParamsGetter) {
        if (initParamsGetter == null) {
            throw new VesselRuntimeException("Vessel init error");
        }

        Context context = initParamsGetter.context();
        if (context == null) {
            throw new VesselRuntimeException("application cannot be empty");
        }

        // Keeps the application context rather than the given one, so a passed Activity is not
        // held for the life of the process.
        mContext = context.getApplicationContext();
        // Used at once below for the IO pool, and later by innerInitEngine for the CPU executor.
        mThreadPoolGetter = initParamsGetter.threadPoolGetter();
        mEnableIOPreload = initParamsGetter.enableIOPreload();

        VesselEnvironment.addCommonAppInfo(initParamsGetter.appInfo());
        VesselMonitor.getInstance().init(initParamsGetter.monitorType());

        // Runs on the IO pool. Its true result is only a completion signal for
        // ensureVesselInitCompleted.
        Callable<Boolean> envInitTask = new Callable<Boolean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Boolean call() throws Exception {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22540);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                //初始化bridge全局方法
                VesselBridgeManager.registerGlobalMethods();
                return true;
            }
        };
        // The FutureTask is kept in a field so that warm-up can later block on it with get().
        mAsyncTask = new FutureTask<Boolean>(envInitTask);
        mThreadPoolGetter.getIOThreadPool().execute(mAsyncTask);
        return this;
    }

    public interface IThreadPoolGetter {
        Executor getIOThreadPool();

        Executor getCpuThreadPool();

        Executor getSerialThreadPool();
    }

    /**
     * Convenience overload that starts the loader with default, empty loader settings.
     */
    public VesselManager initEngine(final SettingsInjector settingsInjector) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{settingsInjector}, this, changeQuickRedirect, false, 22557);
        if (result.isSupported) {
            return (VesselManager) result.result;
        }
        return initEngine(settingsInjector, new FlutterLoader.Settings());
    }

    /**
     * Startup is posted to the main thread, so loader initialization has not begun when this
     * returns.
     */
    public VesselManager initEngine(final SettingsInjector settingsInjector, final FlutterLoader.Settings settings) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{settingsInjector, settings}, this, changeQuickRedirect, false, 22569);
        if (result.isSupported) {
            return (VesselManager) result.result;
        }
        ThreadUtil.asyncMain(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22541).isSupported) {
                    return;
                }
                innerInitEngine(settings, settingsInjector);
            }
        });
        return this;
    }

    /**
     * Variant for a plugin setup: native libraries come from a host-supplied directory chosen by
     * plugin version, and a host SoLoader is used.
     */
    public VesselManager initEngineInPlugin(final FlutterLoader.SoLoader soLoader, final NativeLibGetter nativeLibGetter, final SettingsInjector settingsInjector) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{soLoader, nativeLibGetter, settingsInjector}, this, changeQuickRedirect, false, 22558);
        if (result.isSupported) {
            return (VesselManager) result.result;
        }
        ThreadUtil.asyncMain(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22543).isSupported) {
                    return;
                }

                //check plugin's version for reset flutter sdk's assets' file timestamp.
                checkPluginVersion(getContext());
                FlutterLoader.Settings settings = new FlutterLoader.Settings();
                // The directory depends on the plugin version code; a null or empty result still
                // starts the engine but skips the IO preload below.
                String nativeLibraryDir = nativeLibGetter.getNativeLibraryDir(VesselEnvironment.getPluginVersionCode());
                settings.setNativeLibraryDir(nativeLibraryDir);
                settings.setSoLoader(soLoader);
                innerInitEngine(settings, settingsInjector);

                //mEnableIOPreload 默认是false，宿主需要显式地打开预读
                if (mEnableIOPreload && nativeLibraryDir != null && !nativeLibraryDir.isEmpty()) {
                    boolean isDebug = VesselEnvironment.isApkDebuggable();
                    // An error reporter is attached only for a debuggable APK; otherwise null is
                    // passed and prefetch errors are not logged here.
                    CaptureHandler handler = null;
                    if (isDebug) {
                        handler = new CaptureHandler() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void reportError(int errorCode, String errorMsg) {
                                if (PatchProxy.proxy(new Object[]{new Integer(errorCode), errorMsg}, this, changeQuickRedirect, false, 22542).isSupported) {
                                    return;
                                }
                                VesselLog.e("Vessel_IOPrefetch", "errorCode: " + errorCode + ", errorMsg: " + errorMsg);
                            }
                        };
                    }
                    ScanViewHelper.init(getContext(), isDebug, handler);
                    // The preload target is the directory plus a fixed file name; for a directory
                    // "/data/app/lib" it becomes "/data/app/lib/libapp.so".
                    ScanViewHelper.preload(nativeLibraryDir + "/libapp.so");
                }
            }
        });

        return this;
    }

    /**
     * Forwards to the host dynamic service registered in VesselServiceRegistry; this manager keeps
     * no state of its own for it.
     */
    public VesselManager withDynamic(Application application, DynamicAdapterInterceptor interceptor,
                                     DynamicRouteHelper.IntentInterceptor intentInterceptor) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{application, interceptor, intentInterceptor}, this, changeQuickRedirect, false, 22559);
        if (result.isSupported) {
            return (VesselManager) result.result;
        }

        VesselServiceRegistry.getService(IHostDynamicService.class).initDynamic(application, interceptor, intentInterceptor);

        return this;
    }

    /**
     * The withVesselDynamic overloads below fill the missing adapter or option with null and all
     * end in the three-argument form.
     */
    public VesselManager withVesselDynamic(Application application) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{application}, this, changeQuickRedirect, false, 22573);
        if (result.isSupported) {
            return (VesselManager) result.result;
        }
        return withVesselDynamic(application, null, null);
    }

    public VesselManager withVesselDynamic(Application application, BaseDynamicAdapter dynamicAdapter) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{application, dynamicAdapter}, this, changeQuickRedirect, false, 22565);
        if (result.isSupported) {
            return (VesselManager) result.result;
        }
        return withVesselDynamic(application, dynamicAdapter, null);
    }

    public VesselManager withVesselDynamic(Application application, DynamicOption dynamicOption) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{application, dynamicOption}, this, changeQuickRedirect, false, 22572);
        if (result.isSupported) {
            return (VesselManager) result.result;
        }
        return withVesselDynamic(application, null, dynamicOption);
    }

    /**
     * Forwards to the registered vessel dynamic service, passing a null adapter or null option
     * unchanged.
     */
    public VesselManager withVesselDynamic(Application application, BaseDynamicAdapter dynamicAdapter, DynamicOption dynamicOption) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{application, dynamicAdapter, dynamicOption}, this, changeQuickRedirect, false, 22552);
        if (result.isSupported) {
            return (VesselManager) result.result;
        }

        VesselServiceRegistry.getService(IVesselDynamicService.class).init(application, dynamicAdapter, dynamicOption);

        return this;
    }

    /**
     * Uses mContext, which only initVessel sets, so calling this first passes null to
     * CpuBoostUtils.
     */
    public VesselManager withCpuBoost() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22564);
        if (result.isSupported) {
            return (VesselManager) result.result;
        }
        CpuBoostUtils.initialize(mContext);
        return this;
    }

    /**
     * Installs a route handler wrapper through initRoute; see there for how a null handler is
     * treated.
     */
    public VesselManager withRoute(INativeRouteHandler routeHandler) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{routeHandler}, this, changeQuickRedirect, false, 22551);
        if (result.isSupported) {
            return (VesselManager) result.result;
        }

        initRoute(routeHandler);
        return this;
    }

    /**
     * Stores the references as given, without copying; the panel reads them back through
     * getQRScanner and getCustomItemInfo.
     */
    public VesselManager withPanelInfo(QRScanner qrScanner, List<EntryItem> customItemInfo) {
        this.mQRScanner = qrScanner;
        this.mCustomItemInfo = customItemInfo;
        return this;
    }

    /**
     * Only stored here; read back through isEnableAttachDartPackageInfo.
     */
    public VesselManager withAttachDartPackageInfo(boolean enableAttachDartPackageInfo) {
        this.mEnableAttachDartPackageInfo = enableAttachDartPackageInfo;
        return this;
    }

    public void warmUpEngine(Activity activity, final FlutterViewTransHelper.ViewType viewType, final String bundlePath) {
        if (PatchProxy.proxy(new Object[]{activity, viewType, bundlePath}, this, changeQuickRedirect, false, 22560).isSupported) {
            return;
        }
        if (sIsPreCreated) {
            return;
        }
        // Blocks the calling thread until Flutter loader initialization has completed, then waits
        // for the bridge registration task.
        FlutterLoaderUtils.getFlutterLoader().ensureInitializationComplete(activity, null);
        ensureVesselInitCompleted();
        if (!TextUtils.isEmpty(bundlePath)) {
            // Resolves the kernel app path for the bundle; when it is empty the method returns
            // without setting sIsPreCreated, so a later call can try again.
            String path = VesselServiceRegistry.getService(IHostDynamicService.class).getKernelAppPath(bundlePath);
            if (TextUtils.isEmpty(path)) {
                return;
            }
            try {
                // Pre-creates a view for the bundle; its registrant callback registers the
                // generated plugins on the new view's plugin registry.
                RouteAppPlugin.preCreateFlutterView(activity, new RouteAppPlugin.IPluginRegistrantCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onRegisterPlugins(View flutterView) {
                        if (PatchProxy.proxy(new Object[]{flutterView}, this, changeQuickRedirect, false, 22544).isSupported) {
                            return;
                        }
                        FlutterHelper.callGeneratedPluginRegistrant(FlutterViewTransHelper.getPluginRegistry(flutterView));
                    }
                }, viewType, bundlePath, path);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                // With no bundle path, only the view type is passed and the default app is
                // pre-created.
                RouteAppPlugin.preCreateFlutterView(activity, new RouteAppPlugin.IPluginRegistrantCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onRegisterPlugins(View flutterView) {
                        if (PatchProxy.proxy(new Object[]{flutterView}, this, changeQuickRedirect, false, 22545).isSupported) {
                            return;
                        }
                        FlutterHelper.callGeneratedPluginRegistrant(FlutterViewTransHelper.getPluginRegistry(flutterView));
                    }
                }, viewType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        sIsPreCreated = true;
    }

    /**
     * Engine-based warm-up. Unlike warmUpEngine, an empty kernel path does not stop it; the engine
     * is then created with a null path.
     */
    public void warmUpEngineV2(Activity activity, String appName) {
        if (PatchProxy.proxy(new Object[]{activity, appName}, this, changeQuickRedirect, false, 22550).isSupported) {
            return;
        }
        // A null activity returns before sIsPreCreated is set, so a later call with an activity
        // still warms up.
        if (activity == null || sIsPreCreated) {
            return;
        }
        FlutterLoaderUtils.getFlutterLoader().ensureInitializationComplete(activity, null);
        ensureVesselInitCompleted();
        String path = null;
        // Default app name, used when no appName is given; a non-empty appName replaces it below.
        String app = "flutter";
        if (!TextUtils.isEmpty(appName)) {
            try {
                path = VesselServiceRegistry.getService(IHostDynamicService.class).getKernelAppPath(appName);
            } catch (NoClassDefFoundError e) {
                Log.d("warmUpEngineV2", e.getMessage());
            }

            if (TextUtils.isEmpty(path)) {
                Log.d("warmUpEngineV2", "dynamicDillPath is null!");
            }
            app = appName;
        }
        try {
            // Both overloads forward to the generated plugin registrant, one with only the
            // registry and one with the engine as well.
            PluginRegisterCallback pluginRegisterCallback = new PluginRegisterCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onPluginRegister(PluginRegistry registry) {
                    if (PatchProxy.proxy(new Object[]{registry}, this, changeQuickRedirect, false, 22546).isSupported) {
                        return;
                    }
                    FlutterHelper.callGeneratedPluginRegistrant(registry);
                }

                @Override
                public void onPluginRegister(FlutterEngine temp, PluginRegistry registry) {
                    if (PatchProxy.proxy(new Object[]{temp, registry}, this, changeQuickRedirect, false, 22547).isSupported) {
                        return;
                    }
                    FlutterHelper.callGeneratedPluginRegistrant(temp, registry);
                }
            };

            RouteAppPlugin.preCreateFlutterEngine(activity, app, path, pluginRegisterCallback);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        sIsPreCreated = true;
    }

    /**
     * Blocks the caller until the task started by initVessel finishes. It does nothing if
     * initVessel was never called or an earlier wait succeeded.
     */
    public void ensureVesselInitCompleted() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22566).isSupported) {
            return;
        }
        if (mAsyncTask != null && !mAsyncTaskCompleted) {
            try {
                mAsyncTask.get();
                mAsyncTaskCompleted = true;
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    /**
     * The register overloads are static pass-throughs to VesselBridgeManager and need no instance
     * or init call.
     */
    public static void register(String methodName, IBridgeMethod bridgeMethod) {
        if (PatchProxy.proxy(new Object[]{methodName, bridgeMethod}, null, changeQuickRedirect, true, 22553).isSupported) {
            return;
        }
        VesselBridgeManager.register(methodName, bridgeMethod);
    }

    public static void register(String methodName, Class<? extends IBridgeMethod> bridgeMethodClass) {
        if (PatchProxy.proxy(new Object[]{methodName, bridgeMethodClass}, null, changeQuickRedirect, true, 22567).isSupported) {
            return;
        }
        VesselBridgeManager.register(methodName, bridgeMethodClass);
    }

    public static void register(String namespace, BridgeMethods.ComposeMethod composeMethod,
                                Class<? extends BridgeMethods.ComposeMethod> methodMapping) {
        if (PatchProxy.proxy(new Object[]{namespace, composeMethod, methodMapping}, null, changeQuickRedirect, true, 22555).isSupported) {
            return;
        }
        VesselBridgeManager.register(namespace, composeMethod, methodMapping);
    }

    /**
     * Resets Flutter asset timestamps when the plugin version or host ABI bit differs from the
     * values stored on the last run.
     */
    private void checkPluginVersion(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 22562).isSupported) {
            return;
        }
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(FLUTTER_CONFIG, 0);
            int pluginVersionCode = VesselEnvironment.getPluginVersionCode();
            //for filter tag
            sFilterTags.put(FLUTTER_PLUGIN_VERSION, String.valueOf(pluginVersionCode));
            VesselServiceRegistry.getService(IHostMonitorService.class).addTags(sFilterTags);

            // On first run both stored values read as -1, so the comparison below differs and a
            // reset happens.
            int lastVersion = sharedPreferences.getInt(FLUTTER_VERSION, -1);
            int hostAbi = VesselEnvironment.getHostAbiBit();
            int lastHostAbi = sharedPreferences.getInt(FLUTTER_HOST_ABI, -1);

            // Example: stored version 12 and current version 13 make the values differ, so 13 and
            // the current ABI are written and the timestamps are reset. Equal values on both keys
            // skip the reset.
            if (lastVersion != pluginVersionCode || hostAbi != lastHostAbi) {
                // apply() writes asynchronously; the timestamp reset below does not wait for the
                // write.
                sharedPreferences.edit()
                        .putInt(FLUTTER_VERSION, pluginVersionCode)
                        .putInt(FLUTTER_HOST_ABI, hostAbi)
                        .apply();
                FlutterHelper.resetFlutterAssetsTimestamp();
            }
        } catch (Exception e) {
            // Any exception, including a missing monitor service, is printed so that engine
            // startup goes on.
            e.printStackTrace();
        }
    }

    /**
     * Fills in loader settings shared by both initEngine paths, then starts Flutter loader
     * initialization with the application context.
     */
    private void innerInitEngine(FlutterLoader.Settings settings, SettingsInjector settingsInjector) {
        if (PatchProxy.proxy(new Object[]{settings, settingsInjector}, this, changeQuickRedirect, false, 22570).isSupported) {
            return;
        }
        settings.setMonitorCallback(new FlutterLoader.MonitorCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onMonitor(String eventName, long timeCost) {
                if (PatchProxy.proxy(new Object[]{eventName, new Long(timeCost)}, this, changeQuickRedirect, false, 22548).isSupported) {
                    return;
                }
                try {
                    // Each loader event becomes a JSON object with one entry, event name to time
                    // cost, reported under the "flutter_vessel_analysis" event.
                    JSONObject json = new JSONObject();
                    json.put(eventName, timeCost);
                    VesselServiceRegistry.getService(IHostMonitorService.class).monitorEvent("flutter_vessel_analysis", null, json, null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Uses the host CPU pool only when both the getter and the pool are present; the setter is
        // called reflectively by name on the settings object.
        if (mThreadPoolGetter != null && mThreadPoolGetter.getCpuThreadPool() != null) {
            Executor executor = mThreadPoolGetter.getCpuThreadPool();
            ReflectUtils.invokeMethod(settings.getClass(), "setExecutor", new Class[]{Executor.class}, new Object[]{executor}, new Object[]{settings});
        }

        // The host injector runs after the defaults above, so values it sets replace those this
        // method set.
        if (settingsInjector != null) {
            settingsInjector.inject(settings);
        }
        // Called on the main thread by both initEngine paths; it uses mContext from initVessel.
        FlutterLoaderUtils.getFlutterLoader().startInitialization(mContext, settings);
    }

    private void initRoute(final INativeRouteHandler routeHandler) {
        if (PatchProxy.proxy(new Object[]{routeHandler}, this, changeQuickRedirect, false, 22571).isSupported) {
            return;
        }
        // Wraps the host handler so that a null handler makes native route requests do nothing
        // instead of throwing.
        RouteAppPlugin.init(new INativeRouteHandler() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handleNativeRoute(Context context, String url, Map<String, Object> params) {
                if (PatchProxy.proxy(new Object[]{context, url, params}, this, changeQuickRedirect, false, 22549).isSupported) {
                    return;
                }
                if (routeHandler != null) {
                    routeHandler.handleNativeRoute(context, url, params);
                }
            }
        });
        // Always turns on the system screenshot option whenever a route handler is installed.
        RouteAppPlugin.setIsUseSystemScreenshot(true);
    }

    /**
     * Lets the host change loader settings after the defaults from innerInitEngine are applied.
     */
    public interface SettingsInjector {
        void inject(FlutterLoader.Settings settings);
    }

    /**
     * Given the plugin version code, returns the directory holding the native libraries; that
     * directory also decides the IO preload target.
     */
    public interface NativeLibGetter {
        String getNativeLibraryDir(int pluginVersion);
    }

    /**
     * Host hook that receives the dynamic adapter.
     */
    public interface DynamicAdapterInterceptor {
        void intercept(DynamicartAdapter adapter);
    }

    /**
     * Supplies initVessel's inputs; by default IO preload is off and no monitor type map is given.
     */
    public static abstract class InitParamsGetter {
        public abstract Context context();

        public abstract IThreadPoolGetter threadPoolGetter();

        public abstract Map<String, String> appInfo();

        public boolean enableIOPreload() {
            return false;
        }

        public Map<String, Integer> monitorType() {
            return null;
        }
    }

    /**
     * Source-only constants, so they exist for compile-time checks and are not kept at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MonitorType {
        int DEFAULT = 0;
        int SDK_MONITOR = 1;
        int HYBRID = 2;
    }

    /**
     * Returns the value set by withAttachDartPackageInfo, false until that is called.
     */
    public boolean isEnableAttachDartPackageInfo() {
        return mEnableAttachDartPackageInfo;
    }

    /**
     * 设置要进行bytecode预热的pkg list
     * @param flutterPage 对应页面
     * @param listStr pkg list
     */
    public void setByteCodeWarmUp(String flutterPage, String listStr) {
        if (PatchProxy.proxy(new Object[]{flutterPage, listStr}, this, changeQuickRedirect, false, 22561).isSupported) {
            return;
        }
        // A second call for the same page replaces the earlier list; a null page is allowed as a
        // HashMap key.
        mBytecodeWarmUpMap.put(flutterPage, listStr);
    }

    /**
     * 获取需要预热的pkg list
     */
    public String getByteCodeWarmUpPkgListStr(String flutterPage) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{flutterPage}, this, changeQuickRedirect, false, 22568);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Returns null for a page that was never set.
        return mBytecodeWarmUpMap.get(flutterPage);
    }
}
