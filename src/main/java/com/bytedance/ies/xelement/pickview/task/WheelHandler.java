/*
 * Delivers the timer tasks' signals to a WheelView on the main looper, turning message codes into
 * a redraw, a snap after a fling, or a selection callback; other codes are ignored.
 */
package com.bytedance.ies.xelement.pickview.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ies.xelement.pickview.view.WheelView;

public final class WheelHandler extends Handler {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final WheelView wheelView;

    public WheelHandler(WheelView wheelView) {
        // Because the handler is bound to the main looper, the wheel calls in handleMessage run on
        // the UI thread, even when the messages are sent from another thread.
        super(Looper.getMainLooper());
        this.wheelView = wheelView;
    }

    @Override
    public final void handleMessage(Message message) {
        if (!PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 36793).isSupported) {
            int i = message.what;
            // 1000: redraw, 2000: fling finished, 3000: snapping finished
            if (i == 1000) {
                this.wheelView.invalidate();
            } else if (i == 2000) {
                this.wheelView.smoothScroll(WheelView.ACTION.FLING);
            } else if (i == 3000) {
                this.wheelView.onItemSelected();
            }
        }
    }
}
