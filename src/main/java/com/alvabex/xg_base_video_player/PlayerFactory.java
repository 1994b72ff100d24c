package com.alvabex.xg_base_video_player;

import android.content.Context;

import com.ss.ttvideoengine.TTVideoEngine;

/**
 * Makes the engine of each VideoPlayer; source is the path of what it will play.
 */
public interface PlayerFactory {
  TTVideoEngine createVideoEngine(Context context, String source);
}
