package com.alvabex.xg_base_video_player;

import android.content.Context;

import com.ss.ttvideoengine.TTVideoEngine;

/**
 * The engine's own player for every source.
 */
public class DefaultPlayerFactory implements PlayerFactory {
  @Override
  public TTVideoEngine createVideoEngine(Context context, String source) {
    return new TTVideoEngine(context, 0);
  }
}
