/*
 * Shows one Flutter route in a fragment, on an engine shared by view token. onCreate reads the
 * arguments that applyArguments wrote and derives a unique route name. onCreateView obtains the
 * engine, registers this fragment as that route's callback and pushes the route once the route
 * channel is ready, either at once or later through onRouteChannelReady. The view holds the engine
 * only from onResume to onPause, and onDestroy pops a pushed route and reports the page gone to
 * FlutterEngineManager. mIsRoutePushed and mIsRoutePopped limit the push and the pop to one each.
 */
package com.bytedance.flutter.vessel.route.v2;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.flutter.vessel.route.RouteAppPlugin;
import com.bytedance.flutter.vessel.route.viewbuilder.PluginRegisterCallback;
import com.bytedance.flutter.vessel.support.Fragment;
import com.bytedance.flutter.vessel.utils.RouteUtils;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.PluginRegistry;

import java.io.Serializable;
import java.util.Map;

/**
 * A Flutter page as a fragment (DynamicFlutterFragmentActivity hosts one): the engine of its view
 * token, a DynamicFlutterView attached to that engine while the fragment is resumed, and its route
 * pushed, shown and popped through RouteAppPlugin, as DynamicFlutterActivity does for a whole
 * activity.
 */
public class DynamicFlutterFragment extends Fragment implements RouteAppPlugin.IRouteCallback {
    FlutterEngine mFlutterEngine;
    DynamicFlutterView mDynamicFlutterView;
    private PluginRegistry mPluginRegistry;
    private String mRoute;
    private Serializable mParams;
    private String mDynamicDillPath;
    private String mViewToken;
    /**
     * Derived from the route and this fragment instance, it names this page to RouteAppPlugin and
     * FlutterEngineManager.
     */
    private String mUniqueRouteName;
    /**
     * Set by tryNavigateToRoute. onResume shows the page and onDestroy pops it only while this is
     * true.
     */
    private boolean mIsRoutePushed;
    private boolean mIsRoutePopped;

    /** Route, params, dill path and view token under the keys that onCreate reads back. */
    public static void applyArguments(DynamicFlutterFragment fragment, String route, Serializable params,
                                      String dynamicDillPath, String viewToken) {
        Bundle bundle = new Bundle();
        bundle.putString("route", route);
        bundle.putSerializable("params", params);
        bundle.putString("package_dill_path", dynamicDillPath);
        bundle.putString("viewToken", viewToken);
        fragment.setArguments(bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments read as an empty bundle, so route, params and dill path are null.
        Bundle arguments = getArguments() != null ? getArguments() : new Bundle();
        mRoute = arguments.getString("route");
        mParams = arguments.getSerializable("params");
        mDynamicDillPath = arguments.getString("package_dill_path");
        // Without a viewToken the fragment uses the engine under defaultV2Activity.
        mViewToken = arguments.getString("viewToken", "defaultV2Activity");
        mUniqueRouteName = RouteUtils.getUniqueRouteName(mRoute, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Engines are looked up by view token, so fragments with the same token share one engine.
        // The callback forwards plugin registration to onRegisterPlugins.
        mFlutterEngine = FlutterEngineManager.getInstance().obtainFlutterEngine(requireContext(), mViewToken,
                mUniqueRouteName, mDynamicDillPath, new PluginRegisterCallback() {
                    @Override
                    public void onPluginRegister(FlutterEngine flutterEngine, PluginRegistry pluginRegistry) {
                        onRegisterPlugins(flutterEngine, pluginRegistry);
                    }
                });
        mPluginRegistry = FlutterEngineManager.getInstance().getPluginRegistryOfEngine(mFlutterEngine);
        RouteAppPlugin routeAppPlugin = RouteAppPlugin.getRouteAppPluginFromRegistry(mPluginRegistry);
        if (routeAppPlugin != null) {
            // Registered before tryNavigateToRoute, so that if the channel is not ready yet,
            // onRouteChannelReady reaches this fragment and pushes the route then.
            routeAppPlugin.registerRouteCallback(mUniqueRouteName, this);
        }
        tryNavigateToRoute();
        mDynamicFlutterView = createFlutterViewBuilder().build();
        return mDynamicFlutterView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The view attaches on every resume and detaches in onPause, so it is bound to the shared
        // engine only while the fragment is resumed.
        mDynamicFlutterView.attachToFlutterEngine(mFlutterEngine);
        mDynamicFlutterView.hideCover();
        mFlutterEngine.getLifecycleChannel().appIsResumed();
        RouteAppPlugin routeAppPlugin = RouteAppPlugin.getRouteAppPluginFromRegistry(mPluginRegistry);
        // showPage runs only for a route already pushed. On a resume that comes before the channel
        // is ready, nothing is shown.
        if (mIsRoutePushed && routeAppPlugin != null && routeAppPlugin.isRouteChannelReady()) {
            routeAppPlugin.showPage(mUniqueRouteName, null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Off by default. A subclass that returns true gets a screenshot cover while paused, and
        // onResume removes it again with hideCover.
        if (showScreenShotWhenHide()) {
            mDynamicFlutterView.showScreenShotCover();
        }
        mFlutterEngine.getLifecycleChannel().appIsInactive();
        mDynamicFlutterView.detachFromFlutterEngine();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RouteAppPlugin routeAppPlugin = RouteAppPlugin.getRouteAppPluginFromRegistry(mPluginRegistry);
        // Pops only a route that was pushed and not yet popped, so the pop happens at most once.
        if (!mIsRoutePopped && mIsRoutePushed && routeAppPlugin != null) {
            routeAppPlugin.popFlutter(mUniqueRouteName);
            mIsRoutePopped = true;
        }
        // mFlutterEngine is null when onCreateView never ran, and then no page is reported.
        if (mFlutterEngine != null) {
            FlutterEngineManager.getInstance().onPageDestroyed(mViewToken, mUniqueRouteName);
        }
    }

    /** Pushes the route once, when the route channel is ready. */
    private void tryNavigateToRoute() {
        RouteAppPlugin routeAppPlugin = RouteAppPlugin.getRouteAppPluginFromRegistry(mPluginRegistry);
        // The flag makes this a one-time push, whether it is reached from onCreateView or from
        // onRouteChannelReady.
        if (!mIsRoutePushed && routeAppPlugin != null && routeAppPlugin.isRouteChannelReady()) {
            routeAppPlugin.navigateTo(mRoute, mUniqueRouteName, mParams, null);
            mIsRoutePushed = true;
        }
    }

    public String getUniquePageName() {
        return mUniqueRouteName;
    }

    /** Hook for the host: registers plugins on a new engine. By default it registers nothing. */
    public void onRegisterPlugins(FlutterEngine flutterEngine, PluginRegistry pluginRegistry) {
    }

    public DynamicFlutterViewBuilder createFlutterViewBuilder() {
        return new DynamicFlutterViewBuilder(requireContext());
    }

    /** Whether the view shows a screenshot of its last frame while hidden. */
    public boolean showScreenShotWhenHide() {
        return false;
    }

    public boolean isShowing() {
        return isResumed();
    }

    @Override
    public void finishPage(Map<String, Object> params) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void onRouteChannelReady() {
        tryNavigateToRoute();
    }

    @Override
    public void onHotRestart() {
    }

    @Override
    public void hideCoverView() {
        if (mDynamicFlutterView != null) {
            mDynamicFlutterView.hideCover();
        }
    }
}
