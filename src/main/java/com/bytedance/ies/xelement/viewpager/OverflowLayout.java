/*
 * A LinearLayout that can let its content draw outside its own bounds. An integer bit field set
 * through setOverflow picks the axes. After each normal layout pass, when the field is nonzero,
 * onLayout turns off child clipping on this view and its parent. It then sets clip bounds on this
 * view and its first child, using a rectangle widened by the screen size. The field is read only
 * during layout, so a new value takes effect at the next layout pass.
 */
package com.bytedance.ies.xelement.viewpager;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.zenlafen.tasm.behavior.LynxContext;

public class OverflowLayout extends LinearLayout {
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Zero leaves layout behavior unchanged; the meaning of each bit is decided in
   * getBoundRectForOverflow.
   */
  private int overflow = 0;

  public OverflowLayout(Context context) {
    super(context);
  }

  @Override
  public void onLayout(boolean changed, int l, int t, int r, int b) {
    if (PatchProxy.proxy(new Object[] { new Byte(changed ? (byte)1 : 0), Integer.valueOf(l), Integer.valueOf(t), Integer.valueOf(r), Integer.valueOf(b) }, this, changeQuickRedirect, false, 36914).isSupported)
      return;
    super.onLayout(changed, l, t, r, b);
    // Runs after super.onLayout, so getWidth and getHeight already hold the new size when the
    // rectangle is built.
    if (this.overflow != 0)
      applyOverflow();
  }

  public void setOverflow(int overflow) {
    this.overflow = overflow;
  }

  public int getOverflow() {
    return this.overflow;
  }

  private void applyOverflow() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36912).isSupported)
      return;
    if (this.overflow != 0) {
      // The parent must also stop clipping, or drawing beyond this view's box would still be cut
      // at the parent's edge.
      if (getParent() instanceof ViewGroup)
        ((ViewGroup)getParent()).setClipChildren(false);
      setClipChildren(false);

    }
    // getBoundRectForOverflow is called once for each view, so this view and its child each get
    // their own Rect. A null result clears the clip bounds.
    ViewCompat.setClipBounds(this, getBoundRectForOverflow());
    if (getChildAt(0) != null)
      ViewCompat.setClipBounds(getChildAt(0), getBoundRectForOverflow());
  }

  /**
   * Bit 1 extends the clip bounds horizontally and bit 2 vertically by one screen size
   * on each side; 3 (both) means no clipping at all.
   */
  private Rect getBoundRectForOverflow() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36913);
    if (proxyResult.isSupported)
      return (Rect)proxyResult.result;
    if (this.overflow == 3)
      return null;
    if (getContext() instanceof LynxContext) {
      LynxContext context = (LynxContext)getContext();
      int l = 0, t = 0;
      int r = l + getWidth();
      int b = t + getHeight();
      DisplayMetrics dm = context.getScreenMetrics();
      // For a 300x200 view on a 1080x1920 screen, overflow 1 gives Rect(-1080, 0, 1380, 200) and
      // overflow 2 gives Rect(0, -1920, 300, 2120).
      if ((getOverflow() & 0x1) != 0) {
        l -= dm.widthPixels;
        r += dm.widthPixels;
      }
      if ((getOverflow() & 0x2) != 0) {
        t -= dm.heightPixels;
        b += dm.heightPixels;
      }
      return new Rect(l, t, r, b);
    }
    // Screen metrics come only from a LynxContext, so any other context gets no clip bounds.
    return null;
  }
}
