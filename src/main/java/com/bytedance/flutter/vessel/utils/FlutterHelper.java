package com.bytedance.flutter.vessel.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import com.bytedance.flutter.vessel.bridge.VesselPluginHolder;

import java.util.List;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.shim.ShimPluginRegistry;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.plugins.GeneratedPluginRegistrant;

/**
 * Registers plugins on an engine once. The registry's keys belong to the engine, so a second call
 * for the same engine, through either overload, registers nothing.
 */
public class FlutterHelper {
    static final String REGISTRANT_KEY = "io.flutter.plugins.GeneratedPluginRegistrant";

    /** The vessel plugins (route and bridge), through the registry. */
    public static void callGeneratedPluginRegistrant(PluginRegistry registry) {
        if (registry == null || registry.hasPlugin(VesselPluginHolder.PLUGIN_KEY)) {
            return;
        }
        VesselPluginHolder.registerWith(registry.registrarFor(VesselPluginHolder.PLUGIN_KEY));
    }

    /** The vessel plugins and the app's plugins of GeneratedPluginRegistrant. */
    public static void callGeneratedPluginRegistrant(FlutterEngine engine, PluginRegistry registry) {
        if (registry == null) {
            registry = new ShimPluginRegistry(engine);
        }
        callGeneratedPluginRegistrant(registry);
        if (registry.hasPlugin(REGISTRANT_KEY)) {
            return;
        }
        registry.registrarFor(REGISTRANT_KEY);
        GeneratedPluginRegistrant.registerWith(engine);
    }

    /** The Activity on top of this app's task, or null. */
    public static ComponentName getTopActivityName(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            return tasks == null || tasks.isEmpty() ? null : tasks.get(0).topActivity;
        } catch (Exception e) {
            return null;
        }
    }

    /** The engine stand-in extracts no assets, so there is no extraction timestamp to reset. */
    public static void resetFlutterAssetsTimestamp() {
    }

    public static boolean isJNIAttachedToEngine(FlutterEngine engine) {
        return engine != null && engine.getDartExecutor().getFlutterJNI().isAttached();
    }
}
