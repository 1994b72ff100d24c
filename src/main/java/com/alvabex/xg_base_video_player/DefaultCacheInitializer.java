/*
 * Points the video engine at a cache directory under the app cache and, if it exists or can be
 * made, a download directory under external files. It then registers a data-loader callback and
 * starts the loader.
 */
package com.alvabex.xg_base_video_player;

import android.content.Context;

import com.ss.ttvideoengine.TTVideoEngine;

import java.io.File;

public class DefaultCacheInitializer implements CacheInitializer {
  @Override
  public void initCache(Context context) {
    // The early return stops a second call, such as a later engine attach, from reconfiguring a
    // loader that is already running.
    if (TTVideoEngine.dataLoaderIsRunning()) {
      return;
    }
    //缓存
    File cacheFile = new File(context.getCacheDir() + File.separator + "xg_flutter_video_cache");
    if (!cacheFile.exists()) {
      cacheFile.mkdir();
    }
    TTVideoEngine.setStringValue(0, cacheFile.getAbsolutePath());

    //下载
    File downloadFile = new File(context.getExternalFilesDir(null) + File.separator + "xg_flutter_video_download");
    boolean downloadFileExists = true;
    if (!downloadFile.exists()) {
      downloadFileExists = downloadFile.mkdir();
    }
    // The download path is registered only if the directory already existed or mkdir succeeded.
    if (downloadFileExists) {
      TTVideoEngine.setStringValue(111, downloadFile.getAbsolutePath());
    }

    TTVideoEngine.setIntValue(1117, 1);
    TTVideoEngine.setDataLoaderListener(new DataLoaderCallback());
    try {
      TTVideoEngine.startDataLoader(context);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
