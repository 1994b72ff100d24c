// Stand-in for the Flutter engine's FlutterActivityAndFragmentDelegateProxy (the engine is not in this build).
package io.flutter.embedding.android;

import android.app.Activity;

/** Lets a host outside this package re-run its delegate's attach after it re-binds its view. */
public final class FlutterActivityAndFragmentDelegateProxy {
    private FlutterActivityAndFragmentDelegateProxy() {
    }

    public static void onAttach(FlutterActivityAndFragmentDelegate delegate, Activity activity) {
        delegate.onAttach(activity);
    }
}
