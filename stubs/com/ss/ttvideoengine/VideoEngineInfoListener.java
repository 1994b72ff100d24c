// Stand-in for the video engine's info callback (the player SDK is not in this build).
package com.ss.ttvideoengine;

public interface VideoEngineInfoListener {
    void onVideoEngineInfos(VideoEngineInfos videoEngineInfos);
}
