/*
 * Process-wide singleton that hands out Flutter engines keyed by a view token. getFlutterEngine
 * reuses the engine cached for a token; otherwise it creates the host engine through
 * FlutterEngineManager when none exists, or spawns a new engine from an attached host engine.
 * getReadyEngine, reached through Options.build, runs listener and plugin setup once per engine,
 * using presence in mPluginRegistry as the marker. It then starts the Dart entrypoint unless Dart
 * is already running or the options ask for pre-creation. destroyEngine drops a token's engine,
 * and registered IFlutterEngineListeners are told about creation and destruction.
 */
package com.bytedance.flutter.vessel.route.lightweight;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.flutter.vessel.bridge.VesselBridgeManager;
import com.bytedance.flutter.vessel.bridge.VesselPluginHolder;
import com.bytedance.flutter.vessel.route.RouteAppPlugin;
import com.bytedance.flutter.vessel.route.v2.FlutterEngineManager;
import com.bytedance.flutter.vessel.route.viewbuilder.PluginRegisterCallback;
import com.bytedance.flutter.vessel.utils.FlutterLoaderUtils;
import com.bytedance.flutter.vessel.utils.GsonUtils;
import com.bytedance.flutter.vessel.utils.TraceUtils;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.transbridgefluimpl.spec.flutter.FlutterBridgeImpl;

import io.flutter.FlutterInjector;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineGroup;
import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.loader.FlutterLoader;
import io.flutter.embedding.engine.plugins.shim.ShimPluginRegistry;
import io.flutter.plugin.common.PluginRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class FlutterEngineBinding {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * object.
     */
    private static volatile FlutterEngineBinding INSTANCE = null;
    private static String TAG = "FlutterEngineBinding ";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static and set on the first call, so init builds the engine group only once per process;
     * later calls are ignored even when they pass different VM args.
     */
    private static boolean init = false;
    /**
     * View token to engine. Entries are added in getFlutterEngine when an engine is created or
     * spawned, and removed only by destroyEngine.
     */
    private Map<String, FlutterEngine> mFlutterEngines = new HashMap<>();
    /**
     * An engine's presence as a key means its plugins and lifecycle listeners are already set up;
     * getReadyEngine checks it to avoid doing that twice.
     */
    private final Map<FlutterEngine, PluginRegistry> mPluginRegistry = new HashMap<>();
    private FlutterEngineGroup engineGroup;
    private final List<RouteAppPlugin.IFlutterEngineListener> mIFlutterEngineListeners = new LinkedList<>();

    public static FlutterEngineBinding getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 23663);
        if (proxy.isSupported) {
            return (FlutterEngineBinding) proxy.result;
        }
        // The first null check avoids taking the lock on every call; the second, inside the lock,
        // stops two threads that both saw null from each creating an instance.
        if (INSTANCE == null) {
            synchronized (com.bytedance.flutter.vessel.route.lightweight.FlutterEngineBinding.class) {
                if (INSTANCE == null) {
                    INSTANCE = new FlutterEngineBinding();
                }
            }
        }
        return INSTANCE;
    }

    private FlutterEngineBinding() {
    }

    public synchronized void init(
            Application application,
            String[] dartVmArgs,
            boolean isEnableCustom) {
        if (PatchProxy.proxy(new Object[]{application, dartVmArgs, new Byte(isEnableCustom ? (byte) 1 : (byte) 0)},
                this, changeQuickRedirect, false, 23668).isSupported) {
            return;
        }
        if (init) {
            return;
        }
        init = true;
        engineGroup = new FlutterEngineGroup(application, dartVmArgs);
    }

    /**
     * For a token seen before, the cached engine is returned. It already has a registry entry, so
     * setup is skipped, and runEntrypoint returns early if its Dart code is running.
     */
    public FlutterEngine getReadyEngine(Options options) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{options}, this, changeQuickRedirect, false, 23659);
        if (proxy.isSupported) {
            return (FlutterEngine) proxy.result;
        }
        FlutterEngine engine = getFlutterEngine(options);
        if (!mPluginRegistry.containsKey(engine)) {
            registerEngineLifecycle(engine, options);
            registerPlugin(engine, options);
        }
        runEntrypoint(engine, options);
        return engine;
    }

    /**
     * Returns false for a token with no cached engine. The registry entry is removed only after
     * destroy(), so listeners running in onEngineWillDestroy can still look it up.
     */
    public boolean destroyEngine(String token) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{token}, this, changeQuickRedirect, false, 23665);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        FlutterEngine engine = mFlutterEngines.remove(token);
        if (engine == null) {
            return false;
        }
        Log.i(TAG, "destroyEngine " + token);
        engine.destroy();
        mPluginRegistry.remove(engine);
        return true;
    }

    /**
     * 预热引擎
     */
    public void warmUpFlutterEngine(Options options) {
        if (PatchProxy.proxy(new Object[]{options}, this, changeQuickRedirect, false, 23670).isSupported) {
            return;
        }
        // If the host engine exists, every later request can spawn from it, so nothing is prepared
        // here.
        FlutterEngine engine = FlutterEngineManager.getInstance().getHostEngine();
        if (engine != null) {
            // 全局引擎存在时，不再预热
            return;
        }
        // Creates and caches an engine without registering plugins or running Dart; a later
        // getReadyEngine with the same token completes both.
        engine = getFlutterEngine(options);
    }

    public PluginRegistry getPluginRegistryOfEngine(FlutterEngine engine) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{engine}, this, changeQuickRedirect, false, 23661);
        if (proxy.isSupported) {
            return (PluginRegistry) proxy.result;
        }
        // Returns null for an engine that has not been through registerPlugin.
        return mPluginRegistry.get(engine);
    }

    public void addFlutterEngineListener(RouteAppPlugin.IFlutterEngineListener value) {
        if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 23664).isSupported) {
            return;
        }
        // The listener list is a plain LinkedList with no locking, so adding or removing while an
        // engine notifies its listeners is not guarded.
        mIFlutterEngineListeners.add(value);
    }

    public void removeFlutterEngineListener(RouteAppPlugin.IFlutterEngineListener value) {
        if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 23671).isSupported) {
            return;
        }
        mIFlutterEngineListeners.remove(value);
    }

    private void registerEngineLifecycle(FlutterEngine engine, Options options) {
        if (PatchProxy.proxy(new Object[]{engine, options}, this, changeQuickRedirect, false, 23672).isSupported) {
            return;
        }
        // Creation listeners are told synchronously, using the registry that
        // getPluginRegistryOfEngine returns at this moment.
        for (RouteAppPlugin.IFlutterEngineListener item : mIFlutterEngineListeners) {
            item.onFlutterEngineCreated(options.getViewToken(), engine, getPluginRegistryOfEngine(engine));
        }
        // The anonymous listener captures options and engine, so the destroy notification reports
        // the view token that was current when the engine was set up.
        engine.addEngineLifecycleListener(new FlutterEngine.EngineLifecycleListener() {
            ChangeQuickRedirect changeQuickRedirect;

            public void onPreEngineRestart() {
            }

            public void onEngineWillDestroy() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23657).isSupported) {
                    return;
                }
                for (RouteAppPlugin.IFlutterEngineListener item : mIFlutterEngineListeners) {
                    item.onFlutterEngineDestroyed(options.getViewToken(), engine, getPluginRegistryOfEngine(engine));
                }
            }
        });
    }

    private FlutterEngine getFlutterEngine(Options options) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{options}, this, changeQuickRedirect, false, 23673);
        if (proxy.isSupported) {
            return (FlutterEngine) proxy.result;
        }
        String viewToken = options.getViewToken();
        // A null or empty token skips the cache lookup, so such a request never reuses an engine
        // by token.
        if (!TextUtils.isEmpty(viewToken) && mFlutterEngines.get(viewToken) != null) {
            return mFlutterEngines.get(viewToken);
        }
        FlutterEngine engine;
        // When the host engine exists but its FlutterJNI is not attached, neither branch runs. The
        // host engine itself is then returned without being cached under the token.
        if ((engine = FlutterEngineManager.getInstance().getHostEngine()) == null) {
            // host engine == null, 创建新的host Engine
            FlutterJNI newFlutterJNI = new FlutterJNI();
            engine = newHostFlutterEngine(options.getContext(), newFlutterJNI);
            mFlutterEngines.put(viewToken, engine);
        } else if (engine.getDartExecutor().getFlutterJNI().isAttached()) {
            // host engine已存在，且FlutterJNI已被attach，调用spawn进行创建
            List entrypointArgs = convertToDartEntrypointArgs(options.getParams());
            // Spawning needs an attached host engine, which the condition above checks.
            engine = spawnEngine(options.getContext(),
                    options.getDartEntrypointLibrary(),
                    options.getDartEntrypointFunctionName(),
                    options.getInitialRoute(),
                    options.getDartVmArgs(),
                    false,
                    entrypointArgs);
            mFlutterEngines.put(viewToken, engine);
        }
        return engine;
    }

    /**
     * A non-null map becomes a one-element list holding its JSON form from GsonUtils; for example,
     * a map with one entry yields a list of one JSON string. A null map gives null, meaning no
     * entrypoint arguments.
     */
    private List<String> convertToDartEntrypointArgs(Map value) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 23666);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        if (value != null) {
            String jsonStr = GsonUtils.toJson(value);
            List<String> entrypointArgs = new ArrayList<>();
            entrypointArgs.add(jsonStr);
            return entrypointArgs;
        } else {
            return null;
        }
    }

    private void registerPlugin(FlutterEngine engine, Options options) {
        if (PatchProxy.proxy(new Object[]{engine, options}, this, changeQuickRedirect, false, 23660).isSupported) {
            return;
        }
        Log.i(TAG, "registerPlugin: ");
        PluginRegisterCallback registerCallback = options.getPluginRegisterCallback();
        Context context = options.getContext();
        TraceUtils.traceBegin("plugin_registry");
        ShimPluginRegistry pluginRegistry = new ShimPluginRegistry(engine);
        // Stored before the callbacks run, so code inside them can already fetch this registry
        // through getPluginRegistryOfEngine.
        mPluginRegistry.put(engine, pluginRegistry);
        if (registerCallback != null) {
            // Both callback overloads are invoked, so implementers can handle either the
            // registry-only form or the engine-plus-registry form.
            registerCallback.onPluginRegister(pluginRegistry);
            registerCallback.onPluginRegister(engine, pluginRegistry);

            VesselPluginHolder vesselPluginHolder = VesselBridgeManager.getVesselPluginHolder(pluginRegistry);
            if (vesselPluginHolder != null) {
                FlutterBridgeImpl flutterBridgeImpl = vesselPluginHolder.getFlutterBridge();
                // With an Activity context the bridge is tied to that activity's content view;
                // with any other context, such as an Application, it falls back to global
                // delegation.
                if (flutterBridgeImpl != null && context instanceof Activity) {
                    Activity activity = (Activity) context;
                    flutterBridgeImpl.delegate(activity, activity.findViewById(android.R.id.content));
                } else if (flutterBridgeImpl != null) {
                    // 设置全局委托
                    flutterBridgeImpl.delegateGlobal();
                }
            } else {
                Log.d("FlutterEngineManager", "create engine without VesselPluginHolder exist.");
            }
        }
        TraceUtils.traceEnd("plugin_registry");
    }

    private void runEntrypoint(FlutterEngine engine, Options options) {
        if (PatchProxy.proxy(new Object[]{engine, options}, this, changeQuickRedirect, false, 23662).isSupported) {
            return;
        }
        // A spawned engine or an engine already reused has its Dart code running, so this returns
        // early and the entrypoint never runs twice on one engine.
        if (engine.getDartExecutor().isExecutingDart()) {
            // 如果获取engine已经执行了dart代码，则不执行
            return;
        }
        // Pre-created engines are prepared but left idle; a later request without preCreate starts
        // them here.
        if (options.isPreCreate()) {
            return;
        }

        Log.i(TAG, "runEntrypoint: entryPoint" + options.getDartEntrypointFunctionName() + " initialRoute " + options.getInitialRoute());
        final String resolvedInitialRoute = options.getInitialRoute();
        // Set before the entrypoint executes so the Dart side sees this route when it starts.
        engine.getNavigationChannel().setInitialRoute(resolvedInitialRoute);
        final String entrypointFunctionName = options.getDartEntrypointFunctionName();
        final String pathToEntrypointFunction = options.getDartEntrypointLibrary();
        FlutterLoader flutterLoader = FlutterLoaderUtils.getFlutterLoader();
        DartExecutor.DartEntrypoint dartEntrypoint =
                new DartExecutor.DartEntrypoint(
                        flutterLoader.findAppBundlePath(),
                        pathToEntrypointFunction,
                        entrypointFunctionName);
        // dart代码方法入参
        List entrypointArgs = convertToDartEntrypointArgs(options.getParams());
        engine.getDartExecutor().executeDartEntrypoint(
                dartEntrypoint,
                entrypointArgs
        );
    }

    private FlutterEngine newHostFlutterEngine(Context context, FlutterJNI newFlutterJNI) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, newFlutterJNI}, this, changeQuickRedirect, false, 23667);
        if (proxy.isSupported) {
            return (FlutterEngine) proxy.result;
        }
        Log.i(TAG, "newHostFlutterEngine: ");
        // Each call gets a fresh FlutterJNI, and the new engine is created through
        // FlutterEngineManager.
        return FlutterEngineManager.getInstance().newHostEngine(context, newFlutterJNI);
    }

    private FlutterEngine spawnEngine(
            Context context,
            String dartEntrypointLibrary,
            String dartEntrypointFunctionName,
            String initialRoute,
            String[] dartVmArgs,
            boolean automaticallyRegisterPlugins,
            List<String> entrypointArgs) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, dartEntrypointLibrary, dartEntrypointFunctionName,
                initialRoute, dartVmArgs, new Byte(automaticallyRegisterPlugins ? (byte) 1 : (byte) 0), entrypointArgs},
                this, changeQuickRedirect, false, 23669);
        if (proxy.isSupported) {
            return (FlutterEngine) proxy.result;
        }
        Log.i(TAG, "spawnEngine: : " + dartEntrypointLibrary + " dartEntrypointFunctionName:" + dartEntrypointFunctionName + " initialRoute: " + initialRoute);
        FlutterLoader flutterLoader = FlutterInjector.instance().flutterLoader();
        DartExecutor.DartEntrypoint dartEntrypoint =
                new DartExecutor.DartEntrypoint(
                        flutterLoader.findAppBundlePath(),
                        dartEntrypointLibrary,
                        dartEntrypointFunctionName
                );
        // Spawns from the host engine held by FlutterEngineManager. getFlutterEngine calls this
        // only after confirming the host exists and is attached, and passes false for automatic
        // plugin registration because registerPlugin does that step itself.
        return FlutterEngineManager.getInstance().getHostEngine()
                .spawn(context,
                        dartEntrypoint,
                        flutterLoader,
                        dartVmArgs,
                        automaticallyRegisterPlugins);
    }

    /**
     * FlutterEngineBinding配置，包括engine创建过程配置
     */
    public static class Options {
        /**
         * Defaults: entrypoint function "main", initial route "/", an empty VM-arg array and
         * preCreate false; the other fields stay null until set.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        private Context context;
        private boolean preCreate = false;
        private String viewToken;
        private String dartEntrypointLibrary;
        private String dartEntrypointFunctionName = "main";
        private String[] dartVmArgs = new String[0];
        private String initialRoute = "/";
        private String dynamicDillPath;
        private PluginRegisterCallback pluginRegisterCallback;
        private Map params;

        public Options(Context context) {
            this.context = context;
        }

        public Context getContext() {
            return context;
        }

        public String getViewToken() {
            return viewToken;
        }

        public Options setViewToken(String viewToken) {
            this.viewToken = viewToken;
            return this;
        }

        public String getDynamicDillPath() {
            return dynamicDillPath;
        }

        public Options setDynamicDillPath(String dynamicDillPath) {
            this.dynamicDillPath = dynamicDillPath;
            return this;
        }

        public String[] getDartVmArgs() {
            return dartVmArgs;
        }

        public Options setDartVmArgs(String[] dartVmArgs) {
            this.dartVmArgs = dartVmArgs;
            return this;
        }

        public PluginRegisterCallback getPluginRegisterCallback() {
            return pluginRegisterCallback;
        }

        public Options setPluginRegisterCallback(PluginRegisterCallback pluginRegisterCallback) {
            this.pluginRegisterCallback = pluginRegisterCallback;
            return this;
        }

        public boolean isPreCreate() {
            return preCreate;
        }

        public Options setPreCreate(boolean preCreate) {
            this.preCreate = preCreate;
            return this;
        }

        public String getDartEntrypointLibrary() {
            return dartEntrypointLibrary;
        }

        public Options setDartEntrypointLibrary(String dartEntrypointLibrary) {
            this.dartEntrypointLibrary = dartEntrypointLibrary;
            return this;
        }

        public String getDartEntrypointFunctionName() {
            return dartEntrypointFunctionName;
        }

        public Options setDartEntrypointFunctionName(String dartEntrypointFunctionName) {
            this.dartEntrypointFunctionName = dartEntrypointFunctionName;
            return this;
        }

        public String getInitialRoute() {
            return initialRoute;
        }

        public Options setInitialRoute(String initialRoute) {
            this.initialRoute = initialRoute;
            return this;
        }

        /**
         * Shorthand for getReadyEngine. For example, new Options(ctx).setViewToken("p1").build()
         * creates and starts an engine for "p1", and a second build with "p1" returns that same
         * engine without re-running setup or Dart.
         */
        public FlutterEngine build() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23658);
            if (proxy.isSupported) {
                return (FlutterEngine) proxy.result;
            }
            return FlutterEngineBinding.getInstance().getReadyEngine(this);
        }

        public Map getParams() {
            return params;
        }

        public Options setParams(Map params) {
            this.params = params;
            return this;
        }
    }

}
