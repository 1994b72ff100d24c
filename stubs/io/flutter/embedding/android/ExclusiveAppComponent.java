// Stand-in for the Flutter engine's ExclusiveAppComponent (the engine is not in this build).
package io.flutter.embedding.android;

/** A host that holds an engine alone; it lets go when another host binds the engine. */
public interface ExclusiveAppComponent<T> {
    void detachFromFlutterEngine();

    T getAppComponent();
}
