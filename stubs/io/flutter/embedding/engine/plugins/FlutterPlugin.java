// Stand-in for the Flutter engine's FlutterPlugin (the engine is not in this build).
package io.flutter.embedding.engine.plugins;

import android.content.Context;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.platform.PlatformViewRegistry;
import io.flutter.view.TextureRegistry;

public interface FlutterPlugin {
    void onAttachedToEngine(FlutterPluginBinding binding);

    void onDetachedFromEngine(FlutterPluginBinding binding);

    /** What an engine hands to each of its plugins. */
    class FlutterPluginBinding {
        private final Context applicationContext;
        private final FlutterEngine flutterEngine;
        private final FlutterAssets flutterAssets;

        /**
         * Flutter's binding takes the messenger, texture registry and platform view registry as
         * constructor arguments, but this stub reads them from the engine on each call.
         */
        public FlutterPluginBinding(Context applicationContext, FlutterEngine flutterEngine, FlutterAssets flutterAssets) {
            this.applicationContext = applicationContext;
            this.flutterEngine = flutterEngine;
            this.flutterAssets = flutterAssets;
        }

        public Context getApplicationContext() {
            return applicationContext;
        }

        public FlutterEngine getFlutterEngine() {
            return flutterEngine;
        }

        public BinaryMessenger getBinaryMessenger() {
            return flutterEngine.getDartExecutor();
        }

        public TextureRegistry getTextureRegistry() {
            return flutterEngine.getRenderer();
        }

        public PlatformViewRegistry getPlatformViewRegistry() {
            return flutterEngine.getPlatformViewsController().getRegistry();
        }

        public FlutterAssets getFlutterAssets() {
            return flutterAssets;
        }
    }

    /** Paths of the Dart app's assets inside the APK's assets. */
    interface FlutterAssets {
        String getAssetFilePathByName(String assetFileName);

        String getAssetFilePathByName(String assetFileName, String packageName);
    }
}
