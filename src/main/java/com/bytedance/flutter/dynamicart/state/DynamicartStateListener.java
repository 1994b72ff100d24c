/*
 * Callback that Dynamicart.notifyState calls, on the caller's thread, for each plugin state
 * change.
 */
package com.bytedance.flutter.dynamicart.state;

public interface DynamicartStateListener {
    void onStateChanged(DynamicartState state);
}
