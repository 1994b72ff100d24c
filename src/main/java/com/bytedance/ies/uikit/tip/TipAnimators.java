/*
 * Builds standalone 300 ms fade animations for any view: fadeIn moves alpha from 0 to 1 and
 * fadeOut from 1 to 0. Each call returns a new, unstarted AnimatorSet, so the caller starts it and
 * may add listeners; when the PatchProxy call reports isSupported, its result is returned instead.
 */
package com.bytedance.ies.uikit.tip;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class TipAnimators {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static AnimatorSet fadeIn(View view) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 33204);
        if (result.isSupported) {
            return (AnimatorSet) result.result;
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "alpha", new float[]{0.0F, 1.0F}));
        set.setDuration(300L);
        return set;
    }

    public static AnimatorSet fadeOut(View view) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 33205);
        if (result.isSupported) {
            return (AnimatorSet) result.result;
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "alpha", new float[]{1.0F, 0.0F}));
        set.setDuration(300L);
        return set;
    }
}
