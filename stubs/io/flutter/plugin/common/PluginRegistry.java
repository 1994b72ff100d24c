// Stand-in for the Flutter engine's PluginRegistry (the engine is not in this build).
package io.flutter.plugin.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import io.flutter.view.FlutterNativeView;
import io.flutter.view.TextureRegistry;

/** Registry of plugins written against the first (Registrar based) plugin API. */
public interface PluginRegistry {
    /** Throws IllegalStateException when the key is already in use. */
    Registrar registrarFor(String pluginKey);

    boolean hasPlugin(String pluginKey);

    /** The value that the plugin registered under this key published, or null. */
    <T> T valuePublishedByPlugin(String pluginKey);

    interface Registrar {
        /** The attached Activity, or null. */
        Activity activity();

        Context context();

        /** The attached Activity, or else the application context. */
        Context activeContext();

        BinaryMessenger messenger();

        TextureRegistry textures();

        Registrar publish(Object value);

        Registrar addRequestPermissionsResultListener(RequestPermissionsResultListener listener);

        Registrar addActivityResultListener(ActivityResultListener listener);

        Registrar addViewDestroyListener(ViewDestroyListener listener);
    }

    interface RequestPermissionsResultListener {
        boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    interface ActivityResultListener {
        boolean onActivityResult(int requestCode, int resultCode, Intent data);
    }

    interface ViewDestroyListener {
        boolean onViewDestroy(FlutterNativeView view);
    }
}
