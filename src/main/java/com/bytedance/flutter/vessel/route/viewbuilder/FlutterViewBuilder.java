package com.bytedance.flutter.vessel.route.viewbuilder;

import android.app.Activity;

/**
 * Builds the route fragments' Flutter views: the route, its params and dill path, and whether the
 * route is pushed at once or when runApp is called.
 */
public class FlutterViewBuilder {
    final Activity activity;
    String route;
    Object params;
    String dynamicDillPath;
    boolean runImmediately = true;

    public FlutterViewBuilder(Activity activity) {
        this.activity = activity;
    }

    public FlutterViewBuilder setRoute(String route) {
        this.route = route;
        return this;
    }

    public FlutterViewBuilder setParams(Object params) {
        this.params = params;
        return this;
    }

    public FlutterViewBuilder setDynamicDillPath(String dynamicDillPath) {
        this.dynamicDillPath = dynamicDillPath;
        return this;
    }

    public FlutterViewBuilder setRunImmediately(boolean runImmediately) {
        this.runImmediately = runImmediately;
        return this;
    }

    public DynamicFlutterSurfaceView buildSurfaceView() {
        return new DynamicFlutterSurfaceView(this);
    }

    public DynamicFlutterTextureView buildTextureView() {
        return new DynamicFlutterTextureView(this);
    }
}
