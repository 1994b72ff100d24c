// Stand-in for the Flutter engine's FlutterEngineConnectionRegistry (the engine is not in this build).
package io.flutter.embedding.engine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;

import io.flutter.embedding.android.ExclusiveAppComponent;
import io.flutter.embedding.engine.loader.FlutterLoader;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityControlSurface;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.embedding.engine.plugins.lifecycle.HiddenLifecycleReference;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** An engine's plugins and the Activity they are bound to. */
public class FlutterEngineConnectionRegistry implements PluginRegistry, ActivityControlSurface {
    private static final String TAG = "FlutterEngineCxnRegstry";
    private final FlutterEngine flutterEngine;
    private final FlutterPlugin.FlutterPluginBinding pluginBinding;
    /**
     * Only ActivityAware plugins get a second map in this stub, unlike Flutter's registry, which
     * also tracks ServiceAware, BroadcastReceiverAware and ContentProviderAware plugins and binds
     * them to those components.
     */
    private final Map<Class<? extends FlutterPlugin>, FlutterPlugin> plugins = new LinkedHashMap<>();
    private final Map<Class<? extends FlutterPlugin>, ActivityAware> activityAwarePlugins = new LinkedHashMap<>();
    private ExclusiveAppComponent<Activity> exclusiveActivity;
    private Binding activityBinding;
    private boolean waitingForReattachment;

    FlutterEngineConnectionRegistry(Context appContext, FlutterEngine flutterEngine, final FlutterLoader loader) {
        this.flutterEngine = flutterEngine;
        pluginBinding = new FlutterPlugin.FlutterPluginBinding(appContext, flutterEngine,
                new FlutterPlugin.FlutterAssets() {
                    @Override
                    public String getAssetFilePathByName(String assetFileName) {
                        return loader.getLookupKeyForAsset(assetFileName);
                    }

                    @Override
                    public String getAssetFilePathByName(String assetFileName, String packageName) {
                        return loader.getLookupKeyForAsset(assetFileName, packageName);
                    }
                });
    }

    /** A plugin of a class already added is ignored, as on a real engine. */
    @Override
    public void add(FlutterPlugin plugin) {
        if (has(plugin.getClass())) {
            Log.w(TAG, "Attempted to register plugin (" + plugin + ") but it was already registered with this FlutterEngine (" + flutterEngine + ").");
            return;
        }
        plugins.put(plugin.getClass(), plugin);
        plugin.onAttachedToEngine(pluginBinding);
        if (plugin instanceof ActivityAware) {
            activityAwarePlugins.put(plugin.getClass(), (ActivityAware) plugin);
            if (activityBinding != null) {
                ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
            }
        }
    }

    @Override
    public boolean has(Class<? extends FlutterPlugin> pluginClass) {
        return plugins.containsKey(pluginClass);
    }

    @Override
    public FlutterPlugin get(Class<? extends FlutterPlugin> pluginClass) {
        return plugins.get(pluginClass);
    }

    @Override
    public void remove(Class<? extends FlutterPlugin> pluginClass) {
        FlutterPlugin plugin = plugins.remove(pluginClass);
        if (plugin == null) {
            return;
        }
        ActivityAware activityAware = activityAwarePlugins.remove(pluginClass);
        if (activityAware != null && activityBinding != null) {
            activityAware.onDetachedFromActivity();
        }
        plugin.onDetachedFromEngine(pluginBinding);
    }

    void destroy() {
        detachFromActivity();
        for (Class<? extends FlutterPlugin> pluginClass : new ArrayList<>(plugins.keySet())) {
            remove(pluginClass);
        }
    }

    /** Binds an exclusive host; the host bound before it lets go of the engine first. */
    @Override
    public void attachToActivity(ExclusiveAppComponent<Activity> exclusiveActivity, Lifecycle lifecycle) {
        if (this.exclusiveActivity != null && this.exclusiveActivity != exclusiveActivity) {
            this.exclusiveActivity.detachFromFlutterEngine();
        }
        this.exclusiveActivity = exclusiveActivity;
        attachInternal(exclusiveActivity.getAppComponent(), lifecycle);
    }

    public void attachToActivity(Activity activity, Lifecycle lifecycle) {
        if (exclusiveActivity != null) {
            exclusiveActivity.detachFromFlutterEngine();
            exclusiveActivity = null;
        }
        attachInternal(activity, lifecycle);
    }

    private void attachInternal(Activity activity, Lifecycle lifecycle) {
        boolean reattach = waitingForReattachment;
        waitingForReattachment = false;
        if (activityBinding != null) {
            for (ActivityAware plugin : new ArrayList<>(activityAwarePlugins.values())) {
                plugin.onDetachedFromActivity();
            }
        }
        // At this point Flutter's registry also attaches the engine's platform views controller to
        // the Activity; this stub binds only the plugins.
        activityBinding = new Binding(activity, lifecycle);
        for (ActivityAware plugin : new ArrayList<>(activityAwarePlugins.values())) {
            if (reattach) {
                plugin.onReattachedToActivityForConfigChanges(activityBinding);
            } else {
                plugin.onAttachedToActivity(activityBinding);
            }
        }
    }

    /** Read through reflection by the app's lifecycle plugin. */
    private Activity attachedActivity() {
        return activityBinding != null ? activityBinding.activity : null;
    }

    @Override
    public void detachFromActivityForConfigChanges() {
        if (activityBinding != null) {
            waitingForReattachment = true;
            for (ActivityAware plugin : new ArrayList<>(activityAwarePlugins.values())) {
                plugin.onDetachedFromActivityForConfigChanges();
            }
            activityBinding = null;
            exclusiveActivity = null;
        }
    }

    @Override
    public void detachFromActivity() {
        if (activityBinding != null) {
            for (ActivityAware plugin : new ArrayList<>(activityAwarePlugins.values())) {
                plugin.onDetachedFromActivity();
            }
            activityBinding = null;
            exclusiveActivity = null;
        }
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean handled = false;
        if (activityBinding != null) {
            for (io.flutter.plugin.common.PluginRegistry.RequestPermissionsResultListener listener
                    : activityBinding.permissionsListeners) {
                handled = listener.onRequestPermissionsResult(requestCode, permissions, grantResults) || handled;
            }
        }
        return handled;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean handled = false;
        if (activityBinding != null) {
            for (io.flutter.plugin.common.PluginRegistry.ActivityResultListener listener
                    : activityBinding.resultListeners) {
                handled = listener.onActivityResult(requestCode, resultCode, data) || handled;
            }
        }
        return handled;
    }

    /** No plugin of this app listens for new Intents, leave hints or saved state. */
    @Override
    public void onNewIntent(Intent intent) {
    }

    /**
     * In this stub, this call and the new-Intent and saved-state calls around it do nothing, while
     * Flutter's registry passes each one on to the matching listeners that plugins registered on
     * the Activity binding.
     */
    @Override
    public void onUserLeaveHint() {
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
    }

    @Override
    public void onRestoreInstanceState(Bundle bundle) {
    }

    /**
     * This binding keeps only activity-result and permission listeners, whereas Flutter's binding
     * also lets plugins add new-Intent, leave-hint and saved-state listeners.
     */
    private static final class Binding implements ActivityPluginBinding {
        final Activity activity;
        final HiddenLifecycleReference lifecycle;
        final Set<io.flutter.plugin.common.PluginRegistry.ActivityResultListener> resultListeners =
                new CopyOnWriteArraySet<>();
        final Set<io.flutter.plugin.common.PluginRegistry.RequestPermissionsResultListener> permissionsListeners =
                new CopyOnWriteArraySet<>();

        Binding(Activity activity, Lifecycle lifecycle) {
            this.activity = activity;
            this.lifecycle = new HiddenLifecycleReference(lifecycle);
        }

        @Override
        public Activity getActivity() {
            return activity;
        }

        @Override
        public Object getLifecycle() {
            return lifecycle;
        }

        @Override
        public void addActivityResultListener(io.flutter.plugin.common.PluginRegistry.ActivityResultListener listener) {
            resultListeners.add(listener);
        }

        @Override
        public void removeActivityResultListener(io.flutter.plugin.common.PluginRegistry.ActivityResultListener listener) {
            resultListeners.remove(listener);
        }

        @Override
        public void addRequestPermissionsResultListener(
                io.flutter.plugin.common.PluginRegistry.RequestPermissionsResultListener listener) {
            permissionsListeners.add(listener);
        }

        @Override
        public void removeRequestPermissionsResultListener(
                io.flutter.plugin.common.PluginRegistry.RequestPermissionsResultListener listener) {
            permissionsListeners.remove(listener);
        }
    }
}
