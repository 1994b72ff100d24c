// Stand-in for the Flutter engine's PlatformView (the engine is not in this build).
package io.flutter.plugin.platform;

import android.view.View;

/** An Android view that the Dart app places among its widgets. */
public interface PlatformView {
    View getView();

    void dispose();
}
