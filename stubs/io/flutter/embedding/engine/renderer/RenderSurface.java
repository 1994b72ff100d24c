// Stand-in for the Flutter engine's RenderSurface (the engine is not in this build).
package io.flutter.embedding.engine.renderer;

/** A view that an engine's renderer would draw into. */
public interface RenderSurface {
    FlutterRenderer getAttachedRenderer();

    void attachToRenderer(FlutterRenderer renderer);

    void detachFromRenderer();
}
