/*
 * Forwards fling gestures to a WheelView: onFling passes the vertical velocity to
 * wheelView.scrollBy and reports the gesture as handled.
 */
package com.bytedance.ies.xelement.pickview.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ies.xelement.pickview.view.WheelView;

public final class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final WheelView wheelView;

    public FlingGestureListener(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public final boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{motionEvent, motionEvent2, new Float(f), new Float(f2)}, this, changeQuickRedirect, false, 36791);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Only the vertical velocity drives the wheel
        this.wheelView.scrollBy(f2);
        // Returning true tells the GestureDetector the fling was consumed for every velocity,
        // including zero; the horizontal velocity f is never read.
        return true;
    }
}
