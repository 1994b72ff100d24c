package com.alvabex.xg_base_video_player;

/**
 * The host app's API addresses for the player's requests (RequestHeaders.setUrlProvider).
 */
public interface ApiConfig {
  /** Base of the play-info URL. */
  String getBaseUrl();

  /** Domain whose cookies go with the player's requests. */
  String getCookieDomain();
}
