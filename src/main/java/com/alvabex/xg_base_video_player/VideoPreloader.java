package com.alvabex.xg_base_video_player;

import com.ss.ttvideoengine.model.VideoModel;

import java.util.Map;

/**
 * Loads the start of videos into the engine's cache before they are played. resolution is the
 * index of ResolutionUtils.
 */
public interface VideoPreloader {
  void preloadByVideoIdAndUrls(String videoId, String[] urls, int resolution, int preloadSize, boolean isH265);

  void cancelPreloadByVideoIdAndUrls(String videoId, String[] urls, int resolution);

  void preloadByVideoModel(VideoModel videoModel, int resolution, int preloadSize, Map<String, String> params);

  void cancelPreloadByVideoModel(VideoModel videoModel, int resolution);
}
