package com.alvabex.xg_base_video_player;

import android.content.Context;

/**
 * Sets up the engine's cache when the plugin attaches.
 */
public interface CacheInitializer {
  void initCache(Context context);
}
