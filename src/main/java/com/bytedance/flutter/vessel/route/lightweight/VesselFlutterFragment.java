/*
 * Hosts one Flutter page inside an Android fragment. The caller puts route, params, dill path and
 * Dart entrypoint into the fragment arguments with applyArguments. onAttach copies them into
 * fields, and provideFlutterEngine passes those fields to FlutterEngineBinding.Options to build
 * the engine. The unique route name derived from the route is the key for everything shared with
 * other components: the route callback, page lifecycle events, launch timestamps and container
 * teardown. The created view is wrapped in a screenshot holder. Subclasses can turn on screenshot
 * swapping, engine pre-creation and their own plugin registration by overriding the public hooks.
 */
package com.bytedance.flutter.vessel.route.lightweight;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.bytedance.flutter.vessel.monitor.IPageInfo;
import com.bytedance.flutter.vessel.monitor.detail.PageLaunchMonitor;
import com.bytedance.flutter.vessel.route.AppLifecycleManager;
import com.bytedance.flutter.vessel.route.PageLifecycleManager;
import com.bytedance.flutter.vessel.route.RouteAppPlugin;
import com.bytedance.flutter.vessel.route.lightweight.screenshot.FlutterScreenShotViewWrapper;
import com.bytedance.flutter.vessel.route.lightweight.screenshot.ScreenContentHolder;
import com.bytedance.flutter.vessel.route.viewbuilder.PluginRegisterCallback;
import com.bytedance.flutter.vessel.utils.FlutterHelper;
import com.bytedance.flutter.vessel.utils.RouteUtils;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import io.flutter.embedding.android.FlutterFragment;
import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.renderer.FlutterUiDisplayListener;
import io.flutter.plugin.common.PluginRegistry;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * onCreate registers this fragment with the route plugin under its unique route name, so the
 * plugin can call the IRouteCallback methods below; here those methods only log.
 */
public class VesselFlutterFragment extends FlutterFragment implements IPageInfo, RouteAppPlugin.IRouteCallback {

    private static String TAG = "VesselFlutterFragment ";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Parameters handed to the engine options. After extractParamsFromIntent the map is non-null
     * and carries an extra "uniquePageName" entry.
     */
    private Map mParams;
    private String mRoute;
    /**
     * Set equal to mUniqueRouteName, but passed on as its own value to the engine options and to
     * onContainerDestroy.
     */
    private String mViewToken;
    /**
     * RouteUtils derives it from mRoute and this instance. It is the key for the route callback,
     * the lifecycle manager, the launch monitor and container teardown.
     */
    private String mUniqueRouteName;

    protected FlutterView mFlutterView;
    protected PluginRegistry mPluginRegistry;
    protected FlutterEngine mFlutterEngine;
    private String mDynamicDillPath;
    /**
     * Lets onResume skip the first resume, which follows creation rather than an earlier onPause.
     */
    private boolean isFirstTimeResume = true;
    private PageLifecycleManager mPageLifecycleManager;

    private ScreenContentHolder mScreenContentHolder;

    private String mDartEntrypoint;
    private String mDartEntrypointLibrary;

    /**
     * Replaces the fragment's arguments with a new Bundle, using the keys that
     * extractParamsFromIntent reads. The values are read only in onAttach, so call this before the
     * fragment is added.
     */
    public static void applyArguments(VesselFlutterFragment flutterFragment, String dillPath, String lib, String funcName, String route, Serializable params) {
        // When PatchProxy reports the call as supported, the method returns without doing its own
        // work; the same guard opens most methods in both files.
        if (PatchProxy.proxy(new Object[]{flutterFragment, dillPath, lib, funcName, route, params}, null, changeQuickRedirect, true, 23703).isSupported) {
            return;
        }
        Bundle args = new Bundle();
        args.putString("route", route);
        args.putSerializable("params", params);
        args.putString("package_dill_path", dillPath);
        args.putString("dartEntrypointLibrary", lib);
        args.putString("dartEntrypoint", funcName);
        flutterFragment.setArguments(args);
    }

    @Override
    public void onAttach(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 23701).isSupported) {
            return;
        }
        // Runs before super.onAttach because the base fragment's attach sets up the engine through
        // provideFlutterEngine, which reads the fields filled here.
        extractParamsFromIntent();
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 23699).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Pairs with the end_create_container stamp in onActivityCreated, under the same unique
        // route name.
        PageLaunchMonitor.recordTimestamp(mUniqueRouteName, "start_create_container");
        PageLaunchMonitor.notifyOnCreate(mParams, mUniqueRouteName, this);
        // A null or empty route fails here, after the launch monitor has already been notified.
        if (TextUtils.isEmpty(mRoute)) {
            throw new IllegalArgumentException("route is empty");
        }
        // getFlutterEngine gives the engine the base class set up during attach. If the registry
        // is null, no route callback is registered, but the lifecycle manager and the app listener
        // still receive the null registry.
        mPluginRegistry = FlutterEngineBinding.getInstance().getPluginRegistryOfEngine(getFlutterEngine());
        if (mPluginRegistry != null) {
            RouteAppPlugin routeAppPlugin = RouteAppPlugin.getRouteAppPluginFromRegistry(mPluginRegistry);
            if (routeAppPlugin != null) {
                routeAppPlugin.registerRouteCallback(mUniqueRouteName, this);
            }
        }
        mPageLifecycleManager = new PageLifecycleManager(mUniqueRouteName, mPluginRegistry);
        AppLifecycleManager.addAppLifecycleListener(getActivity(), mPluginRegistry);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 23707);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The wrapper's composition view becomes the fragment's root, so onViewCreated gets the
        // wrapper and has to search its tree for the FlutterView.
        mScreenContentHolder = new FlutterScreenShotViewWrapper(getActivity(), view);
        return mScreenContentHolder.getCompositionView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 23704).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Depth-first search through the wrapped tree. The listener and onAppear below need
        // onCreate to have built mPageLifecycleManager.
        mFlutterView = VesselViewUtil.findFlutterView(view);
        mFlutterView.addOnFirstFrameRenderedListener(mFirstFrameListener);
        mPageLifecycleManager.onAppear();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 23712).isSupported) {
            return;
        }
        super.onActivityCreated(savedInstanceState);
        PageLaunchMonitor.recordTimestamp(mUniqueRouteName, "end_create_container");
    }


    private void extractParamsFromIntent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23705).isSupported) {
            return;
        }
        if (getArguments() != null) {
            mRoute = getArguments().getString("route");
            mDynamicDillPath = getArguments().getString("package_dill_path");
            mDartEntrypoint = getArguments().getString("dartEntrypoint");
            mDartEntrypointLibrary = getArguments().getString("dartEntrypointLibrary");
            // The unique name is built only inside this branch, and both mViewToken and the
            // "uniquePageName" entry below depend on it.
            mUniqueRouteName = RouteUtils.getUniqueRouteName(mRoute, this);
        }
        mViewToken = mUniqueRouteName;
        // A missing "params" entry is replaced by an empty HashMap, so the put below always has a
        // map to write into.
        mParams = (Map) getArguments().getSerializable("params");
        if (mParams == null) {
            mParams = new HashMap<String, Object>();
        }
        // Adds the unique name to the map that provideFlutterEngine later passes to the engine
        // options.
        mParams.put("uniquePageName", mUniqueRouteName);
    }


    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23710).isSupported) {
            return;
        }
        super.onResume();
        // Later resumes undo the onPause call below, and only when a subclass returns true from
        // showScreenShotWhenHide.
        if (!isFirstTimeResume && showScreenShotWhenHide()) {
            mScreenContentHolder.onSurfaceVisible();
        }
        isFirstTimeResume = false;
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23713).isSupported) {
            return;
        }
        super.onPause();
        // Uses the same flag as onResume, so onSurfaceInvisible and onSurfaceVisible stay paired.
        if (showScreenShotWhenHide()) {
            mScreenContentHolder.onSurfaceInvisible();
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23698).isSupported) {
            return;
        }
        super.onStop();
        // Disappear is signalled on stop, while appear is signalled on view creation in
        // onViewCreated.
        mPageLifecycleManager.onDisappear();
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23715).isSupported) {
            return;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23711).isSupported) {
            return;
        }
        // mFlutterEngine is set only by provideFlutterEngine, so this teardown runs only when this
        // fragment built the engine itself. It pairs with onCreate, not with the view, which a
        // fragment on the back stack loses and gets again.
        if (mFlutterEngine != null) {
            mPageLifecycleManager.onDestroy();
            PageLaunchMonitor.notifyOnDestroy(mUniqueRouteName, true);
            AppLifecycleManager.removeAppLifecycleListener(mPluginRegistry);
        }
        super.onDestroy();
        // Runs after super.onDestroy whether or not this fragment built the engine; it needs
        // onCreateView to have created the holder.
        mScreenContentHolder.onDestroy();
        // Looked up again from the registry kept since onCreate. When the lookup gives null, the
        // plugin is not told that the container is gone.
        RouteAppPlugin routeAppPlugin = RouteAppPlugin.getRouteAppPluginFromRegistry(mPluginRegistry);
        if (routeAppPlugin != null) {
            routeAppPlugin.onContainerDestroy(mUniqueRouteName, mViewToken);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.proxy(new Object[]{outState}, this, changeQuickRedirect, false, 23706).isSupported) {
            return;
        }
        super.onSaveInstanceState(outState);
        // Uses the same keys as applyArguments, plus the unique route name. params is cast to
        // Serializable, so every value in the map must itself be serializable for the Bundle to be
        // saved.
        outState.putString("package_dill_path", mDynamicDillPath);
        outState.putString("dartEntrypointLibrary", mDartEntrypointLibrary);
        outState.putString("dartEntrypoint", mDartEntrypoint);
        outState.putString("route", mRoute);
        outState.putSerializable("params", (Serializable) mParams);
        outState.putString("key_unique_route_name", mUniqueRouteName);
    }

    @Override
    public FlutterEngine provideFlutterEngine(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 23709);
        if (proxyResult.isSupported) {
            return (FlutterEngine) proxyResult.result;
        }
        // Every engine setting comes from fields filled in onAttach; the view token is the unique
        // route name.
        FlutterEngineBinding.Options options = new FlutterEngineBinding.Options(getContext());
        options.setViewToken(mViewToken)
                .setDartEntrypointFunctionName(mDartEntrypoint)
                .setDartEntrypointLibrary(mDartEntrypointLibrary)
                .setDynamicDillPath(mDynamicDillPath)
                .setInitialRoute(mRoute)
                .setParams(mParams)
                .setPluginRegisterCallback(new PluginRegisterCallback() {
                    @Override
                    public void onPluginRegister(FlutterEngine flutterEngine, PluginRegistry registry) {
                        if (PatchProxy.proxy(new Object[]{flutterEngine, registry}, this, changeQuickRedirect, false, 23697).isSupported) {
                            return;
                        }
                        VesselFlutterFragment.this.onRegisterPlugins(flutterEngine, registry);
                    }
                })
                .setPreCreate(needPreCreate());

        mFlutterEngine = options.build();
        return mFlutterEngine;
    }

    public void onRegisterPlugins(FlutterEngine flutterEngine, PluginRegistry registry) {
        if (PatchProxy.proxy(new Object[]{flutterEngine, registry}, this, changeQuickRedirect, false, 23708).isSupported) {
            return;
        }
        Log.i(TAG, "onRegisterPlugins: ");
        // Default registration hands the engine and the registry built by FlutterEngineBinding to
        // FlutterHelper.
        FlutterHelper.callGeneratedPluginRegistrant(flutterEngine, registry);
    }

    @Override
    public void onHotRestart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23700).isSupported) {
            return;
        }
        Log.i(TAG, "onHotRestart: ");
    }

    @Override
    public void onRouteChannelReady() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23714).isSupported) {
            return;
        }
        Log.i(TAG, "onRouteChannelReady: ");
    }

    @Override
    public void finishPage(Map<String, Object> params) {
        if (PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 23702).isSupported) {
            return;
        }
        Log.i(TAG, "finishPage: ");
    }

    @Override
    public void hideCoverView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23716).isSupported) {
            return;
        }
        Log.i(TAG, "hideCoverView: ");
    }

    /**
     * Added to the FlutterView in onViewCreated. The first displayed frame stamps the launch
     * monitor for this unique route name; losing the display is not recorded.
     */
    private FlutterUiDisplayListener mFirstFrameListener = new FlutterUiDisplayListener() {
        @Override
        public void onFlutterUiDisplayed() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23696).isSupported) {
                return;
            }
            PageLaunchMonitor.recordFirstFrame(mUniqueRouteName);
        }

        @Override
        public void onFlutterUiNoLongerDisplayed() {

        }
    };

    @Override
    public String getPageId() {
        // Returns the raw route, not the unique name, and an empty string while the route is still
        // null.
        if (mRoute != null) {
            return mRoute;
        }
        return "";
    }

    @Override
    public String getDillPluginName() {
        return "";
    }


    /**
     * Hook read once in provideFlutterEngine; its value goes straight to setPreCreate.
     */
    public boolean needPreCreate() {
        return false;
    }


    /**
     * Hook read on every pause and resume. When it returns true, the screenshot holder is told the
     * surface was hidden or shown.
     */
    public boolean showScreenShotWhenHide() {
        return false;
    }


    /**
     * Per the FlutterFragment host contract, true attaches the engine to the host activity.
     */
    @Override
    public boolean shouldAttachEngineToActivity() {
        return true;
    }

    /**
     * False keeps the base fragment from destroying the engine on destroy; this page's own hooks
     * are torn down in onDestroy instead.
     */
    @Override
    public boolean shouldDestroyEngineWithHost() {
        return false;
    }
}
