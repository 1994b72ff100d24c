// Stand-in for the Flutter engine's FlutterActivityAndFragmentDelegate (the engine is not in this build).
package io.flutter.embedding.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.platform.PlatformPlugin;

/**
 * The work that FlutterActivity and FlutterFragment share: get an engine, bind it to the
 * Activity, show it in a FlutterView, start its Dart entrypoint and tell it the lifecycle.
 */
public class FlutterActivityAndFragmentDelegate implements ExclusiveAppComponent<Activity> {
    private final Host host;
    private FlutterEngine flutterEngine;
    private boolean engineFromHost;
    private FlutterView flutterView;
    private PlatformPlugin platformPlugin;

    FlutterActivityAndFragmentDelegate(Host host) {
        this.host = host;
    }

    FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    boolean isFlutterEngineFromHost() {
        return engineFromHost;
    }

    /** Takes the host's engine, or creates one, and binds it to the host's Activity. */
    void onAttach(Context context) {
        if (flutterEngine == null) {
            flutterEngine = host.provideFlutterEngine(context);
            engineFromHost = flutterEngine != null;
            if (flutterEngine == null) {
                // The stub passes no shell arguments and never calls the host's
                // configureFlutterEngine, unlike Flutter's delegate, which passes the host's shell
                // arguments and lets the host configure a new engine.
                flutterEngine = new FlutterEngine(context, null, new FlutterJNI());
            }
        }
        if (host.shouldAttachEngineToActivity()) {
            flutterEngine.getActivityControlSurface().attachToActivity(this, host.getLifecycle());
        }
        platformPlugin = host.providePlatformPlugin(host.getActivity(), flutterEngine);
    }

    View onCreateView(Bundle savedInstanceState) {
        // The render mode and transparency mode are fixed here, unlike Flutter's delegate, which
        // takes both from the host.
        flutterView = new FlutterView(host.getContext(), RenderMode.surface, TransparencyMode.opaque);
        flutterView.attachToFlutterEngine(flutterEngine);
        SplashScreen splashScreen = host.provideSplashScreen();
        if (splashScreen == null) {
            return flutterView;
        }
        FrameLayout content = new FrameLayout(host.getContext());
        content.addView(flutterView);
        content.addView(splashScreen.createSplashView(host.getContext(), savedInstanceState));
        return content;
    }

    /** Runs the default entrypoint unless the engine already runs Dart. */
    void onStart() {
        if (!flutterEngine.getDartExecutor().isExecutingDart()) {
            // The stub always runs the default entrypoint and sets no initial route, unlike
            // Flutter's delegate, which uses the host's entrypoint name, app bundle path and
            // initial route.
            flutterEngine.getDartExecutor().executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault());
        }
    }

    void onResume() {
        flutterEngine.getLifecycleChannel().appIsResumed();
    }

    void onPause() {
        flutterEngine.getLifecycleChannel().appIsInactive();
    }

    void onStop() {
        flutterEngine.getLifecycleChannel().appIsPaused();
    }

    void onDestroyView() {
        if (flutterView != null) {
            flutterView.detachFromFlutterEngine();
        }
    }

    /** Unbinds the Activity and destroys the engine if the host says it owns it. */
    void onDetach() {
        if (host.shouldAttachEngineToActivity()) {
            if (host.getActivity() != null && host.getActivity().isChangingConfigurations()) {
                flutterEngine.getActivityControlSurface().detachFromActivityForConfigChanges();
            } else {
                flutterEngine.getActivityControlSurface().detachFromActivity();
            }
        }
        if (platformPlugin != null) {
            platformPlugin.destroy();
            platformPlugin = null;
        }
        if (host.shouldDestroyEngineWithHost()) {
            flutterEngine.destroy();
        }
    }

    void onActivityResult(int requestCode, int resultCode, Intent data) {
        flutterEngine.getActivityControlSurface().onActivityResult(requestCode, resultCode, data);
    }

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        flutterEngine.getActivityControlSurface().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    void onBackPressed() {
        flutterEngine.getNavigationChannel().popRoute();
    }

    /** Another host bound the engine: this one's view stops showing it. */
    @Override
    public void detachFromFlutterEngine() {
        onDestroyView();
    }

    @Override
    public Activity getAppComponent() {
        return host.getActivity();
    }

    interface Host {
        Context getContext();

        Activity getActivity();

        Lifecycle getLifecycle();

        FlutterEngine provideFlutterEngine(Context context);

        boolean shouldAttachEngineToActivity();

        boolean shouldDestroyEngineWithHost();

        PlatformPlugin providePlatformPlugin(Activity activity, FlutterEngine flutterEngine);

        SplashScreen provideSplashScreen();
    }
}
