package com.alvabex.xg_base_video_player;

/**
 * Set by the host app: gives each new VideoPlayer its configuration hooks.
 */
public interface PlayerExtension {
  VideoPlayerConfiguration buildConfiguration(VideoPlayer player);
}
