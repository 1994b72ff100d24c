// Stand-in for the Flutter engine's plugins.PluginRegistry (the engine is not in this build).
package io.flutter.embedding.engine.plugins;

/** The plugins of one engine, at most one per class. */
public interface PluginRegistry {
    void add(FlutterPlugin plugin);

    boolean has(Class<? extends FlutterPlugin> pluginClass);

    FlutterPlugin get(Class<? extends FlutterPlugin> pluginClass);

    void remove(Class<? extends FlutterPlugin> pluginClass);
}
