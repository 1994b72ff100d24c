/*
 * Turns preload requests into the engine's static preload tasks. It converts the resolution index
 * through ResolutionUtils and keys each task by video id or, when there is none, by the data
 * loader key of the urls. Cancels build the key the same way, so a cancel reaches the task its
 * preload added only when it is given the same video id and urls.
 */
package com.alvabex.xg_base_video_player;

import android.text.TextUtils;

import com.alvabex.xg_base_video_player.util.ResolutionUtils;
import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.model.VideoModel;
import com.ss.ttvideoengine.model.VideoRef;

import java.util.Map;

/**
 * Preloads through the engine's data loader, keyed as the players key their plays: by video id,
 * else by the urls' data loader key.
 */
public class DefaultVideoPreloader implements VideoPreloader {
  @Override
  public void preloadByVideoIdAndUrls(String videoId, String[] urls, int resolution, int preloadSize, boolean isH265) {
    TTVideoEngine.addPreloadTask(key(videoId, urls), ResolutionUtils.indexToResolution(resolution), preloadSize);
  }

  @Override
  public void cancelPreloadByVideoIdAndUrls(String videoId, String[] urls, int resolution) {
    TTVideoEngine.cancelPreloadTask(key(videoId, urls));
  }

  @Override
  public void preloadByVideoModel(VideoModel videoModel, int resolution, int preloadSize, Map<String, String> params) {
    // A model preload is keyed by the model's video id ref, which matches key() when that same id
    // is passed as videoId.
    TTVideoEngine.addPreloadTask(videoModel.getVideoRefStr(VideoRef.VALUE_VIDEO_REF_VIDEO_ID),
        ResolutionUtils.indexToResolution(resolution), preloadSize);
  }

  @Override
  public void cancelPreloadByVideoModel(VideoModel videoModel, int resolution) {
    TTVideoEngine.cancelPreloadTask(videoModel.getVideoRefStr(VideoRef.VALUE_VIDEO_REF_VIDEO_ID));
  }

  /**
   * A null or empty videoId falls back to the urls: videoId null with urls {a, b} gives the MD5 of
   * a, and null or zero-length urls give null.
   */
  private static String key(String videoId, String[] urls) {
    if (!TextUtils.isEmpty(videoId)) {
      return videoId;
    }
    return urls == null || urls.length == 0 ? null : DataLoaderUtils.resolve(urls);
  }
}
