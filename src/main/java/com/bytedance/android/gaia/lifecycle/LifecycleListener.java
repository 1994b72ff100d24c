package com.bytedance.android.gaia.lifecycle;

/**
 * Receives the lifecycle of the gaia activity it is registered with.
 */
public interface LifecycleListener {
    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
