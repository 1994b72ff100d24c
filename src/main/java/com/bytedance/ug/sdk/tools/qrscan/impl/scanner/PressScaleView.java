/*
 * A View that plays a one-shot press effect: it shrinks to 98% in both axes and then grows back to
 * full size. initAnimators builds both animator sets once from the constructor. release starts the
 * press set, then starts the release set after a fixed delay, nulling each set as it starts, so
 * any later call to release returns at once.
 */
package com.bytedance.ug.sdk.tools.qrscan.impl.scanner;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class PressScaleView extends View {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 按下动画时长
     */
    private final int pressDuration = 200;

    /**
     * 松手动画时长
     */
    private final int releaseDuration = 200;

    private final int releaseDelay = 100;

    /**
     * 按下动画
     */
    private AnimatorSet pressAnimator = new AnimatorSet();
    /**
     * 松手动画
     */
    private AnimatorSet releaseAnimator = new AnimatorSet();

    public PressScaleView(Context context) {
        super(context);
        initAnimators();
    }

    private void initAnimators() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 57544);
        if (proxy.isSupported) {
            return;
        }

        // 关闭硬件加速
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        //缩放动画
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(this, "scaleX", 1.0f, 0.98f);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(this, "scaleY", 1.0f, 0.98f);
        // Press eases along a cubic Bézier curve over pressDuration (200 ms), scaling from 1.0
        // down to 0.98.
        pressAnimator.setInterpolator(new CubicBezierInterpolator(0, 0.56, 0.46, 1));
        pressAnimator.playTogether(anim1, anim2);
        pressAnimator.setDuration(pressDuration);

        // Release runs the opposite range, 0.98 back to 1.0, over releaseDuration (200 ms).
        ObjectAnimator anim3 = ObjectAnimator.ofFloat(this, "scaleX", 0.98f, 1.0f);
        ObjectAnimator anim4 = ObjectAnimator.ofFloat(this, "scaleY", 0.98f, 1.0f);
        releaseAnimator.setInterpolator(new CubicBezierInterpolator(0));
        releaseAnimator.playTogether(anim3, anim4);
        releaseAnimator.setDuration(releaseDuration);
    }

    /**
     * 播放按下动画，随后播放松手动画（只播放一次）
     */
    public void release() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 57545);
        if (proxy.isSupported) {
            return;
        }

        // Both sets are nulled once played, so this guard turns every call after the first into a
        // no-op.
        if (pressAnimator == null || releaseAnimator == null) {
            return;
        }

        pressAnimator.start();
        pressAnimator = null;

        // The release set starts 300 ms after the press set began, i.e. 100 ms after its 200 ms
        // run ends, so the view rests at 0.98 briefly before growing back.
        postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 57543);
                if (proxy.isSupported) {
                    return;
                }
                releaseAnimator.start();
                releaseAnimator = null;
            }
        }, 300L);
    }
}
