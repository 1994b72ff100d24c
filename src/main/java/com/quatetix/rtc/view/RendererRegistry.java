package com.quatetix.rtc.view;

import java.util.HashMap;
import java.util.Map;

import io.flutter.view.TextureRegistry;

/**
 * The video renderers of the RTC plugins and the Flutter textures they fill, each under the key
 * that its setup call made.
 */
public class RendererRegistry {
    private static final Map<String, VideoRenderer> renderers = new HashMap<>();
    private static final Map<String, TextureRegistry.SurfaceTextureEntry> entries = new HashMap<>();

    public static synchronized void register(String key, VideoRenderer renderer) {
        renderers.put(key, renderer);
    }

    public static synchronized void registerEntry(String key, TextureRegistry.SurfaceTextureEntry entry) {
        entries.put(key, entry);
    }

    /** Releases every renderer and its texture. */
    public static synchronized void clear() {
        for (VideoRenderer renderer : renderers.values()) {
            renderer.release();
        }
        for (TextureRegistry.SurfaceTextureEntry entry : entries.values()) {
            entry.release();
        }
        renderers.clear();
        entries.clear();
    }
}
