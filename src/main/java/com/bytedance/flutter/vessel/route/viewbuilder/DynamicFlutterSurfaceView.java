package com.bytedance.flutter.vessel.route.viewbuilder;

import io.flutter.embedding.android.RenderMode;

/**
 * The route fragment's Flutter view rendering to a surface.
 */
public class DynamicFlutterSurfaceView extends FlutterViewHost {
    DynamicFlutterSurfaceView(FlutterViewBuilder builder) {
        super(builder, RenderMode.surface);
    }
}
