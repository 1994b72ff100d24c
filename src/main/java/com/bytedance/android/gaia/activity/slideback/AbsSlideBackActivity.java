/*
 * Activity base that wraps its content view in a slide-back host made by SlideBackConfig's
 * creator. The host is created lazily on first use, receives the content view from
 * wrapContentView, is reset after finish and is toggled through setSlideBackEnabled; a stopped
 * flag follows onStart and onStop.
 */
package com.bytedance.android.gaia.activity.slideback;

import android.view.View;

import com.bytedance.android.gaia.SlideBackConfig;
import com.bytedance.android.gaia.activity.AbsActivity;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public abstract class AbsSlideBackActivity extends AbsActivity {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * True from onStop until the next onStart.
     */
    protected boolean stopped = false;
    private SlideHost slideBackHelper;

    public AbsSlideBackActivity() {
    }

    /**
     * Subclasses can override this to supply their own host; by default the configured creator is
     * invoked with this activity.
     */
    public SlideHost createSlideBackHelper() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 11207);
        return proxy.isSupported ? (SlideHost) proxy.result : (SlideHost) SlideBackConfig.INSTANCE.getSlideBackCreator().invoke(this);
    }

    /**
     * The host is created once and cached; a null result is requested again on the next call.
     */
    public SlideHost getSlideBackHelper() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 11208);
        if (proxy.isSupported) {
            return (SlideHost) proxy.result;
        } else {
            if (this.slideBackHelper == null) {
                this.slideBackHelper = this.createSlideBackHelper();
            }

            return this.slideBackHelper;
        }
    }

    @Override
    public void finish() {

        if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, 11211).isSupported) {
            super.finish();
            // The slide state is reset only after super.finish has run.
            this.getSlideBackHelper().resetSlide();
        }
    }

    @Override
    public View wrapContentView(View contentView) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{contentView}, this, quickRedirect, false, 11212);
        // The view wrapped by super is passed to attachView, and whatever the host returns becomes
        // the content view.
        return proxy.isSupported ? (View) proxy.result : this.getSlideBackHelper().attachView(super.wrapContentView(contentView));
    }

    public void setSlideBackEnabled(boolean slideBackEnabled) {
        if (!PatchProxy.proxy(new Object[]{slideBackEnabled ? (byte) 1 : 0}, this, quickRedirect, false, 11210).isSupported) {
            this.getSlideBackHelper().setSlideEnabled(slideBackEnabled);
        }
    }

    @Override
    public void onStart() {

        if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, 11206).isSupported) {
            super.onStart();
            this.stopped = false;
        }
    }

    @Override
    public void onStop() {

        if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, 11205).isSupported) {
            super.onStop();
            this.stopped = true;
        }
    }
}
