// Stand-in for the Flutter engine's RenderMode (the engine is not in this build).
package io.flutter.embedding.android;

public enum RenderMode {
    /** Draws into a FlutterSurfaceView. */
    surface,
    /** Draws into a texture view; the stand-in's FlutterView renders nothing either way and keeps a surface view. */
    texture
}
