// Stand-in for the Flutter engine's SplashScreen (the engine is not in this build).
package io.flutter.embedding.android;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

/** What a Flutter page shows over its FlutterView until Flutter has drawn its first frame. */
public interface SplashScreen {
    View createSplashView(Context context, Bundle savedInstanceState);
}
