/*
 * Hosts a Flutter page in a full-screen FrameLayout and hands its lifecycle callbacks to that
 * page's engine. onCreate reads the route, params, view token and dill path from the intent,
 * installs the container, makes the status bar translucent, and then reuses the fragment found
 * under a fixed tag or adds a new MyFlutterFragment built from those values. MyFlutterFragment
 * sends plugin registration, view-builder creation, the screenshot-on-hide choice and finishPage
 * back to the host activity. New intents, permission results, user-leave hints and activity
 * results reach the plugins through the engine's activity control surface only when the engine
 * exists. Back presses pop a Flutter route instead.
 */
package com.bytedance.flutter.vessel.route.v2;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.flutter.vessel.R;
import com.bytedance.flutter.vessel.engine.FragmentAdapter;
import com.bytedance.flutter.vessel.route.RouteAppPlugin;
import com.bytedance.flutter.vessel.support.AppCompatActivity;

import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.PluginRegistry;

import java.io.Serializable;
import java.util.Map;

/**
 * 承载DynamicFlutterFragment的Activity，子类负责注册插件
 */
public abstract class DynamicFlutterFragmentActivity extends AppCompatActivity
        implements RouteAppPlugin.IRouteCallback {
    /**
     * Tag the fragment is added under and looked up by, so a restored activity reuses its fragment
     * rather than adding a second one to the container.
     */
    private static final String TAG_FLUTTER_FRAGMENT = "dynamic_flutter_fragment";

    /**
     * Falls back to "defaultV2Activity" when the intent's viewToken extra is missing or empty; it
     * goes into the fragment arguments with the route, params and dill path.
     */
    protected String mViewToken;
    protected String mRoute;
    /**
     * Stays null when the intent has no extras; otherwise holds whatever Serializable is stored
     * under "params", which may also be null.
     */
    protected Serializable mParams;
    protected String mDynamicDillPath;

    /**
     * Container created in onCreate; its id is the target of the fragment transaction, and
     * getRootView returns it.
     */
    private FrameLayout mRootView;

    /**
     * Assigned in ensureFlutterFragmentCreated; the accessors below dereference it, so they must
     * only be called after onCreate.
     */
    private DynamicFlutterFragment flutterFragment;

    /**
     * Fragment that routes its hooks to the host activity; under any other activity type it falls
     * back to the fragment's own behaviour, or to false for the screenshot hook.
     */
    public static class MyFlutterFragment extends DynamicFlutterFragment {

        @Override
        public void onRegisterPlugins(FlutterEngine flutterEngine, PluginRegistry pluginRegistry) {
            if (getActivity() instanceof DynamicFlutterFragmentActivity) {
                ((DynamicFlutterFragmentActivity) getActivity()).onRegisterPlugins(flutterEngine, pluginRegistry);
            }
        }

        @Override
        public DynamicFlutterViewBuilder createFlutterViewBuilder() {
            if (getActivity() instanceof DynamicFlutterFragmentActivity) {
                return ((DynamicFlutterFragmentActivity) getActivity()).createFlutterViewBuilder();
            }
            return super.createFlutterViewBuilder();
        }

        @Override
        public boolean showScreenShotWhenHide() {
            if (getActivity() instanceof DynamicFlutterFragmentActivity) {
                return ((DynamicFlutterFragmentActivity) getActivity()).showScreenShotWhenPaused();
            }
            return false;
        }

        @Override
        public void finishPage(Map<String, Object> params) {
            if (getActivity() instanceof DynamicFlutterFragmentActivity) {
                ((DynamicFlutterFragmentActivity) getActivity()).finishPage(params);
            } else {
                super.finishPage(params);
            }
        }

        @Override
        public boolean isShowing() {
            // Always reports itself as showing, whatever state the fragment is in.
            return true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fields must be filled before ensureFlutterFragmentCreated, which copies them into
        // the fragment's arguments.
        extractParamsFromIntent();
        // The container has to be the content view before the fragment transaction, because the
        // fragment is added into it by its id.
        setContentView(createFragmentContainer());
        configureStatusBarForFullscreenFlutterExperience();
        ensureFlutterFragmentCreated();
    }

    /**
     * 从intent中获取参数
     */
    private void extractParamsFromIntent() {
        mViewToken = getIntent().getStringExtra("viewToken");
        // Null and empty both fall back to the default, e.g. viewToken="" gives
        // "defaultV2Activity".
        if (TextUtils.isEmpty(mViewToken)) {
            mViewToken = "defaultV2Activity";
        }
        mRoute = getIntent().getStringExtra("route");
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mParams = extras.getSerializable("params");
        }
        mDynamicDillPath = getIntent().getStringExtra("package_dill_path");
    }

    /**
     * @return 创建视图容器
     */
    private View createFragmentContainer() {
        mRootView = new FrameLayout(this);
        mRootView.setId(R.id.dynamic_flutter_fragment_id);
        mRootView.setLayoutParams(
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                )
        );
        return mRootView;
    }

    /**
     * 获取fragment，没有的话会新建一个MyFlutterFragment并添加到容器中
     */
    private void ensureFlutterFragmentCreated() {
        // When the system recreates the activity, the fragment restored under this tag is reused
        // with the arguments it already has, and the new intent fields are not applied to it.
        flutterFragment = (DynamicFlutterFragment) FragmentAdapter.getFragment(this, TAG_FLUTTER_FRAGMENT);

        // 没有缓存fragment，走新建逻辑
        if (flutterFragment == null) {
            flutterFragment = new MyFlutterFragment();
            DynamicFlutterFragment.applyArguments(flutterFragment, mRoute, mParams, mDynamicDillPath, mViewToken);
            // commit() is not immediate, so the fragment is attached after onCreate returns and
            // its engine and view may still be unset at first.
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(
                            R.id.dynamic_flutter_fragment_id,
                            flutterFragment,
                            TAG_FLUTTER_FRAGMENT
                    )
                    .commit();
        }
    }

    /**
     * @return unique page name
     */
    public String getUniquePageName() {
        return flutterFragment.getUniquePageName();
    }

    /**
     * 设置状态栏为半透明，内容延伸到状态栏下
     */
    private void configureStatusBarForFullscreenFlutterExperience() {
        // Before Lollipop the default status bar is kept; the layout flags let the content extend
        // beneath the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(0x40000000);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            );
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // When the fragment has no engine yet, plugins miss this intent, but super still runs.
        FlutterEngine flutterEngine = flutterFragment.mFlutterEngine;

        if (flutterEngine != null) {
            // Forward Activity#onNewIntent() to any plugins.
            flutterEngine.getActivityControlSurface().onNewIntent(intent);
        }

        super.onNewIntent(intent);
    }

    // 系统的后退交给flutter处理
    @Override
    public void onBackPressed() {
        // super is not called, so back never finishes the activity directly; the press becomes a
        // Flutter route pop and has no effect while the engine is null.
        FlutterEngine flutterEngine = flutterFragment.mFlutterEngine;
        if (flutterEngine != null) {
            flutterEngine.getNavigationChannel().popRoute();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the engine's plugins receive the result, because super is not called here.
        FlutterEngine flutterEngine = flutterFragment.mFlutterEngine;
        if (flutterEngine != null) {
            flutterEngine
                    .getActivityControlSurface()
                    .onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onUserLeaveHint() {
        FlutterEngine flutterEngine = flutterFragment.mFlutterEngine;
        if (flutterEngine != null) {
            flutterEngine.getActivityControlSurface().onUserLeaveHint();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Here super runs before the plugins are told, while onNewIntent tells the plugins first.
        super.onActivityResult(requestCode, resultCode, data);
        FlutterEngine flutterEngine = flutterFragment.mFlutterEngine;
        if (flutterEngine != null) {
            flutterEngine
                    .getActivityControlSurface()
                    .onActivityResult(requestCode, resultCode, data);
        }
    }

    public FlutterEngine getFlutterEngine() {
        // Returns null until the fragment has created its engine.
        return flutterFragment.mFlutterEngine;
    }

    /**
     * Final and empty, so subclasses cannot react to a hot restart.
     */
    @Override
    public final void onHotRestart() {

    }

    /**
     * Called through MyFlutterFragment with the fragment's engine; subclasses register their
     * plugins here.
     */
    public abstract void onRegisterPlugins(FlutterEngine flutterEngine, PluginRegistry registry);

    /**
     * Returning true makes MyFlutterFragment's showScreenShotWhenHide report true.
     */
    public boolean showScreenShotWhenPaused() {
        return false;
    }

    /**
     * Override to change render mode, transparency or cover; the default builder gives a
     * surface-rendered, opaque view with a white cover.
     */
    public DynamicFlutterViewBuilder createFlutterViewBuilder() {
        return new DynamicFlutterViewBuilder(this);
    }

    @Override
    public void finishPage(Map<String, Object> options) {
        // The options are ignored and the activity simply finishes.
        finish();
    }

    public final FlutterView getFlutterView() {
        return flutterFragment.mDynamicFlutterView;
    }

    @Override
    public void onRouteChannelReady() {
        // 在页面引擎attach和route channel后有一些初始化操作
    }

    public final FrameLayout getRootView() {
        return mRootView;
    }

    @Override
    public void hideCoverView() {

    }

    public final ImageView getCoverView() {
        return flutterFragment.mDynamicFlutterView.mCoverView;
    }
}
