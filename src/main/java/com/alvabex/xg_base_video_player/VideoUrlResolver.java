package com.alvabex.xg_base_video_player;

import java.util.List;

/**
 * Set by the host app: turns the urls and uri of a "toutiao" source without a video id into one
 * playable URL.
 */
public interface VideoUrlResolver {
  String resolve(List<String> urls, String uri);
}
