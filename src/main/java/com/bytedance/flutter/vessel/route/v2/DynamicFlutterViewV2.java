/*
 * Extends FlutterView with a cover view layered over the render surface and a two-step state.
 * While PREPARING, the cover is the builder's view, or an ImageView showing the builder's
 * drawable, and showCover just makes it visible. onPrepared, called directly or through
 * hideCover(true), moves once to PREPARED and swaps in an empty ImageView, so later showCover
 * calls show a screenshot of the current frame. Hover events reach FlutterView only while a static
 * switch is on.
 */
package com.bytedance.flutter.vessel.route.v2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.engine.renderer.FlutterRenderer;
import io.flutter.embedding.engine.renderer.RenderSurface;

/**
 * 用于动态Flutter的FlutterView
 * 继承FlutterView，可以动态画面切换的时候，快速放上一个封面。做到无缝切换的感觉.
 */
public class DynamicFlutterViewV2 extends FlutterView {

    private static String TAG = "FC_BASE";

    /**
     * Static, so one setting applies to every instance; it is false until
     * setIsHoverEventForAccessibilityEnabled is called.
     */
    private static boolean sIsHoverEventForAccessibilityEnabled;

    protected enum State {
        PREPARING,
        PREPARED,
    }

    /**
     * Goes only from PREPARING to PREPARED; nothing in this class moves it back.
     */
    protected State currentState = State.PREPARING;

    protected RenderSurface mFlutterView;

    protected View mCoverView;

    @Deprecated
    private Drawable mCoverDrawable;

    public DynamicFlutterViewV2(Context context, DynamicFlutterViewBuilderV2 builder) {
        super(context, builder.mRenderMode, builder.mTransparencyMode);

        // Read before the cover is added, so index 0 is still the render surface.
        mFlutterView = (RenderSurface) getChildAt(0);

        if (builder.mCoverView != null) {
            mCoverView = builder.mCoverView;
        } else {
            mCoverDrawable = builder.mCoverDrawable;
            mCoverView = new ImageView(context);
            ((ImageView) mCoverView).setImageDrawable(mCoverDrawable);
        }

        this.addView(mCoverView);
        mCoverView.setVisibility(GONE);
    }


    /**
     * 设置hover事件是否交给FlutterView处理（用于无障碍）
     *
     * @param hoverEnabled 是否处理hover事件
     */
    public static void setIsHoverEventForAccessibilityEnabled(boolean hoverEnabled) {
        sIsHoverEventForAccessibilityEnabled = hoverEnabled;
    }

    /**
     * 标记当前flutter引擎准备好了
     * 会把构造时候添加的cover移除
     * 并创建一个新的ImageView作为cover
     */
    public void onPrepared() {
        // Repeated calls return here, so the cover is replaced at most once per view.
        if (currentState == State.PREPARED) {
            return;
        }

        currentState = State.PREPARED;
        this.removeView(mCoverView);
        // The new ImageView starts visible but empty; hideCover(true) hides it right after this
        // returns.
        mCoverView = new ImageView(getContext());
        this.addView(mCoverView);
    }

    /**
     * 渲染面为SurfaceView时，把它的背景设为透明
     */
    public void setTransparentBackground() {
        if (mFlutterView instanceof SurfaceView) {
            ((SurfaceView) (mFlutterView)).setBackgroundColor(Color.TRANSPARENT);
        }
    }


    /**
     * 显示flutter当前页面的截图
     */
    public void showScreenShotCover() {
        FlutterRenderer attachedRenderer = mFlutterView.getAttachedRenderer();
        // No screenshot is taken unless a renderer is attached and the view is attached to an
        // engine.
        if (attachedRenderer != null && isAttachedToFlutterEngine()) {
            Bitmap bitmap = attachedRenderer.getBitmap();
            // A custom cover view that is not an ImageView cannot show a screenshot, so it stays
            // as it was.
            if (bitmap != null && mCoverView instanceof ImageView) {
                ((ImageView)mCoverView).setImageBitmap(bitmap);
                mCoverView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * 显示当前的封面
     */
    @Deprecated
    public void showOriginalCover() {
        mCoverView.setVisibility(VISIBLE);
    }

    public void showCover() {
        Log.d(TAG, "showCover.currentState:" + currentState);
        // Once prepared, the builder's cover has been removed, so the only cover left to show is a
        // screenshot.
        if (currentState == State.PREPARED) {
            showScreenShotCover();
        } else {
            mCoverView.setVisibility(VISIBLE);
        }
    }

    public void hideCover(boolean removeCover) {
        Log.d(TAG, "hideCover.currentState:" + currentState);
        if (removeCover) {
            // Passing true ends the PREPARING phase, so later showCover calls take the screenshot
            // path.
            onPrepared();
        }
        mCoverView.setVisibility(GONE);
    }

    public View getCoverView() {
        return mCoverView;
    }

    @Override
    public boolean onHoverEvent(MotionEvent event) {
        // Delegates to FlutterView only when the static switch is on; otherwise the event is not
        // handled.
        return sIsHoverEventForAccessibilityEnabled ? super.onHoverEvent(event) : false;
    }

    @Override
    public void detachFromFlutterEngine() {
        super.detachFromFlutterEngine();
        if (mFlutterView instanceof SurfaceView) {
            ((SurfaceView) (mFlutterView)).setAlpha(1);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Only a SurfaceView render surface gets the new visibility; the view itself does not
        // change, and with any other surface the call has no effect.
        if (mFlutterView instanceof SurfaceView) {
            ((SurfaceView) (mFlutterView)).setVisibility(visibility);
        }
    }
}
