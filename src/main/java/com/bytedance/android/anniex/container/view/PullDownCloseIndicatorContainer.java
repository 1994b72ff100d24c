/*
 * Turns a touch gesture on this container into a signal for its parent. When the parent implements
 * ContextHolder, down and move events make it force-intercept touches, and up or cancel releases
 * it. The container consumes those four actions itself, so it keeps getting the gesture even with
 * no holder; any other action goes to FrameLayout.
 */
package com.bytedance.android.anniex.container.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class PullDownCloseIndicatorContainer extends FrameLayout {
  public static ChangeQuickRedirect quickRedirect;
  private ContextHolder controller;

  public PullDownCloseIndicatorContainer(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
  }

  @Override
  public boolean onTouchEvent(MotionEvent motionEvent) {
    PatchProxyResult proxyResult =
            PatchProxy.proxy(new Object[]{motionEvent}, this, quickRedirect, false, 10808);
    if (proxyResult.isSupported) {
      return (Boolean) proxyResult.result;
    }
    int action = motionEvent.getAction();
    // Looked up on every event until a ContextHolder parent is found, then kept; with any other
    // parent it stays null and the holder calls are skipped.
    if (this.controller == null && (getParent() instanceof ContextHolder)) {
      this.controller = (ContextHolder) getParent();
    }
    // down and move force the parent to intercept, up and cancel release it
    if (action != MotionEvent.ACTION_DOWN) {
      if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
        ContextHolder holder = this.controller;
        if (holder != null) {
          holder.setForceInterceptTouchEvent(false);
        }
        return true;
      }
      if (action != MotionEvent.ACTION_MOVE) {
        // Other actions, such as extra-pointer events, get FrameLayout's default handling.
        return super.onTouchEvent(motionEvent);
      }
    }
    ContextHolder holder = this.controller;
    if (holder != null) {
      holder.setForceInterceptTouchEvent(true);
    }
    return true;
  }
}
