// Stand-in for the Flutter engine's FlutterNativeView (the engine is not in this build).
package io.flutter.view;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import io.flutter.app.FlutterPluginRegistry;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineConnectionRegistry;
import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.embedding.engine.dart.DartExecutor;

/** The engine behind a first-generation FlutterView or FlutterTextureView. */
public class FlutterNativeView {
    private final FlutterEngine flutterEngine;
    private final FlutterPluginRegistry pluginRegistry;

    public FlutterNativeView(Context context) {
        flutterEngine = new FlutterEngine(context, null, new FlutterJNI());
        pluginRegistry = new FlutterPluginRegistry(flutterEngine);
    }

    public FlutterPluginRegistry getPluginRegistry() {
        return pluginRegistry;
    }

    public void runFromBundle(FlutterRunArguments args) {
        flutterEngine.getDartExecutor().executeDartEntrypoint(
                new DartExecutor.DartEntrypoint(args.bundlePath, args.libraryPath, args.entrypoint));
    }

    /** Plugins see the Activity that hosts the view, if the view's context is one. */
    void attachActivity(Context context) {
        if (context instanceof Activity) {
            Lifecycle lifecycle = context instanceof LifecycleOwner ? ((LifecycleOwner) context).getLifecycle() : null;
            ((FlutterEngineConnectionRegistry) flutterEngine.getActivityControlSurface())
                    .attachToActivity((Activity) context, lifecycle);
        }
    }

    void detachActivity() {
        flutterEngine.getActivityControlSurface().detachFromActivity();
    }

    void destroy() {
        flutterEngine.destroy();
    }
}
