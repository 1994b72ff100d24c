/*
 * Gives PiPPlugin a context, the current activity (which may be null, so the plugin checks it) and
 * the PlaySource for a player id.
 */
package com.alvabex.xg_base_video_player.picture_in_picture;

import android.app.Activity;
import android.content.Context;

import com.alvabex.xg_base_video_player.datasource.PlaySource;

public interface PiPHost {

  Context getContext();
  Activity getActivity();
  PlaySource getPlaySource(long playerId);

}
