/*
 * Base fragment that hosts one Flutter view for a route. applyArguments packs the route, params
 * and dill path into the fragment arguments, and onCreate reads them back. onCreateView gets the
 * view from the subclass's createFlutterView, registers plugins on it and starts it. The later
 * lifecycle callbacks are forwarded to that view. onActivityCreated hooks page and app lifecycle
 * tracking onto the view's plugin registry, and onDestroy reports launch data, pops the route and
 * tears the view down through onFragmentDestroy. Most methods first let PatchProxy take the call
 * and return early when it reports the call as supported.
 */
package com.bytedance.flutter.vessel.route.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.flutter.vessel.monitor.IPageInfo;
import com.bytedance.flutter.vessel.monitor.detail.PageLaunchMonitor;
import com.bytedance.flutter.vessel.route.AppLifecycleManager;
import com.bytedance.flutter.vessel.route.PageLifecycleManager;
import com.bytedance.flutter.vessel.route.viewbuilder.IDynamicFlutterView;
import com.bytedance.flutter.vessel.support.Fragment;
import com.bytedance.flutter.vessel.utils.AdsLandingPagePatch;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import io.flutter.plugin.common.PluginRegistry;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseFlutterFragment extends Fragment implements IPageInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null when the fragment has no arguments; getPageId turns that into an empty string.
     */
    protected String mRoute;
    /**
     * Starts as the Serializable from the arguments, is forced to a Map in onCreate, and is then
     * replaced by whatever PageLaunchMonitor.notifyOnCreate returns.
     */
    protected Object mParams;
    protected String mDynamicDillPath;
    protected PageLifecycleManager mPageLifecycleManager;
    /**
     * Assigned only in onCreateView. onActivityCreated, onStart, onResume, onPause and onStop use
     * it without a null check, so they depend on onCreateView having run first.
     */
    protected IDynamicFlutterView mDynamicFlutterView;

    /**
     * The bundle keys written here must match the ones onCreate reads. For example,
     * applyArguments(f, "/home", null, null) stores route "/home" with null params, and onCreate
     * later swaps those params for an empty HashMap.
     */
    public static void applyArguments(BaseFlutterFragment fragment,
                                      String route,
                                      Serializable params,
                                      String dynamicDillPath) {
        if (PatchProxy.proxy(new Object[]{fragment, route, params, dynamicDillPath}, null, changeQuickRedirect, true, 23650).isSupported) {
            return;
        }
        Bundle bundle = new Bundle();

        bundle.putString("route", route);
        bundle.putSerializable("params", params);
        bundle.putString("package_dill_path", dynamicDillPath);

        fragment.setArguments(bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 23646).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);

        // Without arguments the route, params and dill path all stay null, and neither the monitor
        // nor the ads patch is called.
        if (getArguments() != null) {
            mRoute = getArguments().getString("route");
            mParams = getArguments().getSerializable("params");
            // The instanceof test also rejects null. A non-Map Serializable, such as a String, is
            // replaced with an empty HashMap so the (Map) cast in the monitor call cannot fail.
            if (mParams == null || !(mParams instanceof Map)) {
                mParams = new HashMap();
            }
            mDynamicDillPath = getArguments().getString("package_dill_path");

            /**
             * 打点逻辑
             */
            mParams = PageLaunchMonitor.notifyOnCreate(
                    (Map) mParams,
                    mRoute,
                    this
            );
            // Runs after the monitor call, so it receives the params map that the monitor
            // returned.
            AdsLandingPagePatch.appendAdsLandingPagePatch(getActivity(), mRoute, mParams, false);
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23647).isSupported) {
            return;
        }
        super.onStart();
        mDynamicFlutterView.onStart();
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23648).isSupported) {
            return;
        }
        super.onResume();
        mDynamicFlutterView.onPostResume();
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23651).isSupported) {
            return;
        }
        super.onPause();
        mDynamicFlutterView.onPause();
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23644).isSupported) {
            return;
        }
        super.onStop();
        mDynamicFlutterView.onStop();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23649).isSupported) {
            return;
        }
        super.onDestroy();
        // Guards the case where onCreateView never ran. Launch data is reported with whether the
        // route was pushed, and only then is the route popped.
        if (mDynamicFlutterView != null) {
            PageLaunchMonitor.notifyOnDestroy(
                    mRoute,
                    mDynamicFlutterView.isRoutePushed()
            );
            // The route is popped while the view still exists, because onFragmentDestroy, called
            // next, destroys the view.
            mDynamicFlutterView.popCurrentRoute();
        }
        // Called even when the view is null; onFragmentDestroy has its own null check.
        onFragmentDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 23652).isSupported) {
            return;
        }
        super.onActivityCreated(savedInstanceState);
        // The page tracker is keyed by the view's unique route name and uses the same plugin
        // registry that the app lifecycle listener registers with.
        mPageLifecycleManager = new PageLifecycleManager(mDynamicFlutterView.getUniqueRouteName(), mDynamicFlutterView.getPluginRegistry());
        // 注册app生命周期监听
        AppLifecycleManager.addAppLifecycleListener(getActivity(), mDynamicFlutterView.getPluginRegistry());
    }

    /**
     * Removes the app lifecycle listener before destroying the view, so the listener is never left
     * pointing at a destroyed registry.
     */
    public void onFragmentDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23653).isSupported) {
            return;
        }
        if (mDynamicFlutterView != null) {
            AppLifecycleManager.removeAppLifecycleListener(mDynamicFlutterView.getPluginRegistry());
            mDynamicFlutterView.destroy();
        }
    }

    public void onFlutterViewCreated() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23645).isSupported) {
            return;
        }
        // Starts the view only after onRegisterPlugins has run in onCreateView, so plugins are in
        // place before the Flutter app begins.
        mDynamicFlutterView.runApp(null);
    }


    /**
     * The steps run in a fixed order: record the start timestamp, build the view, register
     * plugins, start the app, then record the end timestamp. The two timestamps therefore span the
     * whole container setup.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 23654);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        /**
         * 打点逻辑
         */
        PageLaunchMonitor.recordTimestamp(mRoute, "start_create_container");
        mDynamicFlutterView = createFlutterView();
        onRegisterPlugins(mDynamicFlutterView.getPluginRegistry());
        onFlutterViewCreated();
        /**
         * 打点逻辑
         */
        PageLaunchMonitor.recordTimestamp(mRoute, "end_create_container");

        // The cast requires createFlutterView to return an object that is also an Android View;
        // anything else throws ClassCastException here.
        return (View) mDynamicFlutterView;
    }

    /**
     * Hook for subclasses, empty by default. It receives the view's registry before runApp is
     * called.
     */
    public void onRegisterPlugins(PluginRegistry pluginRegistry) {

    }


    @Override
    public String getPageId() {
        // Falls back to an empty string so page monitoring never receives a null id.
        return mRoute != null ? mRoute : "";
    }

    @Override
    public String getDillPluginName() {
        return "";
    }

    /**
     * Called once per onCreateView. The result must implement IDynamicFlutterView and also be a
     * View, because onCreateView returns it as the fragment's view.
     */
    public abstract IDynamicFlutterView createFlutterView();
}
