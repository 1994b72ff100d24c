/*
 * Base MVP activity that layers shared behaviour from SlideBackConfig onto AbsMvpActivity:
 * onCreate picks a transition type from intent extras and applies it, finish restores it,
 * getIntent can be rewritten by a configured creator, and permission results are forwarded to a
 * configured handler. The lifecycle callbacks keep the resumed and destroyed flags current and
 * pass onResume, onPause, onStop and onDestroy on to the registered LifecycleListeners. The
 * "abs_Activity_Key" extra is written into saved state and copied back into the intent, so it
 * survives recreation. Most methods first call PatchProxy.proxy with their own numeric id and,
 * when the result reports isSupported, return that result instead of running their body.
 */
package com.bytedance.android.gaia.activity.mvp;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.DisplayCutout;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleObserver;

import com.bytedance.android.gaia.SlideBackConfig;
import com.bytedance.android.gaia.activity.ActivityRegistry;
import com.bytedance.android.gaia.lifecycle.LifecycleListener;
import com.bytedance.android.gaia.colors.CaptureHandler;
import com.bytedance.android.gaia.colors.ContextHolder;
import com.bytedance.android.gaia.colors.Hooks;
import com.bytedance.android.gaia.colors.ScanViewHelper;
import com.bytedance.android.gaia.collection.SynchronizedCollection;
import com.bytedance.android.gaia.immersive.ImmersiveController;
import com.bytedance.common.utility.DeviceUtils;
import com.bytedance.frameworks.base.mvp.BasePresenter;
import com.bytedance.frameworks.app.activity.AbsMvpActivity;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.util.Iterator;
import java.util.List;

public abstract class SSMvpActivity<P extends BasePresenter> extends AbsMvpActivity<P> {
    public static ChangeQuickRedirect quickRedirect18;
    /**
     * Starts as the config's default transition type, or 0 without a config. onCreate only
     * replaces it from the intent when it still equals that default, so a subclass that assigns
     * another value before onCreate keeps its own choice.
     */
    protected int activityTransType = SlideBackConfig.INSTANCE.getConfig() != null?SlideBackConfig.INSTANCE.getConfig().getDefaultTransType():0;
    /**
     * Read from the "delay_override_activity_trans" extra in onCreate. When true, onCreate skips
     * applyTransition and finish skips restoreTransition.
     */
    protected boolean delayOverrideTrans = false;
    /**
     * True from onResume until the next onPause or onStop; isActivityResumed returns it and
     * onConfigurationChanged relies on it.
     */
    protected boolean resumed = false;
    /**
     * Set in onDestroy and returned by isDestroyed when the platform call is unavailable or
     * throws.
     */
    protected boolean destroyed = false;
    /**
     * Notified in onResume, onPause, onStop and onDestroy in iteration order; null entries are
     * skipped, and the collection is cleared after the onDestroy pass.
     */
    private SynchronizedCollection<LifecycleListener> listeners = new SynchronizedCollection<>();
    private LifecycleObserver lifecycleObserver;
    /**
     * Built in onCreate before super.onCreate from createHelperConfig; onContentChanged reapplies
     * its default style whenever it exists.
     */
    private ImmersiveController mvpHelper;
    private List<Object> pendingObjects;
    private boolean actionBarHandled;

    public SSMvpActivity() {
    }

    /**
     * Created lazily from the configured factory and cached, so onCreate's two calls add the same
     * observer. Without a factory it stays null and each call checks again.
     */
    private LifecycleObserver getLifecycleObserver() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect18, false, 11183);
        if (proxy.isSupported) {
            return (LifecycleObserver) proxy.result;
        } else {
            if (this.lifecycleObserver == null && SlideBackConfig.INSTANCE.getCreateObserverFactory() != null) {
                this.lifecycleObserver = SlideBackConfig.INSTANCE.getCreateObserverFactory().invoke();
            }

            return this.lifecycleObserver;
        }
    }

    /**
     * Called once from onCreate before super.onCreate, so an override cannot rely on anything that
     * super.onCreate sets up.
     */
    public ImmersiveController.ImmersiveConfig createHelperConfig() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect18, false, 11185);
        return proxy.isSupported ? (ImmersiveController.ImmersiveConfig) proxy.result : new ImmersiveController.ImmersiveConfig();
    }

    @Override
    public Intent getIntent() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect18, false, 11190);
        if (proxy.isSupported) {
            return (Intent) proxy.result;
        } else {
            Intent intent = super.getIntent();
            return SlideBackConfig.INSTANCE.getIntentCreator() != null ? SlideBackConfig.INSTANCE.getIntentCreator().invoke(this, intent) : intent;
        }
    }

    @Override
    public void onContentChanged() {
        if (!PatchProxy.proxy(new Object[0], this, quickRedirect18, false, 11181).isSupported) {

            super.onContentChanged();
            if (this.mvpHelper != null) {
                this.mvpHelper.applyDefaultStyle();
            }

            // Move the single content child into the action bar root's parent frame and give that frame the content id.
            if (!this.actionBarHandled) {
                // The id is looked up by name in the app's own package, so the move only happens
                // when a view with that name exists in the layout.
                View decor = this.findViewById(this.getResources().getIdentifier("action_bar_root", "id", this.getPackageName()));
                if (decor != null) {
                    if (FrameLayout.class.isInstance(decor.getParent())) {
                        if (FrameLayout.class.isInstance(this.findViewById(android.R.id.content))) {
                            FrameLayout content = (FrameLayout) this.findViewById(android.R.id.content);
                            // With no child or with several children the hierarchy is left as it
                            // is.
                            if (content.getChildCount() != 1) {
                                return;
                            }

                            View previousContent = content.getChildAt(0);
                            content.removeAllViews();
                            FrameLayout targetDecor = (FrameLayout) decor.getParent();
                            targetDecor.addView(previousContent);
                            // The old frame gives up its id (-1 is View.NO_ID) before the target
                            // frame takes android.R.id.content, so later lookups of the content id
                            // find the target frame and not the emptied one.
                            content.setId(-1);
                            targetDecor.setId(android.R.id.content);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Order matters: capture preparation, the immersive controller with its transparent status
        // bar, and the ContextHolder registration all run before super.onCreate. The observer is
        // added only after it.
        if (!PatchProxy.proxy(new Object[]{savedInstanceState}, this, quickRedirect18, false, 11180).isSupported) {
            CaptureHandler.prepare(this);
            this.mvpHelper = new ImmersiveController(this, this.createHelperConfig());
            this.mvpHelper.applyTransparentStatusBar();
            ContextHolder.register(this);
            super.onCreate(savedInstanceState);

            if (this.getLifecycleObserver() != null) {
                this.getLifecycle().addObserver(this.getLifecycleObserver());
            }

            // Restores the key into the current intent, as onRestoreInstanceState does, so code
            // that reads it from getIntent sees the pre-recreation value.
            if (savedInstanceState != null && savedInstanceState.containsKey("abs_Activity_Key")) {
                this.getIntent().putExtra("abs_Activity_Key", savedInstanceState.getString("abs_Activity_Key"));
            }

            if (SlideBackConfig.INSTANCE.getConfig() != null) {
                this.delayOverrideTrans = this.getIntent().getBooleanExtra("delay_override_activity_trans", false);
                // Example: the default type is 0 and the intent carries activity_trans_type=3, so
                // activityTransType becomes 3 and applyTransition(this, 3) runs unless the delay
                // extra is true.
                if (this.activityTransType == SlideBackConfig.INSTANCE.getConfig().getDefaultTransType()) {
                    this.activityTransType = this.getIntent().getIntExtra("activity_trans_type", SlideBackConfig.INSTANCE.getConfig().getDefaultTransType());
                }

                if (!this.delayOverrideTrans) {
                    SlideBackConfig.INSTANCE.getConfig().applyTransition(this, this.activityTransType);
                }
            }
        }
    }

    /**
     * Returning false makes setRequestedOrientation a no-op for the subclass.
     */
    public boolean isOrientationAllowed() {
        return true;
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        if (!PatchProxy.proxy(new Object[]{requestedOrientation}, this, quickRedirect18, false, 11195).isSupported) {

            // The request is dropped when either this check or ContextHolder.shouldSkipOrientation
            // refuses it.
            if (this.isOrientationAllowed() && !ContextHolder.shouldSkipOrientation(this)) {
                super.setRequestedOrientation(requestedOrientation);
            }

        }
    }

    @Override
    public void finish() {

        if (!PatchProxy.proxy(new Object[0], this, quickRedirect18, false, 11204).isSupported) {
            super.finish();
            // Uses the same activityTransType that onCreate applied, and runs after super.finish.
            if (!this.delayOverrideTrans && SlideBackConfig.INSTANCE.getConfig() != null) {
                SlideBackConfig.INSTANCE.getConfig().restoreTransition(this, this.activityTransType);
            }

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        if (!PatchProxy.proxy(new Object[]{outState}, this, quickRedirect18, false, 11198).isSupported) {

            // A null outState makes setClassLoader throw; the exception is swallowed and the null
            // check below then skips the extra entries.
            try {
                outState.setClassLoader(SSMvpActivity.class.getClassLoader());
            } catch (Exception ignored) {
                ;
            }

            super.onSaveInstanceState(outState);
            if (outState != null) {
                outState.putString("abs_Activity_Key", this.getIntent().getStringExtra("abs_Activity_Key"));
                outState.putBoolean("WORKAROUND_FOR_BUG_19917_KEY", true);
            }

        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

        if (!PatchProxy.proxy(new Object[]{savedInstanceState}, this, quickRedirect18, false, 11191).isSupported) {

            // super.onRestoreInstanceState sits inside the try, so anything it throws is also
            // swallowed and the key is still copied into the intent below.
            try {
                savedInstanceState.setClassLoader(SSMvpActivity.class.getClassLoader());
                super.onRestoreInstanceState(savedInstanceState);
            } catch (Exception ignored) {
                ;
            }

            if (savedInstanceState != null && savedInstanceState.containsKey("abs_Activity_Key")) {
                this.getIntent().putExtra("abs_Activity_Key", savedInstanceState.getString("abs_Activity_Key"));
            }

        }
    }

    @Override
    public void onResume() {

        if (!PatchProxy.proxy(new Object[0], this, quickRedirect18, false, 11202).isSupported) {

            super.onResume();
            this.resumed = true;
            // The insets listener depends on DisplayCutout, which needs API 28. It is set again on
            // each resume, and the new listener replaces the previous one on the decor view.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                this.getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                    public static ChangeQuickRedirect quickRedirect;

                    @Override
                    public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{v, insets}, this, quickRedirect, false, 11178);
                        if (proxy.isSupported) {
                            return (WindowInsets) proxy.result;
                        } else {
                            // Reports the stable top inset, and whether a display cutout exists,
                            // to Hooks and to onWindowInsetsChanged, then lets the view apply the
                            // insets as usual.
                            DisplayCutout displayCutout = v.getRootWindowInsets().getDisplayCutout();
                            int inset = insets.getStableInsetTop();
                            Hooks.onStableInset(inset, displayCutout != null);
                            SSMvpActivity.this.onWindowInsetsChanged(inset, displayCutout != null);
                            return v.onApplyWindowInsets(insets);
                        }
                    }
                });
            }

            if (!this.listeners.isEmpty()) {
                Iterator iterator = this.listeners.iterator();

                while (iterator.hasNext()) {
                    LifecycleListener listener = (LifecycleListener) iterator.next();
                    if (listener != null) {
                        listener.onResume();
                    }
                }
            }

        }
    }

    /**
     * Empty hook for subclasses, called from the decor view's insets listener on API 28 and above;
     * the second argument is true when the root insets carry a display cutout.
     */
    public void onWindowInsetsChanged(int stableInset, boolean hasStable) {
    }

    @Override
    public void onStart() {

        if (!PatchProxy.proxy(new Object[0], this, quickRedirect18, false, 11182).isSupported) {

            super.onStart();
        }
    }

    @Override
    public void onStop() {

        if (!PatchProxy.proxy(new Object[0], this, quickRedirect18, false, 11179).isSupported) {

            super.onStop();
            this.resumed = false;
            if (!this.listeners.isEmpty()) {
                Iterator iterator = this.listeners.iterator();

                while (iterator.hasNext()) {
                    LifecycleListener listener = (LifecycleListener) iterator.next();
                    if (listener != null) {
                        listener.onStop();
                    }
                }
            }

        }
    }

    @Override
    public void onPause() {

        if (!PatchProxy.proxy(new Object[0], this, quickRedirect18, false, 11203).isSupported) {

            super.onPause();
            // Cleared here as well as in onStop, so isActivityResumed is false as soon as the
            // activity pauses.
            this.resumed = false;
            if (!this.listeners.isEmpty()) {
                Iterator iterator = this.listeners.iterator();

                while (iterator.hasNext()) {
                    LifecycleListener listener = (LifecycleListener) iterator.next();
                    if (listener != null) {
                        listener.onPause();
                    }
                }
            }

        }
    }

    @Override
    public void onDestroy() {

        if (!PatchProxy.proxy(new Object[0], this, quickRedirect18, false, 11188).isSupported) {

            super.onDestroy();
            ScanViewHelper.release(this);
            this.destroyed = true;
            // Listeners receive onDestroy and are then removed, so none of them gets callbacks
            // after destruction.
            if (!this.listeners.isEmpty()) {
                Iterator iterator = this.listeners.iterator();

                while (iterator.hasNext()) {
                    LifecycleListener listener = (LifecycleListener) iterator.next();
                    if (listener != null) {
                        listener.onDestroy();
                    }
                }

                this.listeners.clear();
            }

            if (this.pendingObjects != null) {
                this.pendingObjects.clear();
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (!PatchProxy.proxy(new Object[]{requestCode, resultCode, data}, this, quickRedirect18, false, 11189).isSupported) {

            ActivityRegistry.ActivityResultHandler handler = ActivityRegistry.getResultHandler();
            // A registered handler sees the result first; super only runs when there is no handler
            // or the handler returns false.
            if (handler == null || !handler.handleResult(this, requestCode, resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data);
            }

        }
    }

    public boolean isActivityResumed() {
        return this.resumed;
    }

    @Override
    public boolean isDestroyed() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect18, false, 11184);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return this.destroyed;
        } else {
            try {
                return super.isDestroyed();
            } catch (Throwable t) {
                return this.destroyed;
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{event}, this, quickRedirect18, false, 11192);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        } else {
            // The menu key is swallowed.
            return event.getKeyCode() == 82 ? true : super.dispatchKeyEvent(event);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        if (!PatchProxy.proxy(new Object[]{newConfig}, this, quickRedirect18, false, 11187).isSupported) {

            // Resources are updated before super.onConfigurationChanged, so super and the views
            // already see the new configuration.
            if (DeviceUtils.shouldUpdateResources()) {
                this.updateResources(newConfig);
            }

            super.onConfigurationChanged(newConfig);
            // Recreation is only considered while the activity is resumed.
            if (this.isActivityResumed() && CaptureHandler.shouldRecreate(this)) {
                CaptureHandler.recreate(this);
            }

        }
    }

    /**
     * Applies the new configuration to the activity's resources using the base context's display
     * metrics; any exception is printed and ignored.
     */
    private void updateResources(Configuration newConfig) {

        if (!PatchProxy.proxy(new Object[]{newConfig}, this, quickRedirect18, false, 11196).isSupported) {

            try {
                Resources resources = this.getResources();
                Resources systemResources = this.getBaseContext().getResources();
                if (resources != null) {
                    resources.updateConfiguration(newConfig, systemResources.getDisplayMetrics());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (!PatchProxy.proxy(new Object[]{requestCode, permissions, grantResults}, this, quickRedirect18, false, 11197).isSupported) {

            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            // Runs after super, so the configured handler sees the result after the activity's own
            // handling.
            if (SlideBackConfig.INSTANCE.getPermissionResultHandler() != null) {
                SlideBackConfig.INSTANCE.getPermissionResultHandler().invoke(this, requestCode, permissions, grantResults);
            }

        }
    }
}
