// Stand-in for the Flutter engine's FlutterView (the engine is not in this build).
package io.flutter.embedding.android;

import android.content.Context;
import android.widget.FrameLayout;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.renderer.FlutterUiDisplayListener;
import io.flutter.embedding.engine.renderer.RenderSurface;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Shows an engine: its render surface (child 0, never drawn into) and the engine's platform
 * views. Without a renderer no frame is ever drawn, so first-frame listeners are kept but never
 * called.
 */
public class FlutterView extends FrameLayout {
    private final RenderSurface renderSurface;
    private final Set<FlutterUiDisplayListener> firstFrameListeners = new CopyOnWriteArraySet<>();
    private FlutterEngine flutterEngine;

    public FlutterView(Context context, RenderMode renderMode, TransparencyMode transparencyMode) {
        super(context);
        FlutterSurfaceView surfaceView = new FlutterSurfaceView(context);
        addView(surfaceView);
        renderSurface = surfaceView;
    }

    public void attachToFlutterEngine(FlutterEngine flutterEngine) {
        if (this.flutterEngine == flutterEngine) {
            return;
        }
        detachFromFlutterEngine();
        this.flutterEngine = flutterEngine;
        renderSurface.attachToRenderer(flutterEngine.getRenderer());
        flutterEngine.getPlatformViewsController().attachToView(this);
    }

    public void detachFromFlutterEngine() {
        if (flutterEngine == null) {
            return;
        }
        flutterEngine.getPlatformViewsController().detachFromView(this);
        renderSurface.detachFromRenderer();
        flutterEngine = null;
    }

    public boolean isAttachedToFlutterEngine() {
        return flutterEngine != null && flutterEngine.getRenderer() == renderSurface.getAttachedRenderer();
    }

    public FlutterEngine getAttachedFlutterEngine() {
        return flutterEngine;
    }

    public void addOnFirstFrameRenderedListener(FlutterUiDisplayListener listener) {
        firstFrameListeners.add(listener);
    }

    public void removeOnFirstFrameRenderedListener(FlutterUiDisplayListener listener) {
        firstFrameListeners.remove(listener);
    }
}
