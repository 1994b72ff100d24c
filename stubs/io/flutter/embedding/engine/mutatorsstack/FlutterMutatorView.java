// Stand-in for the Flutter engine's FlutterMutatorView (the engine is not in this build).
package io.flutter.embedding.engine.mutatorsstack;

import android.content.Context;
import android.widget.FrameLayout;

/** Holds one platform view inside a FlutterView. */
public class FlutterMutatorView extends FrameLayout {
    public FlutterMutatorView(Context context) {
        super(context);
    }
}
