// Stand-in for the Flutter engine's FlutterApplication (the engine is not in this build).
package io.flutter.app;

import android.app.Application;

import io.flutter.FlutterInjector;

/**
 * Starts the Flutter loader when the app is created. An app that boots itself first (and starts
 * the loader with its own settings there) says so in needBootBeforeFlutterInitialization and does
 * that work in startExtraBoot.
 */
public class FlutterApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        if (needBootBeforeFlutterInitialization()) {
            startExtraBoot();
        } else {
            FlutterInjector.instance().flutterLoader().startInitialization(this);
        }
    }

    protected boolean needBootBeforeFlutterInitialization() {
        return false;
    }

    protected void startExtraBoot() {
    }
}
