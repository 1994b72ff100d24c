// Stand-in for the Flutter engine's first-generation FlutterTextureView (the engine is not in this build).
package io.flutter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

import io.flutter.app.FlutterPluginRegistry;

/** Draws nothing; runs its FlutterNativeView's engine and plugins for the Activity that hosts it. */
public class FlutterTextureView extends TextureView {
    private final FlutterNativeView nativeView;

    public FlutterTextureView(Context context, AttributeSet attrs, FlutterNativeView nativeView) {
        super(context, attrs);
        this.nativeView = nativeView != null ? nativeView : new FlutterNativeView(context);
        this.nativeView.attachActivity(context);
    }

    public FlutterNativeView getFlutterNativeView() {
        return nativeView;
    }

    public void runFromBundle(FlutterRunArguments args) {
        nativeView.runFromBundle(args);
    }

    public FlutterPluginRegistry getPluginRegistry() {
        return nativeView.getPluginRegistry();
    }

    public void detachActivity() {
        nativeView.detachActivity();
    }

    public void destroy() {
        nativeView.destroy();
    }
}
