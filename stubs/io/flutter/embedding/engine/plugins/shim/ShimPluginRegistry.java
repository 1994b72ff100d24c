// Stand-in for the Flutter engine's ShimPluginRegistry (the engine is not in this build).
package io.flutter.embedding.engine.plugins.shim;

import android.app.Activity;
import android.content.Context;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.view.TextureRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Lets plugins of the Registrar API run on an engine. Their registrars are backed by the engine:
 * its messenger, textures and application context, and the Activity bound to it. The plugin keys
 * belong to the engine, so every ShimPluginRegistry of one engine sees the same keys.
 */
public class ShimPluginRegistry implements PluginRegistry {
    private final Shims shims;

    public ShimPluginRegistry(FlutterEngine flutterEngine) {
        // Flutter's ShimPluginRegistry keeps its plugin keys per registry, but this stub reuses
        // any Shims plugin already on the engine, so every registry of one engine shares keys,
        // registrars and bindings.
        Shims existing = (Shims) flutterEngine.getPlugins().get(Shims.class);
        if (existing == null) {
            existing = new Shims();
            flutterEngine.getPlugins().add(existing);
        }
        shims = existing;
    }

    @Override
    public Registrar registrarFor(String pluginKey) {
        if (hasPlugin(pluginKey)) {
            throw new IllegalStateException("Plugin key " + pluginKey + " is already in use");
        }
        shims.published.put(pluginKey, null);
        ShimRegistrar registrar = new ShimRegistrar(pluginKey);
        shims.registrars.add(registrar);
        return registrar;
    }

    @Override
    public boolean hasPlugin(String pluginKey) {
        return shims.published.containsKey(pluginKey);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T valuePublishedByPlugin(String pluginKey) {
        return (T) shims.published.get(pluginKey);
    }

    /** Passes the engine's and the Activity's events to the registrars of one engine. */
    private static final class Shims implements FlutterPlugin, ActivityAware {
        final Map<String, Object> published = new HashMap<>();
        final List<ShimRegistrar> registrars = new CopyOnWriteArrayList<>();
        FlutterPluginBinding binding;
        ActivityPluginBinding activityBinding;

        @Override
        public void onAttachedToEngine(FlutterPluginBinding binding) {
            this.binding = binding;
        }

        @Override
        public void onDetachedFromEngine(FlutterPluginBinding binding) {
            for (ShimRegistrar registrar : registrars) {
                for (ViewDestroyListener listener : registrar.viewDestroyListeners) {
                    listener.onViewDestroy(null);
                }
            }
            this.binding = null;
        }

        @Override
        public void onAttachedToActivity(ActivityPluginBinding binding) {
            activityBinding = binding;
            for (ShimRegistrar registrar : registrars) {
                registrar.addListenersTo(binding);
            }
        }

        @Override
        public void onDetachedFromActivityForConfigChanges() {
            onDetachedFromActivity();
        }

        @Override
        public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
            onAttachedToActivity(binding);
        }

        @Override
        public void onDetachedFromActivity() {
            if (activityBinding != null) {
                for (ShimRegistrar registrar : registrars) {
                    for (ActivityResultListener listener : registrar.resultListeners) {
                        activityBinding.removeActivityResultListener(listener);
                    }
                    for (RequestPermissionsResultListener listener : registrar.permissionsListeners) {
                        activityBinding.removeRequestPermissionsResultListener(listener);
                    }
                }
            }
            activityBinding = null;
        }
    }

    private final class ShimRegistrar implements Registrar {
        private final String pluginKey;
        final List<ActivityResultListener> resultListeners = new ArrayList<>();
        final List<RequestPermissionsResultListener> permissionsListeners = new ArrayList<>();
        final List<ViewDestroyListener> viewDestroyListeners = new ArrayList<>();

        ShimRegistrar(String pluginKey) {
            this.pluginKey = pluginKey;
        }

        void addListenersTo(ActivityPluginBinding binding) {
            for (ActivityResultListener listener : resultListeners) {
                binding.addActivityResultListener(listener);
            }
            for (RequestPermissionsResultListener listener : permissionsListeners) {
                binding.addRequestPermissionsResultListener(listener);
            }
        }

        @Override
        public Activity activity() {
            return shims.activityBinding != null ? shims.activityBinding.getActivity() : null;
        }

        @Override
        public Context context() {
            // With no engine binding, before attach or after detach, this throws
            // NullPointerException; Flutter's registrar returns null here, and so do its
            // messenger() and textures().
            return shims.binding.getApplicationContext();
        }

        @Override
        public Context activeContext() {
            Activity activity = activity();
            return activity != null ? activity : context();
        }

        @Override
        public BinaryMessenger messenger() {
            return shims.binding.getBinaryMessenger();
        }

        @Override
        public TextureRegistry textures() {
            return shims.binding.getTextureRegistry();
        }

        @Override
        public Registrar publish(Object value) {
            shims.published.put(pluginKey, value);
            return this;
        }

        @Override
        public Registrar addRequestPermissionsResultListener(RequestPermissionsResultListener listener) {
            permissionsListeners.add(listener);
            if (shims.activityBinding != null) {
                shims.activityBinding.addRequestPermissionsResultListener(listener);
            }
            return this;
        }

        @Override
        public Registrar addActivityResultListener(ActivityResultListener listener) {
            resultListeners.add(listener);
            if (shims.activityBinding != null) {
                shims.activityBinding.addActivityResultListener(listener);
            }
            return this;
        }

        @Override
        public Registrar addViewDestroyListener(ViewDestroyListener listener) {
            viewDestroyListeners.add(listener);
            return this;
        }
    }
}
