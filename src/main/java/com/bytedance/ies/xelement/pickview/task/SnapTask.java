/*
 * Eases a WheelView onto an item over timer ticks. Each run moves totalScrollY by a tenth of the
 * remaining distance, at least one pixel, and posts a redraw. When one pixel or less remains, or a
 * non-looping wheel would reach its first or last item, it cancels the wheel's future and posts
 * message 3000 to report the selection.
 */
package com.bytedance.ies.xelement.pickview.task;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ies.xelement.pickview.view.WheelView;

import java.util.TimerTask;

public final class SnapTask extends TimerTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int initialDistance;
    private int remainingDistance;
    private int step;
    private final WheelView wheelView;

    public SnapTask(WheelView wheelView, int i) {
        this.wheelView = wheelView;
        this.initialDistance = i;
        this.remainingDistance = Integer.MAX_VALUE;
        this.step = 0;
    }

    @Override
    public final void run() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36794).isSupported) {
            // MAX_VALUE marks the first run, when the distance passed to the constructor is
            // loaded.
            if (this.remainingDistance == Integer.MAX_VALUE) {
                this.remainingDistance = this.initialDistance;
            }
            int i = this.remainingDistance;
            // Move a tenth of the remaining distance, at least one pixel
            this.step = (int) (((float) i) * 0.1f);
            // Truncation gives 0 below 10 pixels, so 7 remaining becomes a step of 1; 35 remaining
            // gives 3 and leaves 32.
            if (this.step == 0) {
                this.step = i < 0 ? -1 : 1;
            }
            int abs = Math.abs(i);
            if (abs <= 1) {
                this.wheelView.cancelFuture();
                this.wheelView.getHandler().sendEmptyMessage(3000);
                return;
            }
            this.wheelView.setTotalScrollY(this.wheelView.getTotalScrollY() + this.step);
            if (!this.wheelView.isLoop()) {
                float itemHeight = this.wheelView.getItemHeight();
                float f = (-this.wheelView.getInitPosition()) * itemHeight;
                float itemsCount = ((float) ((this.wheelView.getItemsCount() - 1) - this.wheelView.getInitPosition())) * itemHeight;
                if (((float) this.wheelView.getTotalScrollY()) <= f || ((float) this.wheelView.getTotalScrollY()) >= itemsCount) {
                    // Undoing the step leaves the wheel just inside the limit rather than on or
                    // past it, and the remaining distance is not reduced.
                    this.wheelView.setTotalScrollY(this.wheelView.getTotalScrollY() - this.step);
                    this.wheelView.cancelFuture();
                    this.wheelView.getHandler().sendEmptyMessage(3000);
                    return;
                }
            }
            this.wheelView.getHandler().sendEmptyMessage(1000);
            this.remainingDistance -= this.step;
        }
    }
}
