// Stand-in for the video engine's player callbacks (the player SDK is not in this build).
package com.ss.ttvideoengine;

import com.ss.ttvideoengine.utils.Error;

public interface VideoEngineListener {
    void onPrepare(TTVideoEngine engine);

    void onPrepared(TTVideoEngine engine);

    void onCompletion(TTVideoEngine engine);

    void onVideoStatusException(int status);

    void onError(Error error);

    /** 0 stopped, 1 playing, 2 paused, 3 error. */
    void onPlaybackStateChanged(TTVideoEngine engine, int playbackState);

    void onVideoSizeChanged(TTVideoEngine engine, int width, int height);

    void onBufferingUpdate(TTVideoEngine engine, int percent);

    void onRenderStart(TTVideoEngine engine);

    /** 1 playable, 2 stalled. */
    void onLoadStateChanged(TTVideoEngine engine, int loadState);

    void onStreamChanged(TTVideoEngine engine, int type);
}
