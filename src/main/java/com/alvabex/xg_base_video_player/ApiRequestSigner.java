package com.alvabex.xg_base_video_player;

import android.net.Uri;

import java.util.Map;
import java.util.TreeMap;

/**
 * The play-info URL of the engine's fetcher: url with the engine's queries added in key order.
 */
public class ApiRequestSigner {
  public static String sign(String url, Map<String, String> queries) {
    Uri.Builder builder = Uri.parse(url).buildUpon();
    if (queries != null) {
      for (Map.Entry<String, String> query : new TreeMap<>(queries).entrySet()) {
        builder.appendQueryParameter(query.getKey(), query.getValue());
      }
    }
    return builder.build().toString();
  }
}
