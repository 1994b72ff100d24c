/*
 * Hosts one Flutter route as a FrameLayout. The constructor derives a unique route name, obtains
 * an engine under that name with the vessel plugins registered, adds a FlutterView and registers
 * itself as the route's callback. runApp records the request and pushes the route if the route
 * channel is ready; otherwise onRouteChannelReady retries it. The view is attached from onStart to
 * onStop, lifecycle events go to the engine's lifecycle channel, and destroy detaches the view and
 * destroys the engine under that name.
 */
package com.bytedance.flutter.vessel.route.viewbuilder;

import android.widget.FrameLayout;

import com.bytedance.flutter.vessel.route.RouteAppPlugin;
import com.bytedance.flutter.vessel.route.v2.FlutterEngineManager;
import com.bytedance.flutter.vessel.utils.FlutterHelper;
import com.bytedance.flutter.vessel.utils.RouteUtils;

import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.android.RenderMode;
import io.flutter.embedding.android.TransparencyMode;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.PluginRegistry;

import java.util.Map;

/**
 * The route fragments' Flutter view: an engine of its own (keyed by its unique route name) with the
 * vessel's plugins, a
 * FlutterView attached to it from start to stop, and its route pushed and popped through
 * RouteAppPlugin.
 */
abstract class FlutterViewHost extends FrameLayout implements IDynamicFlutterView, RouteAppPlugin.IRouteCallback {
    private final FlutterViewBuilder builder;
    private final String uniqueRouteName;
    private final FlutterEngine engine;
    private final FlutterView flutterView;
    private boolean runRequested;
    private boolean routePushed;

    FlutterViewHost(FlutterViewBuilder builder, RenderMode renderMode) {
        super(builder.activity);
        this.builder = builder;
        uniqueRouteName = RouteUtils.getUniqueRouteName(builder.route, this);
        // The unique route name serves as both the view token and the page name, so each host gets
        // an engine of its own.
        engine = FlutterEngineManager.getInstance().obtainFlutterEngine(builder.activity, uniqueRouteName,
                uniqueRouteName, builder.dynamicDillPath, new PluginRegisterCallback() {
                    @Override
                    public void onPluginRegister(PluginRegistry registry) {
                        // The vessel's own plugins (route, bridge); the fragment's hook adds the app's.
                        FlutterHelper.callGeneratedPluginRegistrant(registry);
                    }
                });
        flutterView = new FlutterView(builder.activity, renderMode, TransparencyMode.opaque);
        addView(flutterView);
        RouteAppPlugin plugin = RouteAppPlugin.getRouteAppPluginFromRegistry(getPluginRegistry());
        if (plugin != null) {
            plugin.registerRouteCallback(uniqueRouteName, this);
        }
        // With runImmediately false, the route is pushed only after a caller invokes runApp.
        if (builder.runImmediately) {
            runApp(null);
        }
    }

    @Override
    public void runApp(String entrypoint) {
        // Recorded so that a run requested before the channel is ready is carried out later by
        // onRouteChannelReady.
        runRequested = true;
        RouteAppPlugin plugin = RouteAppPlugin.getRouteAppPluginFromRegistry(getPluginRegistry());
        // routePushed makes repeated runApp calls push the route only once. The entrypoint
        // argument is not used.
        if (!routePushed && plugin != null && plugin.isRouteChannelReady()) {
            plugin.navigateTo(builder.route, uniqueRouteName, builder.params, null);
            routePushed = true;
        }
    }

    @Override
    public PluginRegistry getPluginRegistry() {
        return FlutterEngineManager.getInstance().getPluginRegistryOfEngine(engine);
    }

    @Override
    public String getUniqueRouteName() {
        return uniqueRouteName;
    }

    @Override
    public boolean isRoutePushed() {
        return routePushed;
    }

    @Override
    public void popCurrentRoute() {
        RouteAppPlugin plugin = RouteAppPlugin.getRouteAppPluginFromRegistry(getPluginRegistry());
        if (routePushed && plugin != null) {
            plugin.popFlutter(uniqueRouteName);
            // Cleared, so a later runApp can push the route again.
            routePushed = false;
        }
    }

    @Override
    public void onStart() {
        flutterView.attachToFlutterEngine(engine);
    }

    @Override
    public void onPostResume() {
        engine.getLifecycleChannel().appIsResumed();
    }

    @Override
    public void onPause() {
        engine.getLifecycleChannel().appIsInactive();
    }

    @Override
    public void onStop() {
        engine.getLifecycleChannel().appIsPaused();
        flutterView.detachFromFlutterEngine();
    }

    @Override
    public void destroy() {
        // destroy may follow an onStop that already detached the view, so it detaches only a view
        // that is still attached.
        if (flutterView.isAttachedToFlutterEngine()) {
            flutterView.detachFromFlutterEngine();
        }
        FlutterEngineManager.getInstance().destroyEngine(uniqueRouteName);
    }

    @Override
    public void finishPage(Map<String, Object> params) {
        builder.activity.finish();
    }

    @Override
    public void onRouteChannelReady() {
        if (runRequested) {
            runApp(null);
        }
    }

    @Override
    public void onHotRestart() {
    }

    @Override
    public void hideCoverView() {
    }
}
