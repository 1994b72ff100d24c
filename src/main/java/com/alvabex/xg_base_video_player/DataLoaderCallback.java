/*
 * Writes each data loader notification to the debug log, naming the task key and whether its
 * preload was added.
 */
package com.alvabex.xg_base_video_player;

import android.util.Log;

import com.ss.ttvideoengine.DataLoaderListener;

/**
 * Logs the data loader's preload tasks.
 */
public class DataLoaderCallback implements DataLoaderListener {
  private static final String TAG = "XGFlutterVideoLoader";

  @Override
  public void onNotify(String key, int what) {
    // Any value of what other than TASK_ADDED is logged as a cancel.
    Log.d(TAG, (what == TASK_ADDED ? "preload added " : "preload canceled ") + key);
  }
}
