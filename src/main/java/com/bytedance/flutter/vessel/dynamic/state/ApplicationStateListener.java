/*
 * Callbacks for three app lifecycle events: first activity started, moving to the foreground, and
 * moving to the background.
 */
package com.bytedance.flutter.vessel.dynamic.state;

public interface ApplicationStateListener {
    void startFirstActivity();
    void intoFront();
    void intoBackground();
}
