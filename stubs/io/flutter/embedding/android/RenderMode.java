// Stand-in for the Flutter engine's RenderMode (the engine is not in this build).
package io.flutter.embedding.android;

public enum RenderMode {
    /** Draws into a FlutterSurfaceView. */
    surface
}
