package com.bytedance.flutter.vessel.route;

/** A page's lifecycle events as the Dart side names them. */
public enum LifecycleState {
    appear,
    disappear,
    destroy;

    public String getState() {
        return name();
    }
}
