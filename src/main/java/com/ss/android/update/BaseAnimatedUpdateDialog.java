/*
 * Provides the shared behavior of an animated app-update dialog. onCreate inflates the layout,
 * sets up a centered window with no title, looks up every view into protected fields and plays a
 * scale-and-fade entry animation. Subclasses call setupViews after onCreate to start the looping
 * Lottie animation and install the dismiss listener that forwards to the callback given to
 * setDismissCallback. During a download, ProgressPollThread polls updateInfo and posts messages to
 * the WeakHandler, whose handleMsg sends them on to updateProgress or, once downloading ends, back
 * to setupViews; startExitAnimation closes the dialog.
 */
package com.ss.android.update;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

/**
 * Implements WeakHandler.IHandler so the handler built in onCreate delivers its messages to
 * handleMsg. Each method first calls PatchProxy.proxy with its own id and returns at once when the
 * result reports isSupported.
 */
public abstract class BaseAnimatedUpdateDialog extends Dialog implements WeakHandler.IHandler, AnimatedUpdateDialogApi {
  public static ChangeQuickRedirect patchRedirect;

  /**
   * Set only through the two-argument constructor; UpdateDialog combines it with UpdateInfo's own
   * mandatory flag.
   */
  protected boolean isForceUpdate = false;

  protected Context context;
  /**
   * Created in onCreate, so it is null until the dialog has been created, and ProgressPollThread
   * must not be started before then.
   */
  protected Handler handler;

  protected View autoUpgradeCheckbox;
  protected TextView autoUpgradeHint;

  protected TextView progressText;
  protected ProgressBar progressBar;
  protected TextView titleText;
  protected ImageView iconView;
  protected TextView messageText;
  protected TextView subtitleText;
  protected LinearLayout changeLogContainer;
  protected LottieAnimationView lottieView;

  /**
   * Receives dismiss events through the listener that setupViews installs, because that listener
   * takes the Dialog's own dismiss-listener slot.
   */
  private DialogInterface.OnDismissListener dismissCallback;
  private View contentView;

  /**
   * Not assigned here; subclasses set it in their setupViews, and updateProgress and
   * showCompleteState dereference it.
   */
  protected UpdateInfo updateInfo;

  /**
   * Becomes true after the first full Lottie pass, so the playback range is narrowed only once.
   */
  protected boolean isAnimationLooping;

  protected View permissionView = null;
  protected TextView permissionText = null;
  protected boolean isUpgrading = false;

  BaseAnimatedUpdateDialog(Context context) {
    super(context);
    this.context = context;
  }

  BaseAnimatedUpdateDialog(Context context, boolean isForceUpdate) {
    super(context);
    this.isForceUpdate = isForceUpdate;
    this.context = context;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 67317).isSupported) {
      return;
    }
    super.onCreate(savedInstanceState);

    // requestWindowFeature has to come before setContentView, because Android rejects feature
    // requests after content is added.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(ResIds.LayoutIds.update_dialog);

    Window win = getWindow();
    if (win != null) {
      win.setBackgroundDrawableResource(ResIds.DrawableIds.dialog_background);
      win.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
      win.setGravity(Gravity.CENTER);
      win.setWindowAnimations(ResIds.StyleIds.dialog_animation);
    }
    setCanceledOnTouchOutside(false);

    // WeakHandler takes this dialog as its IHandler, so messages posted from ProgressPollThread
    // are handled in handleMsg on the thread that ran onCreate.
    handler = new WeakHandler(this);

    contentView = findViewById(ResIds.ViewIds.dialog_root);
    titleText = findViewById(ResIds.ViewIds.title_text);
    iconView = findViewById(ResIds.ViewIds.icon_view);
    messageText = findViewById(ResIds.ViewIds.message_text);
    subtitleText = findViewById(ResIds.ViewIds.subtitle_text);
    changeLogContainer = findViewById(ResIds.ViewIds.change_log_container);
    lottieView = findViewById(ResIds.ViewIds.lottie_view);
    progressText = findViewById(ResIds.ViewIds.progress_text);
    progressBar = findViewById(ResIds.ViewIds.progress_bar);

    autoUpgradeCheckbox = findViewById(ResIds.ViewIds.auto_upgrade_checkbox);
    autoUpgradeHint = findViewById(ResIds.ViewIds.auto_upgrade_hint);

    permissionView = findViewById(ResIds.ViewIds.permission_view);
    permissionText = findViewById(ResIds.ViewIds.permission_text);
    UIUtils.setViewVisibility(permissionView, View.GONE);

    // Runs after the lookups because it animates contentView and skips all animation when
    // lottieView is null.
    startEntryAnimation();
  }


  /**
   * Plays upgrade.json in an endless loop. When the first pass reaches fraction 1.0, the listener
   * limits playback to progress 0.33–1, so later loops repeat only the last two thirds. Must run
   * after onCreate, because lottieView is null before then.
   */
  void setupViews() {
    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 67320).isSupported) {
      return;
    }
    lottieView.setAnimation("upgrade.json");
    lottieView.playAnimation();
    lottieView.setRepeatCount(ValueAnimator.INFINITE);
    lottieView.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      public static ChangeQuickRedirect patchRedirect;

      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        if (PatchProxy.proxy(new Object[]{animation}, this, patchRedirect, false, 67312).isSupported) {
          return;
        }
        if (!isAnimationLooping && animation != null && animation.getAnimatedFraction() == 1.0f) {
          lottieView.setMinProgress(0.33f);
          lottieView.setMaxProgress(1f);
          lottieView.setRepeatCount(ValueAnimator.INFINITE);
          isAnimationLooping = true;
        }
      }
    });
    // Takes over the Dialog's dismiss listener: it stops the Lottie animation first and then
    // forwards the event to dismissCallback, if one is set.
    setOnDismissListener(new OnDismissListener() {
      public static ChangeQuickRedirect patchRedirect;

      @Override
      public void onDismiss(DialogInterface dialog) {
        if (PatchProxy.proxy(new Object[]{dialog}, this, patchRedirect, false, 67313).isSupported) {
          return;
        }
        lottieView.cancelAnimation();
        if (dismissCallback != null) {
          dismissCallback.onDismiss(dialog);
        }
      }
    });
  }

  public void setDismissCallback(DialogInterface.OnDismissListener listener) {
    dismissCallback = listener;
  }

  @Override
  public void handleMsg(Message msg) {
    if (PatchProxy.proxy(new Object[]{msg}, this, patchRedirect, false, 67321).isSupported) {
      return;
    }
    switch (msg.what) {
      case 1:
        updateProgress(msg.arg1, msg.arg2);
        break;
      case 2:
        setupViews();
        break;
    }
  }

  /**
   * Turns the download counts into a percent. With total 0 it shows 5 once anything is downloaded,
   * otherwise 0. With a positive total the ratio is truncated: 7 of 8 gives 87, and anything above
   * 99 becomes 100. At 99 or more the bar is replaced by the install_now title, while 80 to 98
   * defers to showCompleteState.
   */
  public void updateProgress(int downloaded, int total) {
    if (PatchProxy.proxy(new Object[] { Integer.valueOf(downloaded), Integer.valueOf(total) }, this, patchRedirect, false, 67318).isSupported) {
      return;
    }
    UIUtils.setViewVisibility(progressBar, View.VISIBLE);
    UIUtils.setViewVisibility(progressText, View.VISIBLE);
    UIUtils.setViewVisibility(titleText, View.INVISIBLE);

    int progress = downloaded > 0 ? 5 : 0;
    if (total > 0) {
      progress = (int) (((float)downloaded / (float)total) * 100);
      if (progress > 99) {
        progress = 100;
      }
    }

    progressBar.setProgress(progress);
    if (progress >= 80 && updateInfo != null) {
      if (progress >= 99) {
        UIUtils.setViewVisibility(progressBar, View.GONE);
        UIUtils.setViewVisibility(progressText, View.GONE);
        UIUtils.setViewVisibility(titleText, View.VISIBLE);
        titleText.setText(ResIds.StringIds.install_now);
      } else {
        showCompleteState();
      }
    }
    // A non-empty title override replaces any title set above, including the install_now text.
    String progressTitle = updateInfo.getTitleOverride();
    if (!TextUtils.isEmpty(progressTitle)) {
      titleText.setText(progressTitle);
    }

    // The progress_format string is filled with the integer percent through String.format, so its
    // placeholder must accept an int.
    String template = context.getResources().getString(ResIds.StringIds.progress_format);
    String text = String.format(template, progress);
    progressText.setText(text);
  }

  /**
   * Switches to the install_now title only when no title override is set, the title view and
   * context exist, install_now is not already showing, and updateInfo reports a downloaded file.
   * If any check fails, the progress views are left as they are.
   */
  public void showCompleteState() {
    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 67319).isSupported) {
      return;
    }
    if (!TextUtils.isEmpty(updateInfo.getTitleOverride())) {
      return;
    }
    if (titleText == null || context == null) {
      return;
    }
    if (UIUtils.isViewVisible(titleText) && TextUtils.equals(titleText.getText(), context.getString(ResIds.StringIds.install_now))) {
      return;
    }
    if (updateInfo.getDownloadedFile() == null) {
      return;
    }
    UIUtils.setViewVisibility(progressBar, View.GONE);
    UIUtils.setViewVisibility(progressText, View.GONE);
    UIUtils.setViewVisibility(titleText, View.VISIBLE);
    titleText.setText(ResIds.StringIds.install_now);
  }

  @Override
  public void showUpdate() {
    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 67322).isSupported) {
      return;
    }
    show();
  }

  @Override
  public boolean isDialogShowing() {
    // A supported proxy result is returned in place of isShowing().
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 67323);
    if (proxyResult.isSupported) {
      return (boolean) proxyResult.result;
    }
    return isShowing();
  }

  /**
   * Scales contentView from 0 to 1 over 450 ms with TensionInterpolator while fading it in
   * linearly over the first 100 ms. Returns without animating when the views have not been looked
   * up yet.
   */
  public void startEntryAnimation() {
    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 67324).isSupported) {
      return;
    }
    if (lottieView == null) return;

    TensionInterpolator interp = new TensionInterpolator(1.46f);

    ObjectAnimator scaleX = ObjectAnimator.ofFloat(contentView, "scaleX", 0f, 1f);
    ObjectAnimator scaleY = ObjectAnimator.ofFloat(contentView, "scaleY", 0f, 1f);
    scaleX.setInterpolator(interp);
    scaleY.setInterpolator(interp);
    scaleX.setDuration(450);
    scaleY.setDuration(450);

    ObjectAnimator alpha = ObjectAnimator.ofFloat(contentView, "alpha", 0.0f, 1.0f);
    alpha.setInterpolator(new LinearInterpolator());
    alpha.setDuration(100);

    AnimatorSet set = new AnimatorSet();
    set.playTogether(scaleX, scaleY, alpha);
    set.start();
  }

  /**
   * Shrinks contentView to half size and fades it out over 150 ms. dismiss is called from
   * onAnimationStart, not onAnimationEnd, so the dialog is dismissed as soon as the set begins. If
   * the views were never looked up, it dismisses directly when showing.
   */
  public void startExitAnimation() {
    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 67316).isSupported) {
      return;
    }
    if (lottieView == null) {
      if (isShowing()) dismiss();
      return;
    }

    ObjectAnimator scaleX = ObjectAnimator.ofFloat(contentView, "scaleX", 1f, 0.5f);
    ObjectAnimator scaleY = ObjectAnimator.ofFloat(contentView, "scaleY", 1f, 0.5f);
    ObjectAnimator alpha = ObjectAnimator.ofFloat(contentView, "alpha", 1.0f, 0.0f);

    AnimatorSet set = new AnimatorSet();
    set.playTogether(scaleX, scaleY, alpha);

    set.addListener(new Animator.AnimatorListener() {
      public static ChangeQuickRedirect patchRedirect;

      @Override
      public void onAnimationCancel(Animator animation) {
      }

      @Override
      public void onAnimationEnd(Animator animation) {
      }

      @Override
      public void onAnimationRepeat(Animator animation) {
      }

      @Override
      public void onAnimationStart(Animator animation) {
        if (PatchProxy.proxy(new Object[]{animation}, this, patchRedirect, false, 67314).isSupported) {
          return;
        }
        if (isShowing()) dismiss();
      }
    });
    set.setDuration(150);
    set.setInterpolator(new AccelerateDecelerateInterpolator());
    set.start();
  }

  /**
   * Every 1.5 s it checks updateInfo. While a download runs, it copies the counts into
   * progressInfo and posts message 1. The loop ends when downloading stops or stopRequested is
   * set, and message 2, which rebuilds the views, is sent only in the first case. updateInfo and
   * handler must be set before start.
   */
  class ProgressPollThread extends Thread {
    public static ChangeQuickRedirect patchRedirect;

    ProgressInfo progressInfo = new ProgressInfo();
    /**
     * Volatile so that a write from another thread is seen by the loop; the check and the send
     * happen together under this thread object's lock.
     */
    volatile boolean stopRequested = false;

    @Override
    public void run() {
      if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 67315).isSupported) {
        return;
      }
      while (true) {
        try {
          // Interruptions are swallowed, so interrupting the thread only shortens one wait and
          // does not stop the loop.
          sleep(1500);
        } catch (Exception e) {
        }

        if (!updateInfo.isDownloading()) break;
        updateInfo.fillProgress(progressInfo);

        Message msg = handler.obtainMessage(1);
        msg.arg1 = progressInfo.downloaded;
        msg.arg2 = progressInfo.total;
        synchronized (this) {
          if (!stopRequested) {
            handler.sendMessage(msg);
          } else {
            break;
          }
        }
      }

      if (!stopRequested) {
        handler.sendEmptyMessage(2); // do setupViews
      }
    }
  }
}
