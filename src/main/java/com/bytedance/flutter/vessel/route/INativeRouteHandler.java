package com.bytedance.flutter.vessel.route;

import android.content.Context;

import java.util.Map;

/** Opens a native page that the Dart side asked for. */
public interface INativeRouteHandler {
    void handleNativeRoute(Context context, String url, Map<String, Object> params);
}
