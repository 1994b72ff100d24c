// Stand-in for the Flutter engine's PlatformViewRegistry (the engine is not in this build).
package io.flutter.plugin.platform;

public interface PlatformViewRegistry {
    /** False when a factory is already registered for the type. */
    boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory);
}
