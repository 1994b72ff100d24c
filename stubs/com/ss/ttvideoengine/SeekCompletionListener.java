// Stand-in for the video engine's seek callback (the player SDK is not in this build).
package com.ss.ttvideoengine;

public interface SeekCompletionListener {
    void onCompletion(boolean success);
}
