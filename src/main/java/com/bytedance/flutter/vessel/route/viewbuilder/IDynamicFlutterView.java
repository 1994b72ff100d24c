package com.bytedance.flutter.vessel.route.viewbuilder;

import io.flutter.plugin.common.PluginRegistry;

/**
 * A Flutter page as a view (the route fragments host one): its own engine, lifecycle and route.
 */
public interface IDynamicFlutterView {
    /** Pushes the route (now, or once the route channel is ready); entrypoint null is the default one. */
    void runApp(String entrypoint);

    PluginRegistry getPluginRegistry();

    String getUniqueRouteName();

    boolean isRoutePushed();

    void popCurrentRoute();

    void onStart();

    void onPostResume();

    void onPause();

    void onStop();

    void destroy();
}
