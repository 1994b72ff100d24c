package com.bytedance.flutter.vessel.route;

import android.content.Context;

import io.flutter.plugin.common.PluginRegistry;

import java.util.LinkedHashMap;
import java.util.Map;

/** Keeps the plugin registries of the live Flutter containers, with the context each was opened in. */
public class AppLifecycleManager {
    private static final Map<PluginRegistry, Context> sRegistries = new LinkedHashMap<>();

    public static synchronized void addAppLifecycleListener(Context context, PluginRegistry registry) {
        if (registry != null) {
            sRegistries.put(registry, context);
        }
    }

    public static synchronized void removeAppLifecycleListener(PluginRegistry registry) {
        sRegistries.remove(registry);
    }
}
