/*
 * Abstract ViewGroup for slide-back gestures whose float view, float controller and touch-target
 * flag live in a SlideBackController held in slideHelper. The accessors fall back to null, false
 * or 0 when no controller is set. Subclasses supply the slide offset, the slideable and snapshot
 * views and onSlideFinished, and computeSlideOffset uses the float controller to decide whether a
 * drag past a threshold is cancelled, clamped or ends the slide.
 */
package com.bytedance.android.gaia.activity.slideback;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public abstract class SlideBackLayout extends ViewGroup {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Public and possibly null; each accessor below checks it before use.
     */
    public SlideBackController slideHelper;

    public SlideBackLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public IFloatView getFloatView() {
        return this.slideHelper != null ? this.slideHelper.floatView : null;
    }

    public SlideFloat getSlideFloat() {
        return this.slideHelper != null ? this.slideHelper.slideFloat : null;
    }

    public void setSelect(boolean select) {
        if (this.slideHelper != null) {
            this.slideHelper.isTouchTarget = select;
        }
    }

    public boolean isTouchTarget() {
        return this.slideHelper == null ? false : this.slideHelper.isTouchTarget;
    }

    public int getFloatViewX() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 11232);
        // The translation is truncated to int, so 12.7 becomes 12.
        return proxy.isSupported ? (Integer) proxy.result : this.getFloatView() == null ? 0 : (int) this.getFloatView().getTranslationX();
    }

    public int getFloatViewY() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 11231);
        return proxy.isSupported ? (Integer) proxy.result : this.getFloatView() == null ? 0 : (int) this.getFloatView().getTranslationY();
    }

    public void setCanShowFloat(boolean canShow) {
        if (!PatchProxy.proxy(new Object[]{canShow ? (byte) 1 : 0}, this, quickRedirect, false, 11234).isSupported) {
            if (this.slideHelper != null) {
                this.slideHelper.setSlideEnabled(canShow);
            }
        }
    }

    public int getSlideHelperState() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 11236);
        if (proxy.isSupported) {
            return (Integer) proxy.result;
        } else {
            // Returns whatever dismissFloat returns, or 0 when there is no controller.
            return this.slideHelper != null ? this.slideHelper.dismissFloat() : 0;
        }
    }

    public abstract boolean canSlide();

    public abstract float getSlideOffset();

    public abstract void setSlideOffset(float slideOffset);

    public abstract View getSlideableView();

    abstract void onSlideFinished();

    /**
     * u is returned unchanged unless it reaches w and the float can dismiss. Example: u=500,
     * w=400, bw=100, left padding 16: a result of 2 returns -1 and a result of 1 returns 116. If
     * postOrRun returns false, onSlideFinished runs and 500 comes back.
     */
    public int computeSlideOffset(int u, int w, int bw) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{u, w, bw}, this, quickRedirect, false, 11233);
        if (proxy.isSupported) {
            return (Integer) proxy.result;
        } else {
            if (u >= w && this.getSlideFloat() != null && this.getSlideFloat().canDismiss()) {
                if (this.getSlideFloat().postOrRun(null, false)) {
                    // 2 cancels the offset, 1 clamps it to the left padding plus the given width.
                    int r = SlideBackController.slideBackWithCallback(this, false, true, null);
                    if (r == 2) {
                        return -1;
                    }

                    if (r == 1) {
                        u = bw + this.getPaddingLeft();
                    }
                } else {
                    this.onSlideFinished();
                }
            }

            return u;
        }
    }

    public abstract View getPreviousSnapshotView();

    /**
     * No-op by default; subclasses override it to take the snapshot view.
     */
    public void addSnapshotView(View snapshotView) {
    }
}
