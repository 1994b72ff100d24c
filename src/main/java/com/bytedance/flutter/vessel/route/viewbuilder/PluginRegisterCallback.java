package com.bytedance.flutter.vessel.route.viewbuilder;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.PluginRegistry;

/** Registers plugins on a new engine: first through its registry, then with the engine itself. */
public interface PluginRegisterCallback {
    default void onPluginRegister(PluginRegistry registry) {
    }

    default void onPluginRegister(FlutterEngine flutterEngine, PluginRegistry registry) {
    }
}
