/*
 * Tracks one PiP session shared by PiPActivity and PiPPlugin through the plugin's static manager
 * field. It launches the activity, remembers the component that launched it, holds a weak
 * reference to the running PiP activity, stores the last position and paused flag the activity
 * reports, and forwards each change to a single PiPListener. stopPip finishes the activity and,
 * when asked to, brings the launching task back to the front.
 */
package com.alvabex.xg_base_video_player.picture_in_picture;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.alvabex.xg_base_video_player.datasource.PlaySource;

import java.lang.ref.WeakReference;
import java.util.List;

public class PiPManager {

  public interface PiPListener {
    void onPlay();
    void onPause();

    void onPipStarted();
    void onPipStopped(boolean notify);

    void onPositionChanged(long positionInMS);
  }

  /**
   * Weak so that this long-lived static object does not keep a finished activity in memory.
   */
  WeakReference<Activity> activityRef;
  /**
   * Set once from the first launching activity; bringTaskToFront looks for a task whose top
   * activity matches it.
   */
  private ComponentName componentName;
  private long position = 0;
  private boolean paused = false;
  private PiPListener listener;
  private boolean inPictureInPicture = false;

  public void setListener(PiPListener listener) {
    this.listener = listener;
  }

  /**
   * The "playSource" and "item" keys are the ones PiPActivity.onCreate reads.
   */
  void startPiPActivity(Activity context, PiPItem item, PlaySource dataSource) {
    Intent intent = new Intent();
    intent.setClass(context, PiPActivity.class);
    intent.setAction(PiPActivity.class.getName());
    intent.putExtra("playSource", dataSource);
    intent.putExtra("item", item);

    context.startActivity(intent);

    if (componentName == null) {
      componentName = new ComponentName(context, context.getClass());
    }
  }

  void bringTaskToFront(Context context) {

    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      return;
    }

    ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

    // Moves only the first matching task to the front; if none matches, nothing happens.
    List<ActivityManager.AppTask> tasks = manager.getAppTasks();
    for (ActivityManager.AppTask task : tasks) {
      ActivityManager.RecentTaskInfo info;
      ComponentName name;
      info = task.getTaskInfo();
      name = info.topActivity;
      if (name != null && name.equals(componentName)) {
        task.moveToFront();
        break;
      }
    }
  }

  void setActivity(Activity activity) {
    activityRef = new WeakReference<>(activity);
  }

  void onActivityEntered(Activity activity) {
    setActivity(activity);
    inPictureInPicture = true;
    if (listener == null) {
      return;
    }
    listener.onPipStarted();
  }

  /**
   * Does nothing if the activity is gone or already finishing; otherwise finishes it and drops the
   * reference.
   */
  void finishActivity() {

    Activity activity = activityRef.get();
    if (activity == null) {
      return;
    }

    if (activity.isFinishing()) {
      return;
    }

    activity.finish();
    activityRef = null;
  }

  void stopPip(boolean notify) {
    // Cleared before any early return, so startPip is allowed again even when the activity
    // reference is already gone.
    inPictureInPicture = false;

    Activity activity = activityRef.get();
    if (activity == null) {
      return;
    }

    if (activity.isFinishing()) {
      return;
    }

    // The listener is notified only when this call itself finishes the activity.
    if (notify) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        bringTaskToFront(activity);
      }
    }

    activity.finish();

    if (listener == null) {
      return;
    }
    listener.onPipStopped(notify);
  }

  long getPosition() {
    return position;
  }

  /**
   * Called from PiPActivity's timer thread every 500 ms.
   */
  void setPosition(long position) {
    this.position = position;
    if (listener == null) {
      return;
    }
    listener.onPositionChanged(position);
  }

  boolean isPaused() {
    return paused;
  }

  void setPaused(boolean paused) {
    this.paused = paused;
    if (listener == null) {
      return;
    }
    if (paused) {
      listener.onPause();
    } else {
      listener.onPlay();
    }
  }

  boolean isInPictureInPicture() {
    return inPictureInPicture;
  }
}
