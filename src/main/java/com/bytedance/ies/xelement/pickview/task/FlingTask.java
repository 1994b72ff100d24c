/*
 * Runs one tick of a fling on a WheelView. Each run shifts totalScrollY by a hundredth of
 * currentVelocity, bounces off the ends of a non-looping wheel, slows the velocity by 20 and posts
 * a redraw. Once the speed is 20 or less, it cancels the wheel's future and posts message 2000 so
 * the wheel snaps into place.
 */
package com.bytedance.ies.xelement.pickview.task;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ies.xelement.pickview.view.WheelView;

import java.util.TimerTask;

public final class FlingTask extends TimerTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    private float currentVelocity;
    private final float initialVelocity;
    private final WheelView wheelView;

    public FlingTask(WheelView wheelView, float f) {
        this.wheelView = wheelView;
        this.initialVelocity = f;
        // Sentinel: velocity not yet taken from the initial value
        this.currentVelocity = 2.14748365E9f;
    }

    @Override
    public final void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36792).isSupported) {
            return;
        }
        // This block runs only on the first tick; it loads the clamped starting velocity, so 3500
        // becomes 2000 and -500 stays -500.
        if (this.currentVelocity == 2.14748365E9f) {
            // Clamp the starting velocity to +/-2000
            if (Math.abs(this.initialVelocity) > 2000.0f) {
                this.currentVelocity = this.initialVelocity > 0.0f ? 2000.0f : -2000.0f;
            } else {
                this.currentVelocity = this.initialVelocity;
            }
        }
        if (!(Math.abs(this.currentVelocity) >= 0.0f && Math.abs(this.currentVelocity) <= 20.0f)) {
            // The cast truncates, giving this tick's pixel shift: 2000 moves 20 pixels, 150 moves
            // 1 and 50 moves 0. A positive velocity lowers totalScrollY.
            int i = (int) (this.currentVelocity / 100.0f);
            this.wheelView.setTotalScrollY(this.wheelView.getTotalScrollY() - i);
            if (!this.wheelView.isLoop()) {
                float itemHeight = this.wheelView.getItemHeight();
                // These are the scroll limits in pixels relative to the initial position: f for
                // the first item and itemsCount for the last. With item height 40, initPosition 2
                // and 10 items they are -80 and 280.
                float f = (-this.wheelView.getInitPosition()) * itemHeight;
                float itemsCount = ((float) ((this.wheelView.getItemsCount() - 1) - this.wheelView.getInitPosition())) * itemHeight;
                double totalScrollY = (double) this.wheelView.getTotalScrollY();
                double d = (double) itemHeight;
                // Within a quarter item of a limit, that limit is reset to the offset before this
                // tick's shift. The check below then fires whenever this tick moved toward that
                // end, and it reverses the speed to 40 or -40.
                if (totalScrollY - (d * 0.25d) < ((double) f)) {
                    f = (float) (this.wheelView.getTotalScrollY() + i);
                } else {
                    double totalScrollY2 = (double) this.wheelView.getTotalScrollY();
                    double d2 = 0.25d * d;
                    if (totalScrollY2 + d2 > ((double) itemsCount)) {
                        itemsCount = (float) (this.wheelView.getTotalScrollY() + i);
                    }
                }
                // Bounce back when running past the first or last item
                if (((float) this.wheelView.getTotalScrollY()) <= f) {
                    this.currentVelocity = 40.0f;
                    this.wheelView.setTotalScrollY((int) f);
                } else if (((float) this.wheelView.getTotalScrollY()) >= itemsCount) {
                    this.wheelView.setTotalScrollY((int) itemsCount);
                    this.currentVelocity = -40.0f;
                }
            }
            // Decelerate towards zero
            float f2 = this.currentVelocity;
            if (f2 < 0.0f) {
                this.currentVelocity = f2 + 20.0f;
            } else {
                this.currentVelocity = f2 - 20.0f;
            }
            this.wheelView.getHandler().sendEmptyMessage(1000);
            return;
        }
        this.wheelView.cancelFuture();
        this.wheelView.getHandler().sendEmptyMessage(2000);
    }
}
