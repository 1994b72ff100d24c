// Stand-in for the Flutter engine's FlutterActivity (the engine is not in this build).
package io.flutter.embedding.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.platform.PlatformPlugin;

/**
 * An Activity showing one engine. By default it creates the engine, binds it to itself, runs the
 * default entrypoint and destroys the engine with itself; subclasses change that through the
 * provide and should methods.
 */
public class FlutterActivity extends Activity implements LifecycleOwner, FlutterActivityAndFragmentDelegate.Host {
    protected FlutterActivityAndFragmentDelegate delegate;
    private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);

    /** The fork's switch for its native engine; there is no native engine here to switch. */
    protected void setBDFlutter(boolean bdFlutter) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        delegate = new FlutterActivityAndFragmentDelegate(this);
        delegate.onAttach(this);
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        setContentView(delegate.onCreateView(savedInstanceState));
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
        delegate.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        delegate.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        delegate.onPause();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        delegate.onStop();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        delegate.onDestroyView();
        delegate.onDetach();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        delegate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        delegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /** Back goes to the Dart app's navigator, which pops its route or leaves the page. */
    @Override
    public void onBackPressed() {
        delegate.onBackPressed();
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    public FlutterEngine getFlutterEngine() {
        return delegate != null ? delegate.getFlutterEngine() : null;
    }

    @Override
    public FlutterEngine provideFlutterEngine(Context context) {
        return null;
    }

    @Override
    public boolean shouldAttachEngineToActivity() {
        return true;
    }

    /** True when this Activity created the engine itself. */
    @Override
    public boolean shouldDestroyEngineWithHost() {
        return !delegate.isFlutterEngineFromHost();
    }

    @Override
    public PlatformPlugin providePlatformPlugin(Activity activity, FlutterEngine flutterEngine) {
        return new PlatformPlugin(activity, flutterEngine.getPlatformChannel());
    }

    @Override
    public SplashScreen provideSplashScreen() {
        return null;
    }
}
