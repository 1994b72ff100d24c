/*
 * Hosts one Flutter route page inside an Android activity. Route, Dart entrypoint, dill path,
 * params and view token are read from the launching Intent before super.onCreate, because the
 * Flutter superclass calls provideFlutterEngine during its own onCreate and the engine is built
 * from those fields. After creation the activity finds the plugin registry bound to that engine,
 * registers itself with RouteAppPlugin as the route callback, and drives a PageLifecycleManager
 * through appear, disappear and destroy as the activity resumes, pauses, stops and is destroyed.
 * Subclasses change behaviour through hook methods whose defaults here switch the optional paths
 * off.
 */
package com.bytedance.flutter.vessel.route.lightweight;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Size;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.flutter.vessel.VesselEnvironment;
import com.bytedance.flutter.vessel.bridge.VesselBridgeManager;
import com.bytedance.flutter.vessel.monitor.IPageInfo;
import com.bytedance.flutter.vessel.monitor.detail.PageLaunchMonitor;
import com.bytedance.flutter.vessel.route.AppLifecycleManager;
import com.bytedance.flutter.vessel.route.PageLifecycleManager;
import com.bytedance.flutter.vessel.route.RouteAppPlugin;
import com.bytedance.flutter.vessel.route.lightweight.screenshot.FlutterScreenShotViewWrapper;
import com.bytedance.flutter.vessel.route.lightweight.screenshot.ScreenContentHolder;
import com.bytedance.flutter.vessel.route.viewbuilder.PluginRegisterCallback;
import com.bytedance.flutter.vessel.utils.CpuBoostUtils;
import com.bytedance.flutter.vessel.utils.FlutterHelper;
import com.bytedance.flutter.vessel.utils.ReflectUtils;
import com.bytedance.flutter.vessel.utils.RouteUtils;
import com.bytedance.transbridgefluimpl.spec.flutter.FlutterBridgeImpl;

import io.flutter.embedding.android.DrawableSplashScreen;
import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.android.SplashScreen;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.embedding.engine.renderer.FlutterUiDisplayListener;
import io.flutter.plugin.common.PluginRegistry;

import java.util.HashMap;
import java.util.Map;

public class VesselFlutterActivity extends FlutterActivity implements IPageInfo, RouteAppPlugin.IRouteCallback {
    private static String TAG = "VesselFlutterActivity ";
    protected String mUniqueRouteName;

    public String getUniquePageName() {
        return mUniqueRouteName;
    }

    protected String mRoute;
    private String mDartEntrypointFunctionName;
    private String mDartEntrypointLibrary;
    private String mDynamicDillPath;
    protected Map mParams;
    protected String mViewToken;
    /**
     * True when the next onResume must send an appear event; onResume clears it, and onPause or
     * onStop set it again after sending disappear.
     */
    private boolean mNeedsSendAppearEvent = true;
    /**
     * Lets the first onResume skip onSurfaceVisible, since no onSurfaceInvisible has run before
     * it.
     */
    private boolean isFirstTimeResume = true;
    private FlutterEngine mFlutterEngine;
    private FlutterView mFlutterView;
    protected PluginRegistry mPluginRegistry;

    private PageLifecycleManager mPageLifecycleManager;

    //screen shot
    private ScreenContentHolder mScreenContentHolder;

    /**
     * Added to the FlutterView in onCreate and removed in onDestroy; it records the first rendered
     * frame under the unique route name.
     */
    protected FlutterUiDisplayListener mFirstFrameListener = new FlutterUiDisplayListener() {
        @Override
        public void onFlutterUiDisplayed() {
            PageLaunchMonitor.recordFirstFrame(mUniqueRouteName);
        }

        @Override
        public void onFlutterUiNoLongerDisplayed() {

        }
    };

    @Override
    public SplashScreen provideSplashScreen() {
        // White splash drawable stretched to fill, with a crossfade duration of 0.
        return new DrawableSplashScreen(new ColorDrawable(0xFFFFFFFF), ImageView.ScaleType.FIT_XY, 0);
    }

    @Override
    public FlutterEngine provideFlutterEngine(Context context) {
        // Reads fields that extractParamsFromIntent has already filled, so it depends on that call
        // running before super.onCreate.
        FlutterEngineBinding.Options options = new FlutterEngineBinding.Options(getContext());
        options.setViewToken(mViewToken)
                .setDartEntrypointFunctionName(mDartEntrypointFunctionName)
                .setDartEntrypointLibrary(mDartEntrypointLibrary)
                .setDynamicDillPath(mDynamicDillPath)
                .setInitialRoute(mRoute)
                .setParams(mParams)
                .setPluginRegisterCallback(new PluginRegisterCallback() {
                    @Override
                    public void onPluginRegister(FlutterEngine flutterEngine, PluginRegistry registry) {
                        // Routes plugin registration to the overridable onRegisterPlugins, so
                        // subclasses can add their own plugins.
                        VesselFlutterActivity.this.onRegisterPlugins(flutterEngine, registry);
                    }
                }).setPreCreate(needPreCreate());
        // The engine is also kept here so getEngineJNI and onSaveInstanceState can reach it.
        mFlutterEngine = options.build();
        return mFlutterEngine;
    }

    public void onRegisterPlugins(FlutterEngine flutterEngine, PluginRegistry registry) {
        Log.i(TAG, "onRegisterPlugins: ");
        FlutterHelper.callGeneratedPluginRegistrant(flutterEngine, registry);
    }

    public final FlutterView getFlutterView() {
        return mFlutterView;
    }

    public final FrameLayout getRootView() {
        // Valid only after setContentView has created mScreenContentHolder.
        return mScreenContentHolder.getCompositionView();
    }

    public final ImageView getCoverView() {
        return (ImageView) mScreenContentHolder.getCoverView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Intent fields must be set before super.onCreate, which builds the engine through
        // provideFlutterEngine and sets the content view.
        CpuBoostUtils.tryBoost();
        extractParamsFromIntent();
        setBDFlutter(true);
        super.onCreate(savedInstanceState);
        // The engine exists only after super.onCreate, so its JNI handle is taken here.
        FlutterJNI flutterJNI = getEngineJNI();
        boolean isPreTrans = tryPretransViewPortSize(flutterJNI);
        PageLaunchMonitor.recordTimestamp(mUniqueRouteName, "end_create_container");
        // A null registry skips route callback registration; the lifecycle manager and app
        // lifecycle listener still receive it.
        mPluginRegistry = FlutterEngineBinding.getInstance().getPluginRegistryOfEngine(getFlutterEngine());
        if (mPluginRegistry != null) {
            RouteAppPlugin routeAppPlugin = RouteAppPlugin.getRouteAppPluginFromRegistry(mPluginRegistry);
            if (routeAppPlugin != null) {
                routeAppPlugin.registerRouteCallback(mUniqueRouteName, this);
            }
        }
        // Window.setStatusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        mPageLifecycleManager = new PageLifecycleManager(mUniqueRouteName, mPluginRegistry);
        AppLifecycleManager.addAppLifecycleListener(this, mPluginRegistry);
        // mFlutterView was set by setContentView, which runs inside super.onCreate.
        if (mFlutterView != null) {
            mFlutterView.addOnFirstFrameRenderedListener(mFirstFrameListener);
        }

        if (isPreTrans) {
            // Requests an immediate frame through reflection only when tryPretransViewPortSize
            // accepted the size.
            ReflectUtils.invokeMethod(FlutterJNI.class, "scheduleFrameNow", flutterJNI);
        }
    }

    @Override
    public void setContentView(View view) {
        // The Flutter view is wrapped in a holder whose composition view becomes the content, so a
        // cover view can be shown over it.
        mScreenContentHolder = new FlutterScreenShotViewWrapper(this, view);
        View contentView = onCreateContentView(mScreenContentHolder.getCompositionView());
        super.setContentView(contentView);
        // Searches the unwrapped view; if none is found the activity finishes instead of running
        // without a FlutterView.
        mFlutterView = VesselViewUtil.findFlutterView(view);
        if (mFlutterView == null) {
            finish();
        }
    }

    public View onCreateContentView(View view) {
        return view;
    }

    private void extractParamsFromIntent() {
        mRoute = getIntent().getStringExtra("route");
        Bundle extras = getIntent().getExtras();
        mUniqueRouteName = RouteUtils.getUniqueRouteName(mRoute, this);
        PageLaunchMonitor.recordTimestamp(mUniqueRouteName, "start_create_container");
        mDynamicDillPath = getIntent().getStringExtra("package_dill_path");
        // The map returned here is kept only when the Intent has no extras; with extras, the
        // "params" extra replaces it on the next step.
        mParams = PageLaunchMonitor.notifyOnCreate(mParams, mUniqueRouteName, this);
        mDartEntrypointFunctionName = getIntent().getStringExtra("dartEntrypoint");
        mDartEntrypointLibrary = getIntent().getStringExtra("dartEntrypointLibrary");
        mViewToken = getIntent().getStringExtra("viewToken");
        if (extras != null) {
            mParams = (Map) extras.get("params");
        }
        // A missing params map becomes an empty HashMap so the unique page name can always be
        // stored.
        if (mParams == null) {
            mParams = new HashMap();
        }
        mParams.put("uniquePageName", mUniqueRouteName);
        // With no "viewToken" extra, the token falls back to the unique route name, so both
        // identify the same container.
        if (TextUtils.isEmpty(mViewToken)) mViewToken = mUniqueRouteName;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Forwards the saved state to the plugins attached through the engine's activity control
        // surface.
        mFlutterEngine.getActivityControlSurface().onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the live surface again only on later resumes, and only when the
        // screenshot-on-pause hook is enabled.
        if (!isFirstTimeResume && showScreenShotWhenPaused()) {
            mScreenContentHolder.onSurfaceVisible();
        }
        isFirstTimeResume = false;
        if (mPluginRegistry != null) {
            // Rebinds the Flutter bridge to this activity and its view on each resume, so the most
            // recently resumed page owns it.
            FlutterBridgeImpl bridgeImpl = VesselBridgeManager.getVesselPluginHolder(mPluginRegistry).getFlutterBridge();
            if (bridgeImpl != null) {
                bridgeImpl.delegate(this, mFlutterView);
            }
        }
        if (mNeedsSendAppearEvent) {
            mPageLifecycleManager.onAppear();
            mNeedsSendAppearEvent = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // By default every pause sends disappear. With iOS alignment, disappear is deferred to
        // onStop unless the activity is finishing. A finishing page never sends appear again.
        if (!isAlignmentWithIOSLifecycle() || isFinishing()) {
            mPageLifecycleManager.onDisappear();
            mNeedsSendAppearEvent = !isFinishing();
        }
        if (showScreenShotWhenPaused()) {
            mScreenContentHolder.onSurfaceInvisible();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // With iOS alignment, disappear is sent on stop only when the activity now on top belongs
        // to this app's package; a page covered by another app keeps its appeared state.
        if (isAlignmentWithIOSLifecycle() && !isFinishing()) {
            ComponentName componentName = FlutterHelper.getTopActivityName(this);
            String packageName = getComponentName().getPackageName();
            if (componentName.getPackageName().equals(packageName)) {
                mPageLifecycleManager.onDisappear();
                mNeedsSendAppearEvent = true;
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tells the route plugin this container is gone, passing both the unique route name and
        // the view token.
        RouteAppPlugin routeAppPlugin = RouteAppPlugin.getRouteAppPluginFromRegistry(mPluginRegistry);
        if (routeAppPlugin != null) {
            routeAppPlugin.onContainerDestroy(mUniqueRouteName, mViewToken);
        }
        PageLaunchMonitor.notifyOnDestroy(mUniqueRouteName, true);
        if (mFlutterView != null) {
            mFlutterView.removeOnFirstFrameRenderedListener(mFirstFrameListener);
        }
        // Listeners are removed in the reverse order of their setup in onCreate, before the
        // lifecycle manager and screenshot holder are destroyed.
        AppLifecycleManager.removeAppLifecycleListener(mPluginRegistry);
        mPageLifecycleManager.onDestroy();
        mScreenContentHolder.onDestroy();
    }

    @Override
    public void onHotRestart() {
        Log.i(TAG, "onHotRestart: ");
    }

    @Override
    public void onRouteChannelReady() {
        Log.i(TAG, "onRouteChannelReady: ");
    }

    @Override
    public void finishPage(Map<String, Object> parasMap) {
        Log.i(TAG, "finishPage: ");
        this.finish();
    }

    @Override
    public void hideCoverView() {
        // Cover view hiding is left to subclasses; the default only logs.
        Log.i(TAG, "hideCoverView: ");
        // do nothing
    }

    @Override
    public String getPageId() {
        // An empty string stands in for a missing route, so callers never receive null.
        return mRoute != null ? mRoute : "";
    }

    @Override
    public String getDillPluginName() {
        return "";
    }

    /**
     * Hook for a viewport size to pass early; the default null turns pre-transfer off.
     */
    public Size pretransViewPortSize() {
        return null;
    }

    /**
     * 判断是否可以提前传递视口大小
     */
    private boolean tryPretransViewPortSize(FlutterJNI flutterJNI) {
        // Returns true only when the environment flag is set, the hook's width and height are both
        // positive, and the display density is positive. The size itself is not passed on here.
        if (flutterJNI == null) return false;
        Size size = pretransViewPortSize();
        boolean isPreTrans = VesselEnvironment.preTransViewSizeOnActivity && size != null && size.getWidth() > 0 && size.getHeight() > 0;
        if (isPreTrans) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            if (dm.density > 0.f) {
                return true;
            }
        }
        return false;
    }

    private FlutterJNI getEngineJNI() {
        // Each link of the engine, executor and JNI chain is checked, so any missing part yields
        // null.
        if (mFlutterEngine == null || mFlutterEngine.getDartExecutor() == null || mFlutterEngine.getDartExecutor().getFlutterJNI() == null) {
            return null;
        }
        return mFlutterEngine.getDartExecutor().getFlutterJNI();
    }

    /**
     * Passed to the engine options as the pre-create flag; false by default.
     */
    public boolean needPreCreate() {
        return false;
    }

    @Override
    public boolean shouldDestroyEngineWithHost() {
        return false;
    }

    /**
     * 是否和iOS保持生命周期一致
     */
    public boolean isAlignmentWithIOSLifecycle() {
        // When true, disappear moves from onPause to onStop for pages that are not finishing.
        return false;
    }

    /**
     * When true, pausing calls onSurfaceInvisible and later resumes call onSurfaceVisible on the
     * screenshot holder.
     */
    public boolean showScreenShotWhenPaused() {
        return false;
    }
}
