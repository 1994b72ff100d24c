/*
 * A Flutter activity that registers the generated plugins through FlutterHelper, in both the
 * registry-only and the engine-plus-registry callbacks, and ignores pointer capture changes.
 */
package com.bytedance.flutter.vessel.impl.dynamic;

import com.bytedance.flutter.vessel.route.v2.DynamicFlutterActivity;
import com.bytedance.flutter.vessel.utils.FlutterHelper;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.PluginRegistry;

public class DynamicShowCaseActivity extends DynamicFlutterActivity {

  @Override
  public void onRegisterPlugins(PluginRegistry flutterEngine) {
    FlutterHelper.callGeneratedPluginRegistrant(flutterEngine);
  }

  @Override
  public void onRegisterPlugins(FlutterEngine engine, PluginRegistry flutterEngine) {
    FlutterHelper.callGeneratedPluginRegistrant(engine, flutterEngine);
  }

  @Override
  public void onPointerCaptureChanged(boolean hasCapture) {
  }
}
