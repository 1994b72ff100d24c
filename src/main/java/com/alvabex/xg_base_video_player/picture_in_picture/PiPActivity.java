/*
 * Plays a video in an Android picture-in-picture window. onCreate reads the PiPItem and PlaySource
 * extras that PiPManager.startPiPActivity puts in the intent, takes the aspect ratio from the item
 * and starts MovieView at the saved position; onPostCreate then enters PiP. While in PiP, a
 * broadcast receiver maps "media_control" intents from the window's action buttons to play, pause,
 * rewind and fast-forward. MovieView's start and stop callbacks swap the play/pause button, report
 * the paused state to the shared static manager and run a half-second timer that pushes the
 * position to the manager and the progress bar. When PiP ends, the receiver is removed and the
 * manager finishes the activity.
 */
package com.alvabex.xg_base_video_player.picture_in_picture;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.util.Rational;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.alvabex.xg_base_video_player.R;
import com.alvabex.xg_base_video_player.datasource.PlaySource;
import com.alvabex.xg_base_video_player.picture_in_picture.widget.MovieView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import static com.alvabex.xg_base_video_player.picture_in_picture.PiPConfig.instance;
import static com.alvabex.xg_base_video_player.picture_in_picture.PiPPlugin.manager;

@TargetApi(26)
public class PiPActivity extends Activity {

  /**
   * One builder is kept for the activity's lifetime so the aspect ratio set in
   * enterPictureInPicture is still present when updateRemoteActions later adds actions and
   * rebuilds the params.
   */
  private final PictureInPictureParams.Builder paramsBuilder = new PictureInPictureParams.Builder();

  private String playTitle, pauseTitle;
  private Rational aspectRatio;
  private MovieView movieView;
  private ProgressBar progressBar;
  private Timer progressTimer;
  private BroadcastReceiver receiver;
  /**
   * Set true in onStop and false in onStart; when PiP ends, stopPip receives its inverse, so the
   * app task is brought forward and Dart is told to restore its UI only if the activity had not
   * been stopped by then.
   */
  private boolean stopped;

  /**
   * Builds three buttons in the order rewind, toggle, forward. Each PendingIntent gets its own
   * request code (toggle 1 or 2, rewind 3, forward 4, matching control_type) because
   * PendingIntents that differ only in extras would otherwise be treated as the same one.
   */
  void updateRemoteActions(int icon, String title, int type, int seq) {
    ArrayList<RemoteAction> actions = new ArrayList<>();

    // FLAG_IMMUTABLE is only used on API 23 and later; older levels get no flags.
    int flag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;

    Intent mediaIntent = new Intent("media_control").putExtra("control_type", type);
    PendingIntent pendingIntent = PendingIntent.getBroadcast(this, seq, mediaIntent, flag);
    Icon iconObj = Icon.createWithResource(this, icon);
    RemoteAction action = new RemoteAction(iconObj, title, title, pendingIntent);
    actions.add(action);

    // rewind

    Intent rewindMediaIntent = new Intent("media_control").putExtra("control_type", 3);
    PendingIntent rewindPendingIntent = PendingIntent.getBroadcast(this, 3, rewindMediaIntent, flag);
    Icon rewindIconObj = Icon.createWithResource(this, instance.rewindIcon);
    RemoteAction rewindAction = new RemoteAction(rewindIconObj, "", "", rewindPendingIntent);
    // Inserted at index 0 so rewind appears before the play/pause toggle already in the list.
    actions.add(0, rewindAction);

    // forward

    Intent forwardMediaIntent = new Intent("media_control").putExtra("control_type", 4);
    PendingIntent forwardPendingIntent = PendingIntent.getBroadcast(this, 4, forwardMediaIntent, flag);
    Icon forwardIconObj = Icon.createWithResource(this, instance.forwardIcon);
    RemoteAction forwardAction = new RemoteAction(forwardIconObj, "", "", forwardPendingIntent);
    actions.add(forwardAction);

    paramsBuilder.setActions(actions);
    setPictureInPictureParams(paramsBuilder.build());
  }

  /**
   * MovieView calls these whenever playback starts or stops, including after the PiP buttons call
   * play or pause.
   */
  private final MovieView.MovieListener movieListener = new MovieView.MovieListener() {
    @Override
    public void onMovieStarted() {
      // While playing, the toggle shows the pause icon and sends type 2, which the receiver maps
      // to movieView.pause().
      updateRemoteActions(instance.pauseIcon, pauseTitle, 2, 2);
      if (manager != null) {
        manager.setPaused(false);
      }
      if (progressTimer != null) {
        progressTimer.cancel();
      }
      // Any earlier timer is cancelled first so repeated starts don't run parallel timers; a
      // cancelled Timer cannot be reused, so a new one is created.
      progressTimer = new Timer();
      progressTimer.schedule(new TimerTask() {

        @Override
        public void run() {

          if (manager == null) {
            return;
          }

          // Runs on the Timer's background thread, once immediately and then every 500 ms; the
          // manager forwards each position to the plugin's listener.
          long position = movieView.getCurrentPosition();

          manager.setPosition(position);

          // Max and progress are both in milliseconds, cast to int, so a 90 s video gives a max of
          // 90000.
          progressBar.setMax((int) movieView.getDuration());
          progressBar.setProgress((int) position, true);

        }

      }, 0L, 500L /* 0.5s */);
    }

    @Override
    public void onMovieStopped() {
      // While stopped, the toggle shows the play icon and sends type 1; the timer is cancelled so
      // position updates stop until the next start.
      updateRemoteActions(instance.playIcon, playTitle, 1, 1);
      if (manager != null) {
        manager.setPaused(true);
      }
      if (progressTimer != null) {
        progressTimer.cancel();
      }
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_pip);

    ActionBar actionBar = getActionBar();
    if (actionBar != null) {
      actionBar.hide();
    }

    playTitle = getString(R.string.pip_play);
    pauseTitle = getString(R.string.pip_pause);

    movieView = findViewById(R.id.movie_view);
    movieView.setMovieListener(movieListener);

    progressBar = findViewById(R.id.progress_bar);
    // The bar height is converted from dp, e.g. the default 2 dp at density 3.0 becomes 6 px.
    progressBar.setProgressDrawable(getResources().getDrawable(instance.progressDrawable));
    ViewGroup.LayoutParams lp = progressBar.getLayoutParams();
    lp.height = PiPConfig.dpToPx(this, instance.progressHeightDp);
    progressBar.setLayoutParams(lp);

    Intent intent = getIntent();
    // These extra keys must match the ones PiPManager.startPiPActivity writes; the plugin defaults
    // width and height to 16 and 9, so the ratio falls back to 16:9.
    PiPItem item = (PiPItem) intent.getSerializableExtra("item");
    PlaySource source = intent.getParcelableExtra("playSource");
    long startTime = item.positionInMS;
    int width = item.width, height = item.height;
    aspectRatio = new Rational(width, height);

    movieView.setVideoSource(source, startTime);
  }

  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    // Runs after onCreate so aspectRatio and movieView are already set when enterPictureInPicture
    // reads them.
    enterPictureInPicture();
    super.onPostCreate(savedInstanceState);
  }

  @Override
  protected void onStart() {
    stopped = false;
    super.onStart();
  }

  @Override
  protected void onStop() {
    // Closing or hiding the window stops the activity, and playback is paused here.
    movieView.pause();
    stopped = true;
    super.onStop();
  }

  @Override
  protected void onDestroy() {
    // The timer and the receiver are released here as well, in case the activity is destroyed
    // while still in PiP.
    if (progressTimer != null) {
      progressTimer.cancel();
    }
    if (receiver != null) {
      unregisterReceiver(receiver);
      receiver = null;
    }
    super.onDestroy();
  }

  @Override
  public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
    super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
    if (isInPictureInPictureMode) {
      // Starts receiving events from action items in PiP mode.

      receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
          if (intent == null || !"media_control".equals(intent.getAction())) {
            return;
          }

          // A missing control_type reads as 0, which no case handles, so the intent is ignored.
          int type = intent.getIntExtra("control_type", 0);

          switch (type) {
            case 1: {
              movieView.play();
              break;
            }
            case 2: {
              movieView.pause();
              break;
            }
            case 3: {
              movieView.rewind(instance.rewindSeekMs);
              break;
            }
            case 4: {
              movieView.fastForward(instance.forwardSeekMs);
            }
          }
        }
      };
      registerReceiver(receiver, new IntentFilter("media_control"));

      if (manager != null) {
        // The manager keeps a weak reference to this activity and tells the plugin that PiP
        // started.
        manager.onActivityEntered(this);
      }
    } else {
      // We are out of PiP mode. We can stop receiving events from it.
      unregisterReceiver(receiver);
      receiver = null;
      if (manager != null) {
        // stopPip finishes this activity unless it is already finishing.
        manager.stopPip(!stopped);
      }
    }
  }

  void enterPictureInPicture() {
    if (movieView == null) {
      return;
    }
    // Sets the ratio on the shared builder; the result of this build is discarded and the next
    // line builds again.
    paramsBuilder
        .setAspectRatio(aspectRatio)
        .build();
    enterPictureInPictureMode(paramsBuilder.build());
  }

}
