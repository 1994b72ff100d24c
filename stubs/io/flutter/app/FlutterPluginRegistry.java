// Stand-in for the Flutter engine's FlutterPluginRegistry (the engine is not in this build).
package io.flutter.app;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.shim.ShimPluginRegistry;

/** The plugin registry of a first-generation FlutterView, backed by the engine of its FlutterNativeView. */
public class FlutterPluginRegistry extends ShimPluginRegistry {
    public FlutterPluginRegistry(FlutterEngine flutterEngine) {
        super(flutterEngine);
    }
}
