package com.alvabex.xg_base_video_player;

import com.alvabex.xg_base_video_player.util.Md5Utils;

import java.security.NoSuchAlgorithmException;

/**
 * The data loader's cache key of a set of URLs of one video: the MD5 of the first.
 */
public class DataLoaderUtils {
  public static String resolve(String[] urls) {
    try {
      return Md5Utils.md5(urls[0]);
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }
}
