// Stand-in for the Flutter engine's FlutterUiDisplayListener (the engine is not in this build).
package io.flutter.embedding.engine.renderer;

public interface FlutterUiDisplayListener {
    void onFlutterUiDisplayed();

    void onFlutterUiNoLongerDisplayed();
}
