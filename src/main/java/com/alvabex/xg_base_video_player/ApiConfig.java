package com.alvabex.xg_base_video_player;

import android.net.Uri;

/**
 * The video player's API host, set by the app through RequestHeaders.setUrlProvider.
 */
public interface ApiConfig {
    String getBaseUrl();

    String getCookieDomain();

    /** Scheme and host of the base URL, where the player's cookies are looked up. */
    default String getHost() {
        Uri uri = Uri.parse(getBaseUrl());
        return uri.getScheme() + "://" + uri.getHost();
    }
}
