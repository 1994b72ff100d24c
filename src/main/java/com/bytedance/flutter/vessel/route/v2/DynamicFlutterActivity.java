/*
 * Hosts one Flutter page inside an Android activity whose engine comes from FlutterEngineManager
 * and can be bound to other containers in turn. onCreate reads the route, params, unique page name
 * and entrypoint from the intent before super.onCreate builds the engine through
 * provideFlutterEngine. It then asks the route plugin to navigate, either at once or later through
 * onRouteChannelReady. onResume shows the page on the Dart side and binds the FlutterView to the
 * engine; onPause and onDestroy can snapshot the view into a cover image, pop the route when
 * finishing, and unbind. The flags isAttached, mIsRoutePushed, mIsRoutePopped and
 * mPendingHideScreenshot keep these steps from repeating, and subclasses tune behaviour through
 * the boolean hooks at the end.
 */
package com.bytedance.flutter.vessel.route.v2;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Size;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.lifecycle.Lifecycle;

import com.bytedance.SuperMethodUtil;
import com.bytedance.flutter.vessel.VesselEnvironment;
import com.bytedance.flutter.vessel.bridge.VesselBridgeManager;
import com.bytedance.flutter.vessel.common.VesselRuntimeException;
import com.bytedance.flutter.vessel.engine.LifecycleAdapter;
import com.bytedance.flutter.vessel.engine.TrickLifecyclePlugin;
import com.bytedance.flutter.vessel.host.VesselServiceRegistry;
import com.bytedance.flutter.vessel.host.api.IHostAlogService;
import com.bytedance.flutter.vessel.monitor.IPageInfo;
import com.bytedance.flutter.vessel.monitor.detail.PageLaunchMonitor;
import com.bytedance.flutter.vessel.route.ActivityStackSyncer;
import com.bytedance.flutter.vessel.route.AppLifecycleManager;
import com.bytedance.flutter.vessel.route.CoverCacheManager;
import com.bytedance.flutter.vessel.route.PageLifecycleManager;
import com.bytedance.flutter.vessel.route.RouteAppPlugin;
import com.bytedance.flutter.vessel.route.viewbuilder.PluginRegisterCallback;
import com.bytedance.flutter.vessel.utils.AdsLandingPagePatch;
import com.bytedance.flutter.vessel.utils.CpuBoostUtils;
import com.bytedance.flutter.vessel.utils.FlutterHelper;
import com.bytedance.flutter.vessel.utils.ReflectUtils;
import com.bytedance.flutter.vessel.utils.RouteUtils;
import com.bytedance.flutter.vessel.utils.log.AppLogUtils;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.services.apm.api.EnsureManager;
import com.bytedance.transbridgefluimpl.spec.flutter.FlutterBridgeImpl;

import io.flutter.embedding.android.DrawableSplashScreen;
import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.android.FlutterActivityAndFragmentDelegateProxy;
import io.flutter.embedding.android.FlutterSurfaceView;
import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.android.SplashScreen;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.embedding.engine.mutatorsstack.FlutterMutatorView;
import io.flutter.embedding.engine.renderer.FlutterUiDisplayListener;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.plugin.platform.PlatformPlugin;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

/**
 * Base activity for a Flutter page that plugs into the route plugin (IRouteCallback2), the page
 * monitor (IPageInfo) and the container manager (FlutterContainer), so one engine can be moved
 * between several activities.
 */
public abstract class DynamicFlutterActivity extends FlutterActivity implements IPageInfo,
    RouteAppPlugin.IRouteCallback2, FlutterContainer {

    /**
     * Consulted by PatchProxy.proxy at the top of the methods that begin with it; when the call
     * reports isSupported, the method returns that result, or simply returns, instead of running
     * its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Looked up from FlutterEngineManager after super.onCreate and may be null; onCreate and
     * performAttach check it, while the other route lookups pass it on as it is.
     */
    protected PluginRegistry mPluginRegistry;
    /**
     * FrameLayout built in setContentView that stacks the Flutter screen view under mCoverView.
     */
    private FrameLayout mRootView;
    /**
     * First FlutterView found under the screen view in setContentView; when none is found the
     * activity finishes.
     */
    private FlutterView mFlutterView;
    /**
     * Assigned in provideFlutterEngine, which FlutterActivity calls during super.onCreate; every
     * later engine call goes through this field.
     */
    private FlutterEngine mFlutterEngine;

    /**
     * Intent extra "viewToken", replaced by "defaultV2Activity" when empty and by "spawnEngine"
     * when an entrypoint is given; it keys the engine in FlutterEngineManager and prefixes the
     * cover cache token.
     */
    protected String mRoute;
    protected Object mParams;
    protected String mViewToken;
    private String mDartEntrypoint;
    private String mDartEntrypointLibrary;

    /**
     * Taken first from saved state so a recreated activity keeps the same Dart page, otherwise
     * from RouteUtils; updateUniqueRouteName can replace it later.
     */
    protected String mUniqueRouteName;
    private PageLifecycleManager mPageLifecycleManager;
    private ImageView mCoverView;
    /**
     * Ensures navigateTo is sent once, although both onCreate and onRouteChannelReady try to send
     * it.
     */
    private boolean mIsRoutePushed = false;
    /**
     * Ensures popFlutter is sent once, although both onPause and onDestroy try to send it.
     */
    private boolean mIsRoutePopped = false;
    /**
     * Stays true unless the reflective setBDFlutter(true) call succeeds; when false, onStart,
     * onStop and onDestroy call Activity's own method through SuperMethodUtil rather than super.
     */
    private boolean mOptSuperMethodUtil = true;
    private static final String KEY_UNIQUE_PAGE_NAME = "__unique_page_name";
    protected String mDynamicDillPath;
    /**
     * onAppear is sent only while this is true and the activity is resumed; it is cleared after
     * sending and set again when the page disappears without finishing.
     */
    private boolean mNeedsSendAppearEvent = true;

    public String getUniquePageName() {
        return mUniqueRouteName;
    }

    /**
     * Plain white splash scaled to fill, with a crossfade of 0 ms.
     */
    @Override
    public SplashScreen provideSplashScreen() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23764);
        if (patchProxyResult.isSupported) {
            return (SplashScreen) patchProxyResult.result;
        }
        return new DrawableSplashScreen(new ColorDrawable(Color.WHITE), ImageView.ScaleType.FIT_XY, 0L);
    }

    /**
     * Runs inside super.onCreate after extractParamsFromIntent, so mDartEntrypoint, mViewToken,
     * mUniqueRouteName and mDynamicDillPath are already set. Both branches pass a callback that
     * forwards the two registration calls to the overridable onRegisterPlugins methods, and both
     * store the result in mFlutterEngine.
     */
    @Override
    public FlutterEngine provideFlutterEngine(Context context) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 23751);
        if (patchProxyResult.isSupported) {
            return (FlutterEngine) patchProxyResult.result;
        }
        // A given entrypoint selects a spawned engine and overwrites the intent's view token with
        // "spawnEngine", so the cache token and onPageDestroyed use that token too.
        if (mDartEntrypoint != null) {
            mViewToken = "spawnEngine";
            mFlutterEngine = FlutterEngineManager.getInstance().obtainSpawnEngine(context, mViewToken,
                mUniqueRouteName, mDynamicDillPath, new PluginRegisterCallback() {
                    @Override
                    public void onPluginRegister(PluginRegistry registry) {
                        if (PatchProxy.proxy(new Object[]{registry}, this, changeQuickRedirect, false, 23733).isSupported) {
                            return;
                        }
                        onRegisterPlugins(registry);
                    }

                    @Override
                    public void onPluginRegister(FlutterEngine flutterEngine, PluginRegistry pluginRegistry) {
                        if (PatchProxy.proxy(new Object[]{flutterEngine, pluginRegistry}, this, changeQuickRedirect, false, 23734).isSupported) {
                            return;
                        }
                        onRegisterPlugins(flutterEngine, pluginRegistry);
                    }
                }, needPreCreate(), mDartEntrypoint, mDartEntrypointLibrary);
        } else {
            // Without an entrypoint the engine is looked up or created for the view token; the
            // entrypoint and library are not passed on this path.
            mFlutterEngine = FlutterEngineManager.getInstance().obtainFlutterEngine(context, mViewToken,
                mUniqueRouteName, mDynamicDillPath, new PluginRegisterCallback() {
                    @Override
                    public void onPluginRegister(PluginRegistry registry) {
                        if (PatchProxy.proxy(new Object[]{registry}, this, changeQuickRedirect, false, 23735).isSupported) {
                            return;
                        }
                        onRegisterPlugins(registry);
                    }

                    @Override
                    public void onPluginRegister(FlutterEngine flutterEngine, PluginRegistry pluginRegistry) {
                        if (PatchProxy.proxy(new Object[]{flutterEngine, pluginRegistry}, this, changeQuickRedirect, false, 23736).isSupported) {
                            return;
                        }
                        onRegisterPlugins(flutterEngine, pluginRegistry);
                    }
                }, needPreCreate());
        }

        return mFlutterEngine;
    }

    public final FlutterView getFlutterView() {
        return mFlutterView;
    }

    public final FrameLayout getRootView() {
        return mRootView;
    }

    public final ImageView getCoverView() {
        return mCoverView;
    }

    /**
     * The steps before super.onCreate must stay first: provideFlutterEngine, which super.onCreate
     * calls, reads the fields that extractParamsFromIntent fills.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false,
            23742).isSupported) {
            return;
        }
        CpuBoostUtils.tryBoost();
        // When delayed detaching is on, the container still bound to the engine is unbound before
        // this activity builds its views.
        tryDetachPreviousContainer();
        extractParamsFromIntent(savedInstanceState);
        try {
            // Reflective switch on FlutterActivity; only when it succeeds do the later lifecycle
            // methods use SuperMethodUtil, and a failure is printed and otherwise ignored.
            ReflectUtils.invokeMethodWithException(FlutterActivity.class, "setBDFlutter",
                new Class<?>[]{boolean.class}, new Object[]{true}, this);
            mOptSuperMethodUtil = false;
        } catch (VesselRuntimeException e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);

        // Read after super.onCreate because the engine exists only from then; null when any link
        // in the executor chain is missing.
        FlutterJNI engineJNI = getEngineJNI();
        boolean enablePretransViewPortSize = tryPretransViewPortSize(engineJNI);

        PageLaunchMonitor.recordTimestamp(mUniqueRouteName, "end_create_container");
        mPluginRegistry =
            FlutterEngineManager.getInstance().getPluginRegistryOfEngine(getFlutterEngine());
        // The callback is registered under the unique name; if the route channel is already ready
        // the page is pushed now, otherwise onRouteChannelReady pushes it later.
        if (mPluginRegistry != null) {
            RouteAppPlugin routeAppPlugin =
                RouteAppPlugin.getRouteAppPluginFromRegistry(mPluginRegistry);
            if (routeAppPlugin != null) {
                routeAppPlugin.registerRouteCallback(mUniqueRouteName, this);
                boolean channelReady = routeAppPlugin.isRouteChannelReady();
                if (channelReady) {
                    tryNavigateToRoute();
                }
            }
        }

        // shouldAttachEngineToActivity returns false, so the activity is attached to the engine's
        // control surface here, and saved state is restored to the plugins only after that.
        attachActivity();
        mFlutterEngine.getActivityControlSurface().onRestoreInstanceState(savedInstanceState);
        // setStatusBarColor exists from API 21, so older devices keep their status bar color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        // PageLifecycleManager sends appear, disappear and destroy events for this page through
        // the registry.
        mPageLifecycleManager = new PageLifecycleManager(mUniqueRouteName, mPluginRegistry);
        AppLifecycleManager.addAppLifecycleListener(this, mPluginRegistry);
        ActivityStackSyncer.getInstance().attachActivityPluginRegistry(this, mPluginRegistry);
        // Only one frame listener is added, and onDestroy removes it.
        if (mFlutterView != null) {
            mFlutterView.addOnFirstFrameRenderedListener(mFirstFrameListener);
        }
        // A frame is requested reflectively only when tryPretransViewPortSize accepted a preset
        // size.
        if (enablePretransViewPortSize) {
            ReflectUtils.invokeMethod(FlutterJNI.class, "scheduleFrameNow", engineJNI);
        }
    }

    /**
     * Does nothing unless delayDetachToNextContainer is true; together with onPause, which skips
     * performDetach in that mode, the old page stays bound until the next container calls this
     * from onCreate or onResume. Errors from the other container are reported to EnsureManager and
     * not rethrown.
     */
    private void tryDetachPreviousContainer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23750).isSupported) {
            return;
        }
        if (!delayDetachToNextContainer()) return;
        FlutterContainer container = FlutterContainerManager.getInstance().getAttachedContainer();
        // Skips this activity itself, so calling it again from onResume does not unbind its own
        // view.
        if (container != null && container != this) {
            try {
                container.detachFromEngineIfNeeded();
            } catch (Throwable e) {
                EnsureManager.ensureNotReachHere(e, "tryDetachPreviousContainer exception");
            }
        }
    }

    /**
     * Hook called when the engine registers plugins; empty by default.
     */
    public void onRegisterPlugins(PluginRegistry registry) {}

    public void onRegisterPlugins(FlutterEngine flutterEngine, PluginRegistry registry) {}

    /**
     * Passed to FlutterEngineManager on both engine paths; false by default.
     */
    public boolean needPreCreate() {
        return false;
    }

    @Override
    public String getDillPluginName() {
        return "";
    }

    /**
     * The cover ImageView is added after the screen view so it draws on top, and it starts GONE.
     * onCreateContentView may wrap the root before it is set. The FlutterView is searched only
     * inside screenView, and when none is found the activity finishes.
     */
    @Override
    public void setContentView(View screenView) {
        if (PatchProxy.proxy(new Object[]{screenView}, this, changeQuickRedirect, false, 23771).isSupported) {
            return;
        }
        mCoverView = new ImageView(this);
        mCoverView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Logs the tap with whether a show_page reply is pending, hides the cover only
                // when none is pending, and returns false so the cover does not consume the touch.
                PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{view, motionEvent}, this, changeQuickRedirect, false, 23737);
                if (patchProxyResult.isSupported) {
                    return (Boolean) patchProxyResult.result;
                }
                AppLogUtils.sendEvent("flt_vessel_mix_router", new HashMap<String, Object>() {
                    {
                        put("action", "click_screenshot_" + (mPendingHideScreenshot ?
                            "pending_hide" : "hide"));
                        put("unique_route_name", mUniqueRouteName);
                        put("page", mRoute);
                        put("lifecycle", getLifecycle().getCurrentState().toString());
                    }
                });
                if (!mPendingHideScreenshot) {
                    hideScreenShot();
                }
                return false;
            }
        });
        mRootView = new FrameLayout(this);
        mRootView.addView(screenView);
        mRootView.addView(mCoverView);
        mCoverView.setVisibility(View.GONE);
        View retView = onCreateContentView(mRootView);
        super.setContentView(retView);
        mFlutterView = findFlutterView(screenView);
        if (mFlutterView == null) {
            finish();
        }
    }

    public View onCreateContentView(View contentView) {
        return contentView;
    }

    /**
     * Called by another container through tryDetachPreviousContainer.
     */
    @Override
    public void detachFromEngineIfNeeded() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23744).isSupported) {
            return;
        }
        performDetach();
    }

    /**
     * True from performAttach until performDetach, and both check it, so each runs at most once
     * per bind.
     */
    private boolean isAttached = false; // 代表FlutterView是否与Engine绑定

    /**
     * Does nothing unless attached. When finishing it also ends the page lifecycle and unbinds the
     * activity from the control surface; otherwise only the view is unbound and the activity stays
     * attached. A failure in detachFromFlutterEngine is reported, and the method then continues.
     */
    private void performDetach() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23757).isSupported) {
            return;
        }
        if (!isAttached) return;
        if (isFinishing()) {
            mPageLifecycleManager.onDestroy();
            detachActivity();
            mFlutterEngine.getActivityControlSurface().detachFromActivity();
        }
        try {
            mFlutterView.detachFromFlutterEngine();
        } catch (Throwable e) {
            EnsureManager.ensureNotReachHere(e, "performDetach exception");
        }
        // The first child is the surface or texture view; a FlutterSurfaceView gets its alpha
        // reset to 1.
        View flutterSurfaceOrTextureView = mFlutterView.getChildAt(0);
        if (flutterSurfaceOrTextureView instanceof FlutterSurfaceView) {
            flutterSurfaceOrTextureView.setAlpha(1.0f);
        }
        // With the default isAppForceResumed, the engine keeps reporting resumed after this view
        // leaves it, instead of paused.
        if (isAppForceResumed()) {
            mFlutterEngine.getLifecycleChannel().appIsResumed();
        } else {
            mFlutterEngine.getLifecycleChannel().appIsPaused();
        }

        PageLaunchMonitor.notifyOnDestroy(mUniqueRouteName, true);
        // The manager is told before the flag clears, so the flag is the last step.
        FlutterContainerManager.getInstance().onContainerDetached(this);
        isAttached = false;
    }

    private void attachActivity() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23773).isSupported) {
            return;
        }
        TrickLifecyclePlugin.tryAttachActivity(mFlutterEngine.getActivityControlSurface(), this,
            getLifecycle());
    }

    private void detachActivity() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23756).isSupported) {
            return;
        }
        TrickLifecyclePlugin.tryDetachActivity(mFlutterEngine.getActivityControlSurface(), this);
    }

    /**
     * Skipped while finishing, and also when the view has no engine, so it must run before
     * performDetach. When platform views are present, the whole root is drawn into an ARGB_8888
     * bitmap the size of the root; otherwise the renderer's bitmap is used, but only when JNI is
     * still attached. A non-null bitmap is shown on the cover and cached under getCacheToken.
     */
    public void showScreenShot() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23746).isSupported) {
            return;
        }
        if (isFinishing()) {
            return;
        }

        FlutterEngine engine = mFlutterView.getAttachedFlutterEngine();
        if (engine != null) {
            Bitmap bitmap;
            if (hashPlatFromView(mFlutterView)) {
                int pxWidth = mRootView.getWidth();
                int pxHeight = mRootView.getHeight();
                bitmap = Bitmap.createBitmap(pxWidth, pxHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                mRootView.draw(canvas);
            } else {
                if (!FlutterHelper.isJNIAttachedToEngine(engine)) {
                    return;
                }
                bitmap = engine.getRenderer().getBitmap();
            }

            if (bitmap != null) {
                mCoverView.setImageBitmap(bitmap);
                mCoverView.setVisibility(View.VISIBLE);
                CoverCacheManager.instance(this).saveToCache(getCacheToken(), mCoverView, bitmap);
            }
        }
    }

    /**
     * Depth-first search that returns true at the first FlutterMutatorView; a null view gives
     * false.
     */
    public boolean hashPlatFromView(View view) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 23749);
        if (patchProxyResult.isSupported) {
            return (boolean) patchProxyResult.result;
        }
        if (view == null) {
            return false;
        }
        if (view instanceof FlutterMutatorView) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            for (int i = 0; i < vg.getChildCount(); i++) {
                if (hashPlatFromView(vg.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Example: view token "defaultV2Activity" and unique name "/home_1" give
     * "defaultV2Activity/home_1", then "defaultV2Activity_home_1" once each "/" is replaced.
     */
    private String getCacheToken() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23747);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        return (mViewToken + mUniqueRouteName).replaceAll("/", "_");
    }

    /**
     * Only when RESUMED; in any other state the cover and its cache entry stay until the next
     * call.
     */
    private void hideScreenShot() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23767).isSupported) {
            return;
        }
        if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
            mCoverView.setVisibility(View.GONE);
            mCoverView.setImageBitmap(null);
            CoverCacheManager.instance(this).removeCache(getCacheToken());
        }
    }

    /**
     * Depth-first in child order; the first FlutterView found wins, and null means none exists.
     */
    private FlutterView findFlutterView(View rootView) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{rootView}, this, changeQuickRedirect, false, 23772);
        if (patchProxyResult.isSupported) {
            return (FlutterView) patchProxyResult.result;
        }
        if (rootView instanceof FlutterView) {
            return (FlutterView) rootView;
        }
        if (rootView instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) rootView;
            for (int i = 0; i < vg.getChildCount(); i++) {
                FlutterView flutterView = findFlutterView(vg.getChildAt(i));
                if (flutterView != null) {
                    return flutterView;
                }
            }
        }
        return null;
    }

    /**
     * Reads every launch value from the intent; the only value taken from saved state is the
     * unique page name.
     */
    private void extractParamsFromIntent(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 23761).isSupported) {
            return;
        }
        mViewToken = getIntent().getStringExtra("viewToken");
        if (TextUtils.isEmpty(mViewToken)) {
            mViewToken = "defaultV2Activity";
        }
        mRoute = getIntent().getStringExtra("route");
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mParams = extras.get("params");
        }
        // Params that are absent or not a Map, such as a String extra, are replaced by an empty
        // HashMap.
        if (mParams == null || (!(mParams instanceof Map))) {
            mParams = new HashMap<String, Object>();
        }
        String uniqueRouteNameInIns = null;
        if (savedInstanceState != null) {
            uniqueRouteNameInIns = savedInstanceState.getString(KEY_UNIQUE_PAGE_NAME);
        }
        if (uniqueRouteNameInIns != null) {
            mUniqueRouteName = uniqueRouteNameInIns;
        } else {
            mUniqueRouteName = RouteUtils.getUniqueRouteName(mRoute, this);
        }
        PageLaunchMonitor.recordTimestamp(mUniqueRouteName, "start_create_container");
        mDynamicDillPath = getIntent().getStringExtra("package_dill_path");
        // PageLaunchMonitor may return a different map, and its result replaces mParams.
        mParams = PageLaunchMonitor.notifyOnCreate((Map<String, Object>) mParams, mUniqueRouteName, DynamicFlutterActivity.this);
        mDartEntrypoint = getIntent().getStringExtra("dartEntrypoint");
        mDartEntrypointLibrary = getIntent().getStringExtra("dartEntrypointLibrary");
    }

    /**
     * Router result: success hides the screenshot and reports appear, a false result,
     * an error or notImplemented finishes the page.
     */
    class RouterResult implements MethodChannel.Result {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Forms the logged action, e.g. "router_result_navigate_to" or "router_result_show_page".
         */
        private final String logMethodName;

        RouterResult(String logMethodName) {
            this.logMethodName = logMethodName;
        }

        /**
         * The reply must be a Boolean, since the cast unboxes it. On true the cover is hidden,
         * taps may hide it again, and onAppear fires once if the page is resumed; a reply that
         * arrives after onPause skips appear and leaves the flag set for later. On false the
         * activity finishes, and the result is logged either way.
         */
        @Override
        public void success(final Object o) {
            if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 23740).isSupported) {
                return;
            }
            // returns whether the page route succeeded
            final boolean isSucess = (boolean) o;
            if (isSucess) {
                hideScreenShot();
                mPendingHideScreenshot = false;
                if (mNeedsSendAppearEvent && mResumed) {
                    mPageLifecycleManager.onAppear();
                    mNeedsSendAppearEvent = false;
                }
            } else {
                finish();
            }

            AppLogUtils.sendEvent("flt_vessel_mix_router", new HashMap<String, Object>() {
                {
                    put("action", "router_result_" + logMethodName);
                    put("success", isSucess ? "1" : "0");
                    put("unique_route_name", mUniqueRouteName);
                    put("page", mRoute);
                    put("lifecycle", getLifecycle().getCurrentState());
                }
            });
        }

        /**
         * Any error reply finishes the page; its code, message and details are ignored.
         */
        @Override
        public void error(String s, String s1, Object o) {
            if (PatchProxy.proxy(new Object[]{s, s1, o}, this, changeQuickRedirect, false, 23739).isSupported) {
                return;
            }
            finish();
        }

        @Override
        public void notImplemented() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23738).isSupported) {
                return;
            }
            finish();
        }
    }

    /**
     * Sets mIsRoutePushed only after navigateTo is sent, so a call made while the channel is not
     * ready leaves the push to a later call. The ads landing patch is applied to the params just
     * before sending.
     */
    private void tryNavigateToRoute() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23752).isSupported) {
            return;
        }
        if (mIsRoutePushed) {
            return;
        }
        RouteAppPlugin routeAppPlugin = RouteAppPlugin.getRouteAppPluginFromRegistry(mPluginRegistry);
        if (routeAppPlugin != null && routeAppPlugin.isRouteChannelReady()) {
            AdsLandingPagePatch.appendAdsLandingPagePatch(this, mRoute, mParams, true);
            routeAppPlugin.navigateTo(mRoute, mUniqueRouteName,
                ActivityStackSyncer.getStackIdFromActivity(this), mParams,
                new RouterResult("navigate_to"));
            mIsRoutePushed = true;
        }
    }

    /**
     * Called from onResume. An empty unique name or a channel that is not ready is only logged.
     * Otherwise mPendingHideScreenshot is set before the request, so taps on the cover do not hide
     * it until the show_page reply clears the flag.
     */
    private void showPage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23765).isSupported) {
            return;
        }

        if (TextUtils.isEmpty(mUniqueRouteName)) {
            AppLogUtils.sendEvent("flt_vessel_mix_router", new HashMap<String, Object>() {
                {
                    put("action", "on_resume_without_show_page");
                    put("unique_route_name", mUniqueRouteName);
                    put("page", mRoute);
                    put("reason", "empty_unique_route_name");
                }
            });
            return;
        }
        RouteAppPlugin routeAppPlugin = RouteAppPlugin.getRouteAppPluginFromRegistry(mPluginRegistry);
        if (routeAppPlugin != null && routeAppPlugin.isRouteChannelReady()) {
            AppLogUtils.sendEvent("flt_vessel_mix_router", new HashMap<String, Object>() {
                {
                    put("action", "on_resume_show_page");
                    put("unique_route_name", mUniqueRouteName);
                    put("page", mRoute);
                }
            });
            mPendingHideScreenshot = true;
            routeAppPlugin.showPage(mUniqueRouteName,
                ActivityStackSyncer.getStackIdFromActivity(DynamicFlutterActivity.this),
                new RouterResult("show_page"));
        } else {
            AppLogUtils.sendEvent("flt_vessel_mix_router", new HashMap<String, Object>() {
                {
                    put("action", "on_resume_without_show_page");
                    put("unique_route_name", mUniqueRouteName);
                    put("page", mRoute);
                    put("reason", "channel_not_ready");
                }
            });
        }
    }

    private void tryPopFlutterRoute() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23770).isSupported) {
            return;
        }
        // Pages without a route never pop.
        if (TextUtils.isEmpty(mRoute)) {
            return;
        }
        boolean isDestroyed = false;
        // isDestroyed exists from API 17; older devices rely on isFinishing alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            isDestroyed = isDestroyed();
        }
        if (!mIsRoutePopped && (isFinishing() || isDestroyed)) {
            // The flag is set whenever the unique name is non-empty, even if no route plugin is
            // found, so the pop is never retried.
            if (!TextUtils.isEmpty(mUniqueRouteName)) {
                RouteAppPlugin routeAppPlugin =
                    RouteAppPlugin.getRouteAppPluginFromRegistry(mPluginRegistry);
                if (routeAppPlugin != null) {
                    routeAppPlugin.popFlutter(mUniqueRouteName);
                }
                mIsRoutePopped = true;
            }
        }
    }

    /**
     * Saves the unique name so a recreated activity reuses it in extractParamsFromIntent, then
     * forwards the state to the engine's plugins.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.proxy(new Object[]{outState}, this, changeQuickRedirect, false, 23763).isSupported) {
            return;
        }
        super.onSaveInstanceState(outState);
        outState.putString(KEY_UNIQUE_PAGE_NAME, mUniqueRouteName);
        mFlutterEngine.getActivityControlSurface().onSaveInstanceState(outState);
    }

    /**
     * True between onResume and onPause; RouterResult reads it before sending appear.
     */
    private boolean mResumed;

    /**
     * If the view is still bound, as with delayed detaching, super.onResume runs first; otherwise
     * it runs only after performAttach has bound the view. With showPageOnTopResume, the page is
     * shown only when ActivityStackSyncer reports this activity on top of its stack; otherwise the
     * skip is logged and written to the host log.
     */
    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23766).isSupported) {
            return;
        }
        mResumed = true;
        boolean wasAttached = isAttached;
        if (wasAttached) super.onResume();
        if (showPageOnTopResume()) {
            ActivityStackSyncer.TaskStack currentStack =
                ActivityStackSyncer.getInstance().findStackOfActivity(this);
            if (currentStack != null && currentStack.isActivityTopInStack(this, true)) {
                showPage();
            } else {
                AppLogUtils.sendEvent("flt_vessel_mix_router", new HashMap<String, Object>() {
                    {
                        put("action", "on_resume_without_show_page");
                        put("unique_route_name", mUniqueRouteName);
                        put("page", mRoute);
                        put("reason", "is_not_top");
                    }
                });
                String logContent =
                    "onResume without showPage! " + (currentStack == null ? "null"
                        : currentStack.activityStack);
                logInfo(logContent);
            }
        } else {
            showPage();
        }

        tryDetachPreviousContainer();
        performAttach();
        if (!wasAttached) super.onResume();
    }

    /**
     * Does nothing when already bound. It attaches the activity, then binds the view, hands the
     * view to the bridge when one exists, runs the delegate's attach step, and registers with the
     * container manager before setting the flag.
     */
    private void performAttach() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23748).isSupported) {
            return;
        }
        if (isAttached) return;

        attachActivity();
        mFlutterView.attachToFlutterEngine(mFlutterEngine);
        // 设置FlutterView给jsb
        if (mPluginRegistry != null) {
            FlutterBridgeImpl flutterBridgeImpl =
                VesselBridgeManager.getVesselPluginHolder(mPluginRegistry).getFlutterBridge();
            if (flutterBridgeImpl != null) {
                flutterBridgeImpl.delegate(DynamicFlutterActivity.this, mFlutterView);
            }
        }
        FlutterActivityAndFragmentDelegateProxy.onAttach(delegate, this);
        FlutterContainerManager.getInstance().onContainerAttached(this);
        isAttached = true;
    }

    /**
     * mResumed is cleared first so late route replies do not send appear. Disappear goes out on
     * pause unless the iOS-style mode is on, and a finishing page always sends it; a page that is
     * not finishing will send appear again. The screenshot must come before performDetach because
     * showScreenShot needs the view still bound.
     */
    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23768).isSupported) {
            return;
        }
        mResumed = false;
        super.onPause();
        if (!isAlignmentWithIOSLifecycle() || isFinishing()) {
            mPageLifecycleManager.onDisappear();
            mNeedsSendAppearEvent = !isFinishing();
        }

        if (showScreenShotWhenPaused()) {
            AppLogUtils.sendEvent("flt_vessel_mix_router", new HashMap<String, Object>() {
                {
                    put("action", "on_pause_show_screenshot");
                    put("page", mRoute);
                    put("unique_route_name", mUniqueRouteName);
                }
            });
            showScreenShot();
        }
        tryPopFlutterRoute();

        if (!delayDetachToNextContainer()) {
            performDetach();
        }
    }

    /**
     * Uses SuperMethodUtil when the reflective switch succeeded; reflection failures are printed
     * and the method goes on. The ON_START event is then given to the lifecycle through
     * LifecycleAdapter.
     */
    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23743).isSupported) {
            return;
        }
        if (mOptSuperMethodUtil) {
            super.onStart();
        } else {
            try {
                SuperMethodUtil.invokeSuper(Activity.class.getDeclaredMethod("onStart"),
                    DynamicFlutterActivity.this);
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
        LifecycleAdapter.handleLifecycleEvent(getLifecycle(), Lifecycle.Event.ON_START);
    }

    /**
     * In iOS-style mode, disappear is sent on stop only when the page is not finishing and the top
     * activity has this app's package name, so a page hidden by another of this app's activities
     * sends it and a page left for another app does not. The engine is then told the app is
     * resumed when forced.
     */
    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23741).isSupported) {
            return;
        }
        if (mOptSuperMethodUtil) {
            super.onStop();
        } else {
            try {
                SuperMethodUtil.invokeSuper(Activity.class.getDeclaredMethod("onStop"),
                    DynamicFlutterActivity.this);
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
        if (isAlignmentWithIOSLifecycle()) {
            if (!isFinishing()) {
                ComponentName topActivityName = FlutterHelper.getTopActivityName(this);
                String activityName = this.getComponentName().getPackageName();
                if (topActivityName != null && topActivityName.getPackageName().equals(activityName)) {
                    mPageLifecycleManager.onDisappear();
                    mNeedsSendAppearEvent = true;
                }
            }
        }
        LifecycleAdapter.handleLifecycleEvent(getLifecycle(), Lifecycle.Event.ON_STOP);
        if (isAppForceResumed()) {
            mFlutterEngine.getLifecycleChannel().appIsResumed();
        }
    }

    /**
     * Order: drop the cached cover, pop the route if onPause did not, unbind (the finishing path
     * ends the page lifecycle), tell FlutterEngineManager the page is gone, remove the frame
     * listener, and finally keep the engine reporting resumed when forced.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23755).isSupported) {
            return;
        }
        if (mOptSuperMethodUtil) {
            super.onDestroy();
        } else {
            try {
                SuperMethodUtil.invokeSuper(Activity.class.getDeclaredMethod("onDestroy"),
                    DynamicFlutterActivity.this);
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
        LifecycleAdapter.handleLifecycleEvent(getLifecycle(), Lifecycle.Event.ON_DESTROY);
        CoverCacheManager.instance(this).removeCache(getCacheToken());
        tryPopFlutterRoute();
        performDetach();
        FlutterEngineManager.getInstance().onPageDestroyed(mViewToken, mUniqueRouteName);
        if (mFlutterView != null) {
            mFlutterView.removeOnFirstFrameRenderedListener(mFirstFrameListener);
        }
        if (isAppForceResumed()) {
            mFlutterEngine.getLifecycleChannel().appIsResumed();
        }
    }

    /**
     * Pages without a route are skipped. navigateTo is sent again with the same params and no
     * stack id; when the view is bound, showPage is posted to the view so it is sent after the
     * navigate request. mIsRoutePushed is not touched.
     */
    @Override
    public void onHotRestart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23762).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(mRoute)) {
            return;
        }
        final RouteAppPlugin plugin = RouteAppPlugin.getRouteAppPluginFromRegistry(mPluginRegistry);
        if (plugin != null && plugin.isRouteChannelReady()) {
            plugin.navigateTo(mRoute, mUniqueRouteName, mParams, new RouterResult("navigate_to"));
            if (mFlutterView.isAttachedToFlutterEngine()) {
                mFlutterView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23732).isSupported) {
                            return;
                        }
                        plugin.showPage(mUniqueRouteName, new RouterResult("show_page"));
                    }
                });
            }
        }
    }

    /**
     * Pushes the route if it was not pushed yet, then sends the activity history through
     * ActivityStackSyncer.
     */
    @Override
    public void onRouteChannelReady() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23769).isSupported) {
            return;
        }
        tryNavigateToRoute();
        ActivityStackSyncer.getInstance().tryPostActivityHistory(this);
    }

    /**
     * The params are ignored; the page simply finishes.
     */
    @Override
    public void finishPage(Map<String, Object> params) {
        if (PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 23745).isSupported) {
            return;
        }
        finish();
    }

    /**
     * FlutterEngineManager is told the new name, keyed by the old one, so its page record follows
     * the rename.
     */
    @Override
    public void updateUniqueRouteName(String uniqueRouteName) {
        if (PatchProxy.proxy(new Object[]{uniqueRouteName}, this, changeQuickRedirect, false, 23759).isSupported) {
            return;
        }
        String oldUniquePageName = mUniqueRouteName;
        mUniqueRouteName = uniqueRouteName;

        FlutterEngineManager.getInstance().updateRelatedPageId(mViewToken, oldUniquePageName,
            mUniqueRouteName);
    }

    /**
     * True while a show_page reply is awaited; the cover's touch listener does not hide the cover
     * while it is set.
     */
    private boolean mPendingHideScreenshot = false;

    /**
     * Records the first-frame time for the page; added in onCreate and removed in onDestroy.
     */
    protected FlutterUiDisplayListener mFirstFrameListener = new FlutterUiDisplayListener() {
        @Override
        public void onFlutterUiDisplayed() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23731).isSupported) {
                return;
            }
            PageLaunchMonitor.recordFirstFrame(mUniqueRouteName);
        }

        @Override
        public void onFlutterUiNoLongerDisplayed() {

        }

    };

    /**
     * Never null; a missing route gives "".
     */
    @Override
    public String getPageId() {
        return mRoute != null ? mRoute : "";
    }

    private FlutterJNI getEngineJNI() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23758);
        if (patchProxyResult.isSupported) {
            return (FlutterJNI) patchProxyResult.result;
        }
        if (mFlutterEngine == null || mFlutterEngine.getDartExecutor() == null
            || mFlutterEngine.getDartExecutor().getFlutterJNI() == null) {
            return null;
        }
        return mFlutterEngine.getDartExecutor().getFlutterJNI();
    }

    /**
     * Returns true only when the engine JNI exists, VesselEnvironment.preTransViewSizeOnActivity
     * is on, pretransViewPortSize gives a positive width and height, and the display density is
     * positive. Example: 1080x1920 with the flag on and density 2.75 gives true; any size of 0
     * gives false.
     */
    private boolean tryPretransViewPortSize(FlutterJNI engineJNI) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{engineJNI}, this, changeQuickRedirect, false, 23753);
        if (patchProxyResult.isSupported) {
            return (boolean) patchProxyResult.result;
        }
        if (engineJNI == null) {
            return false;
        }
        Size size = pretransViewPortSize();
        boolean valideSize = VesselEnvironment.preTransViewSizeOnActivity && size != null && size.getWidth() > 0 && size.getHeight() > 0;
        if (valideSize) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            if (dm.density > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Default null keeps the preset viewport step off.
     */
    public Size pretransViewPortSize() {
        return null;
    }

    /**
     * Written to the host log service when one is registered; otherwise the line is dropped.
     */
    private static void logInfo(String log) {
        if (PatchProxy.proxy(new Object[]{log}, null, changeQuickRedirect, true, 23760).isSupported) {
            return;
        }
        IHostAlogService alogService = VesselServiceRegistry.getService(IHostAlogService.class);
        if (alogService != null) {
            alogService.info("DynamicFlutterActivity", log);
        }
    }

    /**
     * Returns null so the embedding creates no PlatformPlugin for this activity.
     */
    @Override
    public PlatformPlugin providePlatformPlugin(Activity activity,
                                                FlutterEngine flutterEngine) {
        return null;
    }

    /**
     * The embedding does not attach the engine itself; attachActivity and performAttach do it
     * instead.
     */
    @Override
    public boolean shouldAttachEngineToActivity() {
        return false;
    }

    /**
     * The engine outlives the activity; onDestroy only reports the page to FlutterEngineManager.
     */
    @Override
    public boolean shouldDestroyEngineWithHost() {
        return false;
    }

    /**
     * When true, onResume shows the page only if this activity is on top of its stack.
     */
    public boolean showPageOnTopResume() {
        return false;
    }

    /**
     * When true, disappear moves from onPause to onStop, except for a finishing page.
     */
    public boolean isAlignmentWithIOSLifecycle() {
        return false;
    }

    /**
     * Default true makes detach, onStop and onDestroy keep the engine reporting resumed.
     */
    public boolean isAppForceResumed() {
        return true;
    }

    /**
     * When true, onPause snapshots the page into the cover before unbinding.
     */
    public boolean showScreenShotWhenPaused() {
        return false;
    }

    /**
     * When true, onPause keeps the view bound and the next container unbinds it.
     */
    public boolean delayDetachToNextContainer() {
        return false;
    }

    @Override
    public void hideCoverView() {

    }
}
