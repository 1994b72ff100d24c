package com.alvabex.xg_base_video_player.picture_in_picture;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * What the PiP window plays: the player's texture id, where it is, its size and whether it is
 * paused. Sent to Dart by toMap.
 */
public class PiPItem implements Serializable {
  public final int textureId;
  public long positionInMS;
  public final int width;
  public final int height;
  public boolean isPaused;

  public PiPItem(int textureId, long positionInMS, int width, int height, boolean isPaused) {
    this.textureId = textureId;
    this.positionInMS = positionInMS;
    this.width = width;
    this.height = height;
    this.isPaused = isPaused;
  }

  public Map<String, Object> toMap() {
    Map<String, Object> map = new HashMap<>();
    map.put("textureId", textureId);
    map.put("positionInMS", positionInMS);
    map.put("width", width);
    map.put("height", height);
    map.put("isPaused", isPaused);
    return map;
  }
}
