/*
 * Hands out the FlutterLoader held by the FlutterInjector singleton through one static call.
 */
package com.bytedance.flutter.vessel.utils;

import io.flutter.FlutterInjector;
import io.flutter.embedding.engine.loader.FlutterLoader;

/** The process's one FlutterLoader. */
public class FlutterLoaderUtils {
    public static FlutterLoader getFlutterLoader() {
        return FlutterInjector.instance().flutterLoader();
    }
}
