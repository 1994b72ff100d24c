/*
 * Implements every VideoEngineListener callback with an empty body, so a subclass overrides only
 * the events it needs, as MovieView does with onPlaybackStateChanged. Every other event is
 * ignored.
 */
package com.alvabex.xg_base_video_player;

import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.VideoEngineListener;
import com.ss.ttvideoengine.utils.Error;

/**
 * Every engine callback as a no-op, for listeners that take only some.
 */
public class DefaultVideoEngineListener implements VideoEngineListener {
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

  /**
   * Errors end here unless a subclass overrides onError, so a listener that must report failures
   * needs its own override.
   */
  @Override
  public void onError(Error error) {
  }

  @Override
  public void onPlaybackStateChanged(TTVideoEngine engine, int playbackState) {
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
