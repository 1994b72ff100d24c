// Stand-in for the video engine's download-speed callback (the player SDK is not in this build).
package com.ss.ttvideoengine;

public interface TestNetSpeedListener {
    void onSpeedReceive(long speed);
}
