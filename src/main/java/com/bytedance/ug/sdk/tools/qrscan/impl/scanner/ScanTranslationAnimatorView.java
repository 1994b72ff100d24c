/*
 * Draws nothing itself; instead it slides the whole view downward in an endless loop as the moving
 * line of a scan frame. The constructor builds one ObjectAnimator on translationY, and start and
 * stop run or end it. Both use mAnimator without a null check, so they need the view to be created
 * with an Activity context, the only case in which setupAnimator builds it.
 */
package com.bytedance.ug.sdk.tools.qrscan.impl.scanner;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ug.sdk.tools.qrscan.impl.utils.DimensionUtils;

/**
 * 扫码框划线view
 */

public class ScanTranslationAnimatorView extends View {
  public static ChangeQuickRedirect changeQuickRedirect;

  private ObjectAnimator mAnimator;
  private volatile boolean isAnimating;

  public ScanTranslationAnimatorView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setupAnimator();
  }

  private void setupAnimator() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 57559).isSupported) {
      return;
    }

    if (!(getContext() instanceof Activity)) {
      return;
    }

    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

    // The end point is 200dp past the screen height, so the view leaves the screen before the
    // animation restarts from 0.
    float toY = DimensionUtils.dp2px(getContext(),200) + displayMetrics.heightPixels;

    mAnimator = ObjectAnimator.ofFloat(this, "translationY", 0, toY);
    mAnimator.setInterpolator(new LinearInterpolator());
    mAnimator.setRepeatMode(ValueAnimator.RESTART);
    mAnimator.setRepeatCount(ValueAnimator.INFINITE);
    int animDuration = 2000;

    // This is the integer form of height/width > 16/9. At 2340x1080, 21060 > 17280, so the taller
    // screen gets 2500ms; at 1920x1080, 17280 is not greater, so it keeps 2000ms.
    if (displayMetrics.heightPixels * 9 > displayMetrics.widthPixels * 16) {
      animDuration = 2500;
    }

    mAnimator.setDuration(animDuration);
  }

  private void startAnimation() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 57563).isSupported) {
      return;
    }
    isAnimating = true;
    mAnimator.start();
  }

  public void start() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 57560).isSupported) {
      return;
    }
    startAnimation();
  }

  public void stop() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 57562).isSupported) {
      return;
    }
    isAnimating = false;
    // end stops the infinite repeat and sets the final translation.
    mAnimator.end();
    clearAnimation();
  }
}
