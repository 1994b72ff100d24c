/*
 * Activity base that fills in both plugin-registration hooks of DynamicFlutterActivity by passing
 * the registry, plus the engine when one is given, to FlutterHelper.callGeneratedPluginRegistrant.
 */
package com.bytedance.flutter.vessel.route.v2;

import com.bytedance.flutter.vessel.utils.FlutterHelper;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.PluginRegistry;

public class BaseDynamicFlutterActivity extends DynamicFlutterActivity {
    @Override
    public void onRegisterPlugins(PluginRegistry registry) {
        FlutterHelper.callGeneratedPluginRegistrant(registry);
    }

    @Override
    public void onRegisterPlugins(FlutterEngine engine, PluginRegistry registry) {
        FlutterHelper.callGeneratedPluginRegistrant(engine, registry);
    }
}
