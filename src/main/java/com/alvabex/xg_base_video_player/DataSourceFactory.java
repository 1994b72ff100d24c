package com.alvabex.xg_base_video_player;

import com.ss.ttvideoengine.DataSource;

/**
 * Makes the source from which the engine fetches play info for a video id (url) with its play
 * token or path.
 */
public interface DataSourceFactory {
  DataSource createDataSource(String url, String path);
}
