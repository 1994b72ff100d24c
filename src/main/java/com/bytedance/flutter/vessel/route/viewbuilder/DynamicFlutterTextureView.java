package com.bytedance.flutter.vessel.route.viewbuilder;

import io.flutter.embedding.android.RenderMode;

/**
 * The route fragment's Flutter view rendering to a texture.
 */
public class DynamicFlutterTextureView extends FlutterViewHost {
    DynamicFlutterTextureView(FlutterViewBuilder builder) {
        super(builder, RenderMode.texture);
    }
}
