// Stand-in for the Flutter engine's FlutterEngineGroup (the engine is not in this build).
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.FlutterInjector;
import io.flutter.embedding.engine.loader.FlutterLoader;

/** A group of engines sharing one Dart VM; creating it readies the loader. */
public class FlutterEngineGroup {
    public FlutterEngineGroup(Context context, String[] dartVmArgs) {
        FlutterLoader loader = FlutterInjector.instance().flutterLoader();
        if (!loader.initialized()) {
            loader.startInitialization(context.getApplicationContext());
            loader.ensureInitializationComplete(context, dartVmArgs);
        }
    }
}
