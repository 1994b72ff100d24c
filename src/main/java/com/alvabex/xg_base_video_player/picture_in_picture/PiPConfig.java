/*
 * Single shared, mutable holder of PiP settings read by PiPActivity: drawable ids for the buttons
 * and progress bar, rewind and forward steps in milliseconds, and bar height in dp.
 */
package com.alvabex.xg_base_video_player.picture_in_picture;

import android.content.Context;

import com.alvabex.xg_base_video_player.R;

public class PiPConfig {

  public static final PiPConfig instance = new PiPConfig();

  private PiPConfig() { }

  public int playIcon = R.drawable.pip_play;
  public int pauseIcon = R.drawable.pip_pause;
  public int forwardIcon = R.drawable.pip_forward;
  public int rewindIcon = R.drawable.pip_rewind;
  public int forwardSeekMs = 10000;
  public int rewindSeekMs = 10000;
  public int progressDrawable = R.drawable.pip_progress;
  public int progressHeightDp = 2;

  public static int dpToPx(Context context, int dp) {
    // Truncates toward zero, e.g. 2 dp at density 2.625 gives 5.25, then 5 px.
    return (int) (context.getResources().getDisplayMetrics().density * dp);
  }
}
