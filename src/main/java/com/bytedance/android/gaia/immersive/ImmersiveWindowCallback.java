/*
 * Forwards every window callback to a wrapped callback through WindowCallbackWrapper and, after
 * each window attribute change reaches that callback, passes the new LayoutParams to a listener.
 * ImmersiveController uses this to hide or show its placeholder as FLAG_FULLSCREEN comes and goes.
 */
package com.bytedance.android.gaia.immersive;

import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.view.WindowCallbackWrapper;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class ImmersiveWindowCallback extends WindowCallbackWrapper {
  public static ChangeQuickRedirect quickRedirect;
  private WindowAttributesListener immersiveController;

  public ImmersiveWindowCallback(Window.Callback wrapped, WindowAttributesListener controller) {
    super(wrapped);
    this.immersiveController = controller;
  }

  @Override
  public void onWindowAttributesChanged(WindowManager.LayoutParams layoutParams) {
    if (!PatchProxy.proxy(new Object[]{layoutParams}, this,
            quickRedirect, false, 11435).isSupported) {
      // The wrapped callback is told first, so the listener acts after existing handlers; a null
      // listener is skipped.
      super.onWindowAttributesChanged(layoutParams);
      WindowAttributesListener windowAttributesListener = this.immersiveController;
      if (windowAttributesListener != null) {
        windowAttributesListener.onLayoutParamsChanged(layoutParams);
      }
    }
  }

  public interface WindowAttributesListener {
    void onLayoutParamsChanged(WindowManager.LayoutParams layoutParams);
  }
}
