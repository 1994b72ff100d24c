/*
 * Creates, caches and tears down Flutter engines for pages, each keyed by a token string, and can
 * also spawn extra engines from one shared host engine. obtainFlutterEngine and
 * createAndRunSpawnEngine build or reuse an engine, register plugins through a ShimPluginRegistry
 * kept in mPluginRegistrys, and start Dart either at once or after a delay. Each page identity is
 * recorded under its token in mTokenToPageMap. onPageDestroyed and onCardPageDestroy remove
 * identities and hand off to doDelayDestroyEngine, which schedules destruction on a main-looper
 * Handler under a per-token tag, so a later obtainFlutterEngine for that token cancels it.
 * Registered listeners hear of creations and destructions, and every map is a plain HashMap read
 * and written without locking.
 */
package com.bytedance.flutter.vessel.route.v2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.flutter.vessel.VesselEnvironment;
import com.bytedance.flutter.vessel.VesselManager;
import com.bytedance.flutter.vessel.bridge.VesselBridgeManager;
import com.bytedance.flutter.vessel.bridge.VesselPluginHolder;
import com.bytedance.flutter.vessel.engine.TrickLifecyclePlugin;
import com.bytedance.flutter.vessel.host.VesselServiceRegistry;
import com.bytedance.flutter.vessel.host.api.IHostDynamicService;
import com.bytedance.flutter.vessel.host.api.monitor.IHostMonitorService;
import com.bytedance.flutter.vessel.route.AppLifecycleManager;
import com.bytedance.flutter.vessel.route.RouteAppPlugin;
import com.bytedance.flutter.vessel.route.RouteDestroyConfig;
import com.bytedance.flutter.vessel.route.viewbuilder.PluginRegisterCallback;
import com.bytedance.flutter.vessel.utils.FlutterLoaderUtils;
import com.bytedance.flutter.vessel.utils.MessageLooperUtils;
import com.bytedance.flutter.vessel.utils.ReflectUtils;
import com.bytedance.flutter.vessel.utils.ThreadUtil;
import com.bytedance.flutter.vessel.utils.TraceUtils;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.transbridgefluimpl.spec.flutter.FlutterBridgeImpl;

import io.flutter.FlutterInjector;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.embedding.engine.FlutterShellArgs;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.loader.FlutterLoader;
import io.flutter.embedding.engine.plugins.shim.ShimPluginRegistry;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.plugin.platform.PlatformViewsController;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * One process-wide instance, reached through getInstance. Every method except isHostEngine and
 * getHostEngine first passes its arguments to PatchProxy.proxy; when the result reports
 * isSupported, that result is returned and the body is skipped.
 */
public class FlutterEngineManager {
    /**
     * Passed to every proxy check in this class; the anonymous classes below declare their own
     * field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The three flags are distinct bits that are summed into the int given to the reflective
     * engine constructor; for example, preload plus multi-channel gives 1 + 4 = 5.
     */
    static final int FLAG_ENGINE_PRELOAD = 1;
    static final int FLAG_ENGINE_DISABLE_ACCESSIBILITY = 2;
    static final int FLAG_ENGINE_MULTI_CHANNEL = 4;
    /**
     * Engine that spawned engines are created from. Set by createAndRunSpawnEngine and by
     * newHostEngine, and set to null by onCardPageDestroy when its card page goes away.
     */
    private FlutterEngine hostEngine;

    /**
     * Main-looper handler that runs delayed destruction. Its messages carry a tag object in
     * Message.obj, so removeCallbacksAndMessages(tag) cancels exactly the schedule for one token
     * or one spawned engine.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Token to engine. Filled only for non-empty tokens in createFlutterEngine, and emptied by
     * destroyEngine(String).
     */
    private final Map<String, FlutterEngine> mFlutterEngines = new HashMap<>();
    /**
     * Page identity to spawned engine. The engine's will-destroy listener removes its entry.
     */
    private final Map<String, FlutterEngine> mSpawnFlutterEngines = new HashMap<>();
    /**
     * Engine to its plugin registry. An entry is absent for pre-created engines and for calls with
     * delayRegisterCallback set, and doDestroyEngine removes it.
     */
    private final Map<FlutterEngine, PluginRegistry> mPluginRegistrys = new HashMap<>();
    /**
     * Token to the page identities still using its engine. A missing set means no page was ever
     * added. An empty set means every page has gone, which is the condition the non-spawn destroy
     * path checks before it destroys.
     */
    private final Map<String, Set<String>> mTokenToPageMap = new HashMap<>();
    /**
     * Token to a tag object that stays the same for that token, so a scheduled destroy and its
     * cancellation match. Entries are never removed.
     */
    private final Map<String, Object> mTokens = new HashMap<>();
    private final Map<String, FlutterEngine> mEntryPointMap = new HashMap<>();
    /**
     * Listeners are called in registration order on creation (only when a registry was made) and
     * on destruction.
     */
    private final List<RouteAppPlugin.IFlutterEngineListener> mIFlutterEngineListeners = new LinkedList<>();

    /**
     * The holder is initialised by the JVM on first access from getInstance, so the instance is
     * built once and lazily without explicit locking.
     */
    private static class Instance {
        private static FlutterEngineManager sInstance = new FlutterEngineManager();
    }

    public static FlutterEngineManager getInstance() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 23914);
        if (patchProxyResult.isSupported) {
            return (FlutterEngineManager) patchProxyResult.result;
        }
        return Instance.sInstance;
    }

    private FlutterEngineManager() {
    }

    /**
     * Runs the named function of the named library from the loader's app bundle path on the
     * engine's DartExecutor. createAndRunSpawnEngine uses it to start a freshly created host
     * engine.
     */
    void runEntrypoint(FlutterEngine flutterEngine, String entrypointFunction,
                       String entrypointLibrary) {
        if (PatchProxy.proxy(new Object[]{flutterEngine, entrypointFunction, entrypointLibrary}, this, changeQuickRedirect, false, 23912).isSupported) {
            return;
        }
        final FlutterLoader flutterLoader = FlutterLoaderUtils.getFlutterLoader();
        DartExecutor.DartEntrypoint dartEntrypoint = new DartExecutor.DartEntrypoint(flutterLoader.findAppBundlePath(), entrypointLibrary, entrypointFunction);
        flutterEngine.getDartExecutor().executeDartEntrypoint(dartEntrypoint);
    }

    /**
     * Creates the token's set even when pageId is empty. For example, addRelatedPages("t", "")
     * leaves {"t": {}}, which already makes hasRelatedPages("t") true while recording no page.
     */
    private void addRelatedPages(final String token, String pageId) {
        if (PatchProxy.proxy(new Object[]{token, pageId}, this, changeQuickRedirect, false, 23926).isSupported) {
            return;
        }
        Set<String> pages;
        pages = mTokenToPageMap.get(token);
        if (pages == null) {
            pages = new HashSet<>();
            mTokenToPageMap.put(token, pages);
        }
        if (!TextUtils.isEmpty(pageId)) {
            pages.add(pageId);
        }
    }

    /**
     * Renames a page only when oldId is present. If oldId is absent, or the token has no set,
     * nothing changes and newId is not added.
     */
    public void updateRelatedPageId(String token, String oldId, String newId) {
        if (PatchProxy.proxy(new Object[]{token, oldId, newId}, this, changeQuickRedirect, false, 23931).isSupported) {
            return;
        }
        final Set<String> pages;
        pages = mTokenToPageMap.get(token);
        if (pages != null && pages.contains(oldId)) {
            pages.remove(oldId);
            pages.add(newId);
        }
    }

    /**
     * Tests only that a set exists, so an empty set left behind after all pages were removed still
     * counts as true.
     */
    private boolean hasRelatedPages(String token) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{token}, this, changeQuickRedirect, false, 23933);
        if (patchProxyResult.isSupported) {
            return (Boolean) patchProxyResult.result;
        }

        return mTokenToPageMap.get(token) != null;
    }

    /**
     * Usable only when a host exists, its FlutterJNI is still attached, and TrickLifecyclePlugin
     * matches it to this activity. Because of the short-circuit, the Activity cast is reached only
     * when the first two checks pass, and then context must be an Activity.
     */
    boolean hasValidHostEngine(Context context) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 23930);
        if (patchProxyResult.isSupported) {
            return (Boolean) patchProxyResult.result;
        }
        return hostEngine != null && hostEngine.getDartExecutor().getFlutterJNI().isAttached() &&
                TrickLifecyclePlugin.activityIsEngineActivity(hostEngine, (Activity) context);
    }

    /**
     * Same as the main overload, with an empty shell-argument array for spawning.
     */
    public FlutterEngine createAndRunSpawnEngine(Context context, String entryPointFunction, String token, String pkgName, PluginRegisterCallback callback, boolean delayRegisterCallback, String entrypointLibrary, String pageIdentity) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, entryPointFunction, token, pkgName, callback, new Byte(delayRegisterCallback ? (byte) 1 : (byte) 0), entrypointLibrary, pageIdentity}, this, changeQuickRedirect, false, 23916);
        if (patchProxyResult.isSupported) {
            return (FlutterEngine) patchProxyResult.result;
        }
        return this.createAndRunSpawnEngine(context, entryPointFunction, token, pkgName, callback, delayRegisterCallback, entrypointLibrary, new String[0], pageIdentity);
    }

    /**
     * Returns one of three engines: a new host engine, a spawn of the current host, or the host
     * itself for a token's first page. With delayRegisterCallback false, it also builds a fresh
     * ShimPluginRegistry, runs the callback, attaches the bridge and adds a will-destroy listener.
     * With it true, none of that happens here.
     */
    public FlutterEngine createAndRunSpawnEngine(Context context, String entryPointFunction, String token, String pkgName, PluginRegisterCallback callback, boolean delayRegisterCallback, String entrypointLibrary, String[] args, final String pageIdentity) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, entryPointFunction, token, pkgName, callback, new Byte(delayRegisterCallback ? (byte) 1 : (byte) 0), entrypointLibrary, args, pageIdentity}, this, changeQuickRedirect, false, 23932);
        if (patchProxyResult.isSupported) {
            return (FlutterEngine) patchProxyResult.result;
        }

        final FlutterEngine flutterEngine;
        // With no usable host, creates one with preCreateOnly true, so createFlutterEngine skips
        // plugin registration, the default entrypoint and the listener notifications. The named
        // entrypoint is run here instead, and registration happens further down.
        if (!hasValidHostEngine(context)) {
            flutterEngine = createFlutterEngine(context, token, pkgName, callback, true, true);
            hostEngine = flutterEngine;
            runEntrypoint(flutterEngine, entryPointFunction, entrypointLibrary);
            // With delayed registration the page is not recorded here.
            if (!delayRegisterCallback) {
                addRelatedPages(token, pageIdentity);
            }

        } else {
            // The token already has a page set, so this page gets its own engine spawned from the
            // host with the same bundle path and entrypoint. That engine is tracked by
            // pageIdentity only and is not added to mTokenToPageMap.
            if (hasRelatedPages(token)) {
                final FlutterLoader flutterLoader = FlutterInjector.instance().flutterLoader();
                DartExecutor.DartEntrypoint entrypoint = new DartExecutor.DartEntrypoint(flutterLoader.findAppBundlePath(), entrypointLibrary, entryPointFunction);
                flutterEngine = hostEngine.spawn(context, entrypoint, flutterLoader, args, false);
                mSpawnFlutterEngines.put(pageIdentity, flutterEngine);
            } else {
                // The token's first page on an existing host reuses the host engine itself and
                // records the page under the token.
                addRelatedPages(token, pageIdentity);
                flutterEngine = hostEngine;
            }
        }

        if (!delayRegisterCallback) {
            // On the host-reuse branch this replaces the host's earlier registry in
            // mPluginRegistrys with a new one on each call.
            final ShimPluginRegistry pluginRegistry = new ShimPluginRegistry(flutterEngine);
            mPluginRegistrys.put(flutterEngine, pluginRegistry);
            if (callback != null) {
                callback.onPluginRegister(flutterEngine, pluginRegistry);

                VesselPluginHolder vesselPluginHolder = VesselBridgeManager.getVesselPluginHolder(pluginRegistry);
                if (vesselPluginHolder != null) {
                    FlutterBridgeImpl flutterBridge = vesselPluginHolder.getFlutterBridge();
                    // An Activity context binds the bridge to that activity and its content view;
                    // any other context binds it globally. If the callback left no
                    // VesselPluginHolder, only a debug log is written.
                    if (flutterBridge != null && context instanceof Activity) {
                        flutterBridge.delegate(((Activity) context), ((Activity) context).findViewById(android.R.id.content));
                    } else if (flutterBridge != null) {
                        flutterBridge.delegateGlobal();
                    }
                } else {
                    Log.d("FlutterEngineManager", "create engine without VesselPluginHolder exist.");
                }
            }
            // Added on every non-delayed call, including repeated calls that return the same host
            // engine, so one engine can collect several listeners. Each listener removes the
            // spawned-engine entry for its own pageIdentity.
            flutterEngine.addEngineLifecycleListener(new FlutterEngine.EngineLifecycleListener() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onPreEngineRestart() {
                }

                @Override
                public void onEngineWillDestroy() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23907).isSupported) {
                        return;
                    }
                    if (mSpawnFlutterEngines.size() != 0 && mSpawnFlutterEngines.get(pageIdentity) != null) {
                        mSpawnFlutterEngines.remove(pageIdentity);
                    }
                    Log.e("FlutterEngine", "Engine:" + flutterEngine + "WillDestroy");
                }
            });
        }
        return flutterEngine;
    }

    /**
     * Same as the five-argument overload with delayPreCreateEngine false.
     */
    public FlutterEngine createFlutterEngine(Context context, String token, String pkgName, PluginRegisterCallback registerCallback) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, token, pkgName, registerCallback}, this, changeQuickRedirect, false, 23923);
        if (patchProxyResult.isSupported) {
            return (FlutterEngine) patchProxyResult.result;
        }
        return createFlutterEngine(context, token, pkgName, registerCallback, false);
    }

    /**
     * Public path: always registers plugins (preCreateOnly false).
     */
    public FlutterEngine createFlutterEngine(Context context, String token, String pkgName, PluginRegisterCallback registerCallback, boolean delayPreCreateEngine) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, token, pkgName, registerCallback, new Byte(delayPreCreateEngine ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 23938);
        if (patchProxyResult.isSupported) {
            return (FlutterEngine) patchProxyResult.result;
        }

        return createFlutterEngine(context, token, pkgName, registerCallback, delayPreCreateEngine, false);
    }

    /**
     * Builds an engine, caches it by token, optionally registers plugins and bridges, and runs the
     * default entrypoint now, later or not at all. preCreateOnly skips registration and the
     * immediate run. delayPreCreateEngine can defer the run when the main looper is busy.
     */
    private FlutterEngine createFlutterEngine(Context context, final String token, String pkgName, PluginRegisterCallback registerCallback, boolean delayPreCreateEngine, boolean preCreateOnly) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, token, pkgName, registerCallback, new Byte(delayPreCreateEngine ? (byte) 1 : (byte) 0), new Byte(preCreateOnly ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 23921);
        if (patchProxyResult.isSupported) {
            return (FlutterEngine) patchProxyResult.result;
        }
        // A new FlutterJNI per engine; the same instance is the target of the reflective
        // updateNative calls below.
        FlutterJNI flutterJNI = new FlutterJNI();
        FlutterLoaderUtils.getFlutterLoader();

        String[] args = null;
        // Shell arguments come from the launching activity's intent. They stay null for
        // non-Activity contexts or a missing intent.
        if (context instanceof Activity) {
            Intent launchIntent = ((Activity) context).getIntent();
            if (launchIntent != null) {
                args = FlutterShellArgs.fromIntent(launchIntent).toArray();
            }
        }

        FlutterEngine flutterEngine;
        TraceUtils.traceBegin("really_engine_create");
        // Looks up the six-argument constructor reflectively to pass args and the summed flags.
        // Any exception, such as a missing constructor, falls back to the three-argument
        // constructor, which drops both.
        if (VesselEnvironment.isOneOneTwoVersion) {
            try {
                int flags = 0;
                if (VesselEnvironment.enableShellInitOpt) {
                    flags += FLAG_ENGINE_PRELOAD;
                }

                if (VesselEnvironment.disableAccessibility) {
                    flags += FLAG_ENGINE_DISABLE_ACCESSIBILITY;
                }

                if (VesselEnvironment.enableMultiChannel) {
                    flags += FLAG_ENGINE_MULTI_CHANNEL;
                }

                flutterEngine = FlutterEngine.class
                        .getConstructor(Context.class, FlutterLoader.class, FlutterJNI.class, String[].class, boolean.class, int.class)
                        .newInstance(context.getApplicationContext(), FlutterLoaderUtils.getFlutterLoader(), flutterJNI, args, true, flags);
            } catch (Exception e) {
                flutterEngine = new FlutterEngine(context.getApplicationContext(), FlutterLoaderUtils.getFlutterLoader(), flutterJNI);
            }
        } else {
            try {
                // This path goes through newHostEngine, which also assigns hostEngine, so any
                // engine created here replaces the current host reference.
                flutterEngine = newHostEngine(context.getApplicationContext(), flutterJNI);
            } catch (Exception e) {
                flutterEngine = new FlutterEngine(context.getApplicationContext(), FlutterLoaderUtils.getFlutterLoader(), flutterJNI);
            }
        }

        TraceUtils.traceEnd("really_engine_create");
        // An empty token is not cached, so the engine cannot later be found by getEngine,
        // hasEngine or obtainFlutterEngine.
        if (!TextUtils.isEmpty(token)) {
            mFlutterEngines.put(token, flutterEngine);
        }

        // Milliseconds multiplied by 1000, as passed to the native trace call below. That call
        // runs even when registration was skipped.
        final long startPlugin = System.currentTimeMillis() * 1000;
        ShimPluginRegistry pluginRegistry = null;
        if (!preCreateOnly) {
            TraceUtils.traceBegin("plugin_registry");
            pluginRegistry = new ShimPluginRegistry(flutterEngine);
            mPluginRegistrys.put(flutterEngine, pluginRegistry);
            if (registerCallback != null) {
                // Both callback overloads are invoked: first with the registry alone, then with
                // the engine and the registry.
                registerCallback.onPluginRegister(pluginRegistry);
                registerCallback.onPluginRegister(flutterEngine, pluginRegistry);

                VesselPluginHolder vesselPluginHolder = VesselBridgeManager.getVesselPluginHolder(pluginRegistry);
                if (vesselPluginHolder != null) {
                    FlutterBridgeImpl flutterBridge = vesselPluginHolder.getFlutterBridge();
                    if (flutterBridge != null && context instanceof Activity) {
                        flutterBridge.delegate(((Activity) context), ((Activity) context).findViewById(android.R.id.content));
                    } else if (flutterBridge != null) {
                        flutterBridge.delegateGlobal();
                    }
                } else {
                    Log.d("FlutterEngineManager", "create engine without VesselPluginHolder exist.");
                }

            }
            TraceUtils.traceEnd("plugin_registry");
        }
        FlutterJNI.nativeTraceEngineInitApmStartAndEnd("plugin_registry", startPlugin);

        // Added to every engine this method creates, pre-created ones included.
        flutterEngine.getPlugins().add(new TrickLifecyclePlugin());


        // Passes pkgName to the one-argument updateNative on this engine's FlutterJNI whenever the
        // token is non-empty.
        if (!TextUtils.isEmpty(token)) {
            ReflectUtils.invokeMethod(FlutterJNI.class, "updateNative", new Class[]{String.class}, new Object[]{pkgName}, new Object[]{flutterJNI});
        }

        // Whether the default Dart entrypoint is executed right away rather than posted with a delay.
        boolean runEntrypointNow;
        // The deferred run is taken only when the caller asks for it and the environment enables
        // it.
        if (delayPreCreateEngine && VesselEnvironment.enableDelayPreCreateEngine) {
            long messageDelay = MessageLooperUtils.getPendingMessagesDelay(SystemClock.uptimeMillis());
            // If pending main-looper work exceeds 100 ms, the default entrypoint is posted after
            // min(delay, 5000) ms. For example, a delay of 800 waits 800 ms, and a delay of 12000
            // waits 5000 ms.
            if (messageDelay > 100) {
                ThreadUtil.sHandler.postDelayed(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23908).isSupported) {
                            return;
                        }
                        // Looks the engine up again by token when the task fires. An engine
                        // already removed from the cache, or one whose Dart is already running
                        // (for example, started by obtainFlutterEngine), is skipped.
                        FlutterEngine flutterEngine = mFlutterEngines.get(token);
                        if (flutterEngine != null && flutterEngine.getDartExecutor() != null &&
                                !flutterEngine.getDartExecutor().isExecutingDart()) {
                            TraceUtils.traceBegin("execute_dart_entry_delay");
                            flutterEngine.getDartExecutor()
                                    .executeDartEntrypoint(
                                            DartExecutor.DartEntrypoint.createDefault()
                                    );
                            TraceUtils.traceEnd("execute_dart_entry_delay");
                            TraceUtils.flushTrace();
                        }
                    }
                }, Math.min(messageDelay, 5000));
                runEntrypointNow = false;
            } else {
                // On a quiet looper the entrypoint runs now, and the warm-up package list for the
                // token is passed to the two-argument updateNative. This happens only when the
                // list is non-empty and that method exists.
                runEntrypointNow = true;
                if (!TextUtils.isEmpty(token)) {
                    String packageNameListStr = VesselManager.getInstance().getByteCodeWarmUpPkgListStr(token);
                    if (!TextUtils.isEmpty(packageNameListStr) && ReflectUtils.getMethod(FlutterJNI.class, "updateNative", new Class[]{String.class, String.class}) != null) {
                        ReflectUtils.invokeMethod(FlutterJNI.class, "updateNative", new Class[]{String.class, String.class}, new Object[]{pkgName, packageNameListStr}, new Object[]{flutterJNI});
                    }
                }
            }
        } else {
            runEntrypointNow = true;
        }
        // Pre-created engines never get the default entrypoint here, even on the immediate path.
        if (runEntrypointNow && !preCreateOnly) {
            TraceUtils.traceBegin("execute_dart_entry");
            flutterEngine.getDartExecutor()
                    .executeDartEntrypoint(
                            DartExecutor.DartEntrypoint.createDefault()
                    );
            TraceUtils.traceEnd("execute_dart_entry");
            TraceUtils.flushTrace();
        }

        // Listeners are told only when a registry was made, so pre-created engines are not
        // announced.
        for (RouteAppPlugin.IFlutterEngineListener iFlutterEngineListener : mIFlutterEngineListeners) {
            if (pluginRegistry != null) {
                iFlutterEngineListener.onFlutterEngineCreated(token, flutterEngine, pluginRegistry);
            }
        }
        return flutterEngine;
    }


    /**
     * Same as the six-argument overload with delayPreCreate false.
     */
    public FlutterEngine obtainFlutterEngine(Context context, String token, String pageIdentity, String pkgName, PluginRegisterCallback callback) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, token, pageIdentity, pkgName, callback}, this, changeQuickRedirect, false, 23928);
        if (patchProxyResult.isSupported) {
            return (FlutterEngine) patchProxyResult.result;
        }
        return obtainFlutterEngine(context, token, pageIdentity, pkgName, callback, false);
    }

    /**
     * Forwards to createAndRunSpawnEngine with the arguments reordered and no shell arguments.
     */
    public FlutterEngine obtainSpawnEngine(Context context, String token, String pageIdentity, String pkgName, PluginRegisterCallback callback, boolean delayRegisterCallback, String entryPointFunction, String entrypointLibrary) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, token, pageIdentity, pkgName, callback, new Byte(delayRegisterCallback ? (byte) 1 : (byte) 0), entryPointFunction, entrypointLibrary}, this, changeQuickRedirect, false, 23919);
        if (patchProxyResult.isSupported) {
            return (FlutterEngine) patchProxyResult.result;
        }
        return createAndRunSpawnEngine(context, entryPointFunction, token, pkgName, callback, delayRegisterCallback, entrypointLibrary, pageIdentity);
    }

    /**
     * Throws IllegalArgumentException for an empty token. A cached engine is reused, and its
     * default entrypoint is started if Dart is not yet running, which covers an engine whose
     * delayed start has not fired. Otherwise a new engine is created and its load time is
     * reported.
     */
    public FlutterEngine obtainFlutterEngine(Context context, String token, String pageIdentity, String pkgName, PluginRegisterCallback callback, boolean delayPreCreate) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, token, pageIdentity, pkgName, callback, new Byte(delayPreCreate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 23925);
        if (patchProxyResult.isSupported) {
            return (FlutterEngine) patchProxyResult.result;
        }
        if (TextUtils.isEmpty(token)) {
            throw new IllegalArgumentException("viewToken can not be null");
        }

        FlutterEngine flutterEngine = mFlutterEngines.get(token);
        if (flutterEngine == null) {
            long timeStamp = System.currentTimeMillis();
            flutterEngine = createFlutterEngine(context, token, pkgName, callback, delayPreCreate);
            // Reports timing only with a non-empty pkgName and non-null kernel app info. loadState
            // is 1 for a delayed pre-create and 2 otherwise, and optInt yields 0 when
            // pluginVersion is missing.
            if (!StringUtils.isEmpty(pkgName)) {
                int loadState = delayPreCreate ? 1 : 2;
                IHostDynamicService iHostDynamicService = VesselServiceRegistry.getService(IHostDynamicService.class);
                JSONObject jsonObject = iHostDynamicService.getKernelAppInfo(token);
                int pluginVersion;
                if (jsonObject != null) {
                    pluginVersion = jsonObject.optInt("pluginVersion");
                    IHostMonitorService hostMonitorService = VesselServiceRegistry.getService(IHostMonitorService.class);
                    hostMonitorService.dynamicPackageLoadMonitor(token, pluginVersion, System.currentTimeMillis() - timeStamp, timeStamp, loadState);
                }
            }
        } else if (flutterEngine.getDartExecutor() != null &&
                !flutterEngine.getDartExecutor().isExecutingDart()) {
            TraceUtils.traceBegin("execute_dart_entry_direct");
            flutterEngine.getDartExecutor()
                    .executeDartEntrypoint(
                            DartExecutor.DartEntrypoint.createDefault()
                    );
            TraceUtils.traceEnd("execute_dart_entry_direct");
            TraceUtils.flushTrace();

        }
        // Records the page, then cancels any pending token-tagged destroy so a returning page
        // keeps its engine.
        addRelatedPages(token, pageIdentity);
        mHandler.removeCallbacksAndMessages(obtainToken(token));
        return flutterEngine;
    }

    /**
     * Returns null for engines registered with a delay, pre-created, or already destroyed.
     */
    public PluginRegistry getPluginRegistryOfEngine(FlutterEngine flutterEngine) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{flutterEngine}, this, changeQuickRedirect, false, 23910);
        if (patchProxyResult.isSupported) {
            return (PluginRegistry) patchProxyResult.result;
        }
        return mPluginRegistrys.get(flutterEngine);
    }

    /**
     * Compares references; also true when both are null.
     */
    public boolean isHostEngine(FlutterEngine engine) {
        return hostEngine == engine;
    }

    /**
     * Schedules a delayed destroy only when this removal empties the token's set and the token
     * still has a cached engine. Pages added before the timer fires keep the engine alive, because
     * the task checks the set again.
     */
    void onPageDestroyed(String token, String identity) {
        if (PatchProxy.proxy(new Object[]{token, identity}, this, changeQuickRedirect, false, 23917).isSupported) {
            return;
        }
        FlutterEngine flutterEngine = mFlutterEngines.get(token);
        final Set<String> pages = mTokenToPageMap.get(token);
        if (pages != null) {
            pages.remove(identity);
        }
        if (pages != null && pages.isEmpty() && flutterEngine != null) {
            doDelayDestroyEngine(flutterEngine, token, false);
        }
    }

    /**
     * For the host engine, drops the page, schedules a token-based destroy and clears hostEngine
     * at once, so the next createAndRunSpawnEngine builds a new host. The token-based task
     * destroys whatever mFlutterEngines holds for the token, and only if the set is empty. A
     * spawned engine is scheduled directly with the spawn defaults.
     */
    void onCardPageDestroy(final FlutterEngine engine, String token, String identity) {
        if (PatchProxy.proxy(new Object[]{engine, token, identity}, this, changeQuickRedirect, false, 23924).isSupported) {
            return;
        }
        if (isHostEngine(engine)) {
            final Set<String> pages = mTokenToPageMap.get(token);
            if (pages != null) {
                pages.remove(identity);
            }
            if (engine != null) {
                doDelayDestroyEngine(engine, token, false);
            }
            hostEngine = null;
        } else {
            if (engine != null) {
                doDelayDestroyEngine(engine, token, true);
            }
        }
    }

    /**
     * The retain time comes from the provider's per-token config when it gives one. Otherwise it
     * comes from the spawn or standard default, depending on isSpawnEngine.
     */
    private void doDelayDestroyEngine(final FlutterEngine flutterEngine, final String token, final boolean isSpawnEngine) {
        if (PatchProxy.proxy(new Object[]{flutterEngine, token, new Byte(isSpawnEngine ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 23934).isSupported) {
            return;
        }
        RouteDestroyConfig destroyConfig = null;
        RouteAppPlugin.IDestroyConfigProvider configProvider = RouteAppPlugin.getDestroyConfigProvider();
        if (configProvider != null) {
            destroyConfig = configProvider.getDestroyConfig(token);
        }

        if (destroyConfig == null) {
            if (isSpawnEngine) {
                destroyConfig = RouteDestroyConfig.DEFAULT_SPAWN_CONFIG;
            } else {
                destroyConfig = RouteDestroyConfig.DEFAULT_CONFIG;
            }
        }
        final long retainTimeMillis = destroyConfig.getRetainTimeMillis();
        final Runnable runnable = new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23909).isSupported) {
                    return;
                }
                // A spawned engine is destroyed directly and stays in mSpawnFlutterEngines until
                // its will-destroy listener runs. A cached engine is destroyed by token only if no
                // page returned in the meantime.
                if (isSpawnEngine) {
                    doDestroyEngine(flutterEngine, token);
                } else {
                    Set<String> pages = mTokenToPageMap.get(token);
                    if (pages != null && pages.isEmpty()) {
                        destroyEngine(token);
                    }
                }
            }
        };

        // A negative retain time never destroys, zero destroys synchronously on the calling
        // thread, and a positive value delays. A new schedule replaces any pending one for the
        // same token, or for the same spawned engine.
        if (retainTimeMillis >= 0) {
            if (retainTimeMillis == 0) {
                runnable.run();
            } else {
                // Spawned engines are tagged by the engine object, so several spawns under one
                // token keep separate schedules; cached engines use the shared token tag that
                // obtainFlutterEngine cancels.
                Object messageTag = isSpawnEngine ? flutterEngine : obtainToken(token);
                mHandler.removeCallbacksAndMessages(messageTag);
                // Message.obj carries the tag that removeCallbacksAndMessages matches on; the
                // runnable itself is the message callback.
                Message message = Message.obtain(mHandler, runnable);
                message.obj = messageTag;
                mHandler.sendMessageDelayed(message, retainTimeMillis);
            }
        }
    }

    /**
     * Returns the same tag object for every call with a given token, creating it on first use.
     */
    private Object obtainToken(String token) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{token}, this, changeQuickRedirect, false, 23937);
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result;
        }
        if (mTokens.containsKey(token)) {
            return mTokens.get(token);
        }

        Object tag = new Object();
        mTokens.put(token, tag);
        return tag;
    }

    public FlutterEngine getEngine(String token) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{token}, this, changeQuickRedirect, false, 23936);
        if (patchProxyResult.isSupported) {
            return (FlutterEngine) patchProxyResult.result;
        }
        // Null for unknown or destroyed tokens; a spawned engine is not returned here.
        return mFlutterEngines.get(token);
    }

    public boolean hasEngine(String token) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{token}, this, changeQuickRedirect, false, 23911);
        if (patchProxyResult.isSupported) {
            return (Boolean) patchProxyResult.result;
        }
        return mFlutterEngines.containsKey(token);
    }

    /**
     * Destroys the given engine with no token, without removing it from the token cache.
     */
    void destroyEngine(final FlutterEngine flutterEngine) {
        if (PatchProxy.proxy(new Object[]{flutterEngine}, this, changeQuickRedirect, false, 23922).isSupported) {
            return;
        }
        doDestroyEngine(flutterEngine, null);
    }

    /**
     * Removes the token from the cache before destroying, so an unknown or already destroyed token
     * does nothing.
     */
    public void destroyEngine(final String token) {
        if (PatchProxy.proxy(new Object[]{token}, this, changeQuickRedirect, false, 23920).isSupported) {
            return;
        }
        final FlutterEngine flutterEngine;
        flutterEngine = mFlutterEngines.remove(token);
        if (flutterEngine != null) {
            doDestroyEngine(flutterEngine, token);
        }
    }

    public Set<String> getRelatedPages(String token) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{token}, this, changeQuickRedirect, false, 23929);
        if (patchProxyResult.isSupported) {
            return (Set<String>) patchProxyResult.result;
        }
        // Returns the live set, not a copy, so changes by the caller alter the page tracking that
        // drives destruction.
        return mTokenToPageMap.get(token);
    }

    /**
     * Destroys the engine, then drops its registry and its app-lifecycle listener, then notifies
     * listeners. Registry and token can be null there, for example for engines without
     * registration or for calls from destroyEngine(FlutterEngine).
     */
    private void doDestroyEngine(FlutterEngine flutterEngine, String token) {
        if (PatchProxy.proxy(new Object[]{flutterEngine, token}, this, changeQuickRedirect, false, 23918).isSupported) {
            return;
        }
        if (flutterEngine == null) {
            return;
        }
        flutterEngine.destroy();
        PluginRegistry pluginRegistry = mPluginRegistrys.remove(flutterEngine);
        AppLifecycleManager.removeAppLifecycleListener(pluginRegistry);

        for (RouteAppPlugin.IFlutterEngineListener listener : mIFlutterEngineListeners) {
            listener.onFlutterEngineDestroyed(token, flutterEngine, pluginRegistry);
        }
    }

    /**
     * Duplicates are allowed; the same listener added twice is called twice.
     */
    public void addFlutterEngineListener(RouteAppPlugin.IFlutterEngineListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 23913).isSupported) {
            return;
        }
        mIFlutterEngineListeners.add(listener);
    }

    /**
     * Removes the first matching registration only.
     */
    public void removeFlutterEngineListener(RouteAppPlugin.IFlutterEngineListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 23935).isSupported) {
            return;
        }
        mIFlutterEngineListeners.remove(listener);
    }

    public FlutterEngine getHostEngine() {
        return hostEngine;
    }

    /**
     * Builds an engine with the seven-argument constructor and a new PlatformViewsController,
     * stores it as hostEngine and returns it; createFlutterEngine relies on this when the
     * reflective constructor path is not taken.
     */
    public FlutterEngine newHostEngine(final Context context, FlutterJNI flutterJNI) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, flutterJNI}, this, changeQuickRedirect, false, 23927);
        if (patchProxyResult.isSupported) {
            return (FlutterEngine) patchProxyResult.result;
        }
        hostEngine = new FlutterEngine(context.getApplicationContext(), FlutterLoaderUtils.getFlutterLoader(), flutterJNI, new PlatformViewsController(), null, false, false);
        return hostEngine;
    }
}
