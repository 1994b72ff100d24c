package com.alvabex.xg_base_video_player.download;

import android.content.Context;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

/**
 * The player's downloader on "alvabex.com/videoPlayer/downloader/method" and "/event". It sets no
 * handler on either channel, so it answers no call.
 */
public class DownloadManager {
  private final Context context;
  private final EventChannel eventChannel;
  private final MethodChannel methodChannel;

  public DownloadManager(Context context, EventChannel eventChannel, MethodChannel methodChannel) {
    this.context = context;
    this.eventChannel = eventChannel;
    this.methodChannel = methodChannel;
  }
}
