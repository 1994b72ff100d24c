/*
 * Base class for player extensions. VideoPlayer calls configPlayer once when it is constructed,
 * then passes the engine-info callback and most listener callbacks here after its own handling.
 * Each callback does nothing by default, so a subclass overrides only what it needs.
 */
package com.alvabex.xg_base_video_player;

import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.VideoEngineInfoListener;
import com.ss.ttvideoengine.VideoEngineInfos;
import com.ss.ttvideoengine.VideoEngineListener;

public abstract class VideoPlayerConfiguration implements VideoEngineListener, VideoEngineInfoListener {

    /**
     * Called at the end of the VideoPlayer constructor, after the engine exists and the source has
     * prepared it.
     */
    public abstract void configPlayer(VideoPlayer player);

    @Override
    public void onVideoEngineInfos(VideoEngineInfos videoEngineInfos) {

    }

    @Override
    public void onPrepare(TTVideoEngine engine) {

    }

    @Override
    public void onPrepared(TTVideoEngine engine) {

    }

    @Override
    public void onCompletion(TTVideoEngine engine) {

    }

    @Override
    public void onVideoStatusException(int status) {

    }

    @Override
    public void onError(com.ss.ttvideoengine.utils.Error error) {

    }

    @Override
    public void onPlaybackStateChanged(TTVideoEngine engine, int state) {

    }

    @Override
    public void onVideoSizeChanged(TTVideoEngine engine, int width, int height) {

    }

    @Override
    public void onBufferingUpdate(TTVideoEngine engine, int percent) {

    }

    @Override
    public void onRenderStart(TTVideoEngine engine) {

    }

    @Override
    public void onLoadStateChanged(TTVideoEngine engine, int loadState) {

    }

    @Override
    public void onStreamChanged(TTVideoEngine engine, int type) {

    }
}
