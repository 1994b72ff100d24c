// Stand-in for the video engine's data loader callback (the player SDK is not in this build).
package com.ss.ttvideoengine;

public interface DataLoaderListener {
    int TASK_ADDED = 1;
    int TASK_CANCELED = 2;

    /** A preload task for key was added or canceled. */
    void onNotify(String key, int what);
}
