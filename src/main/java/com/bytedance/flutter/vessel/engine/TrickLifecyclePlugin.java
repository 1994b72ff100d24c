/*
 * A Flutter plugin that uses reflection on engine internals to attach activities to, and detach
 * them from, an engine's activity control surface, and that relays host lifecycle events to the
 * engine. The static initializer resolves the connection registry class, the ExclusiveAppComponent
 * interface and FlutterActivity's private delegate field. The static helpers use these to read the
 * attached activity through the registry's private attachedActivity method and to call its
 * attachToActivity overloads. As a plugin, it keeps the engine from onAttachedToEngine, creates a
 * PlatformPlugin for each attached activity, and for hosts that are not a FlutterActivity observes
 * the binding's lifecycle so that resume and pause reach the engine's lifecycle channel.
 * onAttachedToEngine must run before any activity attach, because those paths dereference the
 * stored engine.
 */
package com.bytedance.flutter.vessel.engine;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityControlSurface;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.embedding.engine.plugins.lifecycle.HiddenLifecycleReference;
import io.flutter.plugin.platform.PlatformPlugin;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class TrickLifecyclePlugin implements LifecycleObserver, FlutterPlugin, ActivityAware {
    /**
     * If either class cannot be found, its static field stays null and later reflective calls on
     * it fail inside their catch blocks.
     */
    private static final String CONNECTION_REGISTRY_CLASS_NAME =
            "io.flutter.embedding.engine.FlutterEngineConnectionRegistry";
    private static final String EXCLUSIVE_APP_COMPONENT_INTERFACE_NAME =
            "io.flutter.embedding.android.ExclusiveAppComponent";
    private static final String TAG = "TrickLifecyclePlugin";

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Reflective handles shared by all instances; the three Method fields start null and are
     * looked up once on first use, then reused.
     */
    private static Class<?> sConnectionRegistryClass = null;
    private static Class<?> sExclusiveAppComponentInterface = null;
    private static Method sGetAttachedActivityMethod = null;
    private static Method sAttachToActivityMethod = null;
    private static Method sAttachToActivityMethodForActivity = null;
    private static Field sFlutterActivityDelegateField = null;

    static {
        try {
            sConnectionRegistryClass = Class.forName(CONNECTION_REGISTRY_CLASS_NAME);
        } catch (ClassNotFoundException e) {
            Log.w(TAG, CONNECTION_REGISTRY_CLASS_NAME + " not found.", e);
        }

        try {
            sExclusiveAppComponentInterface = Class.forName(EXCLUSIVE_APP_COMPONENT_INTERFACE_NAME);
        } catch (ClassNotFoundException e) {
            Log.w(TAG, EXCLUSIVE_APP_COMPONENT_INTERFACE_NAME + " not found.", e);
        }

        try {
            // The private delegate field is made accessible so that
            // getExclusiveAppComponentFromActivity can read it from any FlutterActivity.
            sFlutterActivityDelegateField = FlutterActivity.class.getDeclaredField("delegate");
            if (!sFlutterActivityDelegateField.isAccessible()) {
                sFlutterActivityDelegateField.setAccessible(true);
            }
        } catch (NoSuchFieldException e) {
            Log.w(TAG, "delegate field not found in FlutterActivity.class", e);
        }
    }

    public static boolean tryAttachActivity(final ActivityControlSurface activityControlSurface,
                                            final Activity activity,
                                            Object lifecycle) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activityControlSurface, activity, lifecycle}, null, changeQuickRedirect, true, 23022);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        // An activity that is already attached returns true without reattaching; a failed lookup
        // returns null and falls through to attaching.
        if (activity == tryGetAttachedActivityByPrivateMethod(activityControlSurface)) {
            return true;
        }

        // For a FlutterActivity, the delegate acts as the ExclusiveAppComponent; any other
        // activity yields null and takes the Activity overload.
        Object exclusiveAppComponent = getExclusiveAppComponentFromActivity(activity);
        final boolean activityMixin = exclusiveAppComponent != null;

        try {
            if (activityMixin) {
                // 执行 activityControlSurface.attachToActivity(exclusiveAppComponent, lifecycle);
                if (sAttachToActivityMethod == null) {
                    // A null registry class makes this lookup throw, which the catch below turns
                    // into false.
                    sAttachToActivityMethod = sConnectionRegistryClass.getDeclaredMethod("attachToActivity", sExclusiveAppComponentInterface, Lifecycle.class);
                }
                sAttachToActivityMethod.invoke(activityControlSurface, exclusiveAppComponent, lifecycle);
            } else {
                // 执行 activityControlSurface.attachToActivity(activity, lifecycle);
                if (sAttachToActivityMethodForActivity == null) {
                    sAttachToActivityMethodForActivity = sConnectionRegistryClass.getDeclaredMethod("attachToActivity", Activity.class, Lifecycle.class);
                }
                sAttachToActivityMethodForActivity.invoke(activityControlSurface, activity, lifecycle);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    private static Object getExclusiveAppComponentFromActivity(Activity activity) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 23026);
        if (proxy.isSupported) {
            return proxy.result;
        }
        Object delegate = null;
        try {
            // Field.get throws IllegalArgumentException when the activity is not a
            // FlutterActivity; that case is logged and null is returned.
            delegate = sFlutterActivityDelegateField.get(activity);
            return delegate;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            Log.w(TAG, e);
        }
        return null;
    }

    /**
     * Reads the currently attached activity through the registry's private attachedActivity() method.
     */
    private static Activity tryGetAttachedActivityByPrivateMethod(final ActivityControlSurface activityControlSurface) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activityControlSurface}, null, changeQuickRedirect, true, 23016);
        if (proxy.isSupported) {
            return (Activity) proxy.result;
        }
        try {
            // The method handle is made accessible once and cached. Any Throwable, including a
            // missing registry class, produces null, which callers compare with an activity by
            // reference.
            if (sGetAttachedActivityMethod == null) {
                sGetAttachedActivityMethod = sConnectionRegistryClass.getDeclaredMethod("attachedActivity");
                if (!sGetAttachedActivityMethod.isAccessible()) {
                    sGetAttachedActivityMethod.setAccessible(true);
                }
            }
            return (Activity) sGetAttachedActivityMethod.invoke(activityControlSurface);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * True only when the engine's surface reports this exact instance; because a failed lookup
     * gives null, a null activity also compares equal.
     */
    public static boolean activityIsEngineActivity(final FlutterEngine flutterEngine, final Activity activity) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{flutterEngine, activity}, null, changeQuickRedirect, true, 23018);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        final Activity connectedActivity = tryGetAttachedActivityByPrivateMethod(flutterEngine.getActivityControlSurface());
        return connectedActivity == activity;
    }

    /**
     * Detaches only when the given activity is the attached one, so a call for an activity that is
     * no longer attached leaves the current attachment untouched.
     */
    public static void tryDetachActivity(final ActivityControlSurface activityControlSurface, Activity activity) {
        if (PatchProxy.proxy(new Object[]{activityControlSurface, activity}, null, changeQuickRedirect, true, 23015).isSupported) {
            return;
        }
        final Activity connectedActivity = tryGetAttachedActivityByPrivateMethod(activityControlSurface);
        if (connectedActivity == activity) {
            activityControlSurface.detachFromActivity();
        }
    }



    /**
     * Set in onAttachedToEngine and never cleared, since onDetachedFromEngine does nothing.
     */
    private FlutterEngine mFlutterEngine;
    private Activity mActivity;

    /**
     * Non-null only while this plugin is registered as an observer of a host that is not a
     * FlutterActivity.
     */
    private Lifecycle mLifecycle;


    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
        if (PatchProxy.proxy(new Object[]{flutterPluginBinding}, this, changeQuickRedirect, false, 23024).isSupported) {
            return;
        }
        mFlutterEngine = flutterPluginBinding.getFlutterEngine();
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        if (PatchProxy.proxy(new Object[]{binding}, this, changeQuickRedirect, false, 23019).isSupported) {
            return;
        }
        onAttachActivityInner(binding);
    }

    /**
     * Configuration changes go through the same detach and reattach paths, so the observer is
     * removed and added again around the change.
     */
    @Override
    public void onDetachedFromActivityForConfigChanges() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23025).isSupported) {
            return;
        }
        onDetachActivityInner();
    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
        if (PatchProxy.proxy(new Object[]{binding}, this, changeQuickRedirect, false, 23021).isSupported) {
            return;
        }
        onAttachActivityInner(binding);
    }

    @Override
    public void onDetachedFromActivity() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23017).isSupported) {
            return;
        }
        onDetachActivityInner();
    }

    private void onAttachActivityInner(@NonNull ActivityPluginBinding binding) {
        if (PatchProxy.proxy(new Object[]{binding}, this, changeQuickRedirect, false, 23023).isSupported) {
            return;
        }
        mActivity = binding.getActivity();

        // Initialize PlatformPlugin
        new PlatformPlugin(mActivity, mFlutterEngine.getPlatformChannel());

        // The cast assumes the binding's lifecycle is a HiddenLifecycleReference and throws
        // ClassCastException otherwise.
        if (!(mActivity instanceof FlutterActivity)) {
            mLifecycle = ((HiddenLifecycleReference) binding.getLifecycle()).getLifecycle();

            // registers to lifecycle callbacks
            mLifecycle.addObserver(this);
        }
    }

    private void onDetachActivityInner() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23020).isSupported) {
            return;
        }
        mActivity = null;
        // Detach PlatformPlugin.
        mFlutterEngine.getPlatformChannel().setPlatformMessageHandler(null);

        // Only a lifecycle that was observed needs unregistering; FlutterActivity hosts never set
        // it.
        if (mLifecycle != null) {
            mLifecycle.removeObserver(this);
            mLifecycle = null;
        }
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onActivityResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23013).isSupported) {
            return;
        }
        // Runs on each ON_RESUME of the observed host and reports the app as resumed to the
        // engine.
        mFlutterEngine.getLifecycleChannel().appIsResumed();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onActivityPaused() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23014).isSupported) {
            return;
        }
        // On pause the engine is told inactive first and then paused, following the lifecycle
        // channel's state order.
        mFlutterEngine.getLifecycleChannel().appIsInactive();
        mFlutterEngine.getLifecycleChannel().appIsPaused();
    }
}
