/*
 * Extends FlutterView with an ImageView cover stacked above the render surface, so a still image
 * can hide the surface while pages switch. The cover starts hidden; showScreenShotCover fills it
 * with a bitmap from the attached renderer, showOriginalCover uses the drawable taken from the
 * builder, and hideCover hides it and clears its image.
 */
package com.bytedance.flutter.vessel.route.v2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.widget.ImageView;

import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.engine.renderer.FlutterRenderer;
import io.flutter.embedding.engine.renderer.RenderSurface;

/**
 * 用于动态Flutter的FlutterView
 * 继承FlutterView，可以动态画面切换的时候，快速放上一个封面的图片。做到无缝切换的感觉.
 */
public class DynamicFlutterView extends FlutterView {

    /**
     * 封面ImageView
     */
    ImageView mCoverView;
    /**
     * First child that the FlutterView constructor added; the cast relies on the cover being added
     * only after it.
     */
    private RenderSurface mFlutterView;

    private Drawable mCoverDrawable;

    public DynamicFlutterView(Context context, DynamicFlutterViewBuilder builder) {
        super(context, builder.mRenderMode, builder.mTransparencyMode);

        // Read before addView, so index 0 is still the render surface rather than the cover.
        mFlutterView = (RenderSurface) getChildAt(0);

        mCoverDrawable = builder.mCoverDrawable;

        mCoverView = new ImageView(context);
        // Added after the surface, so the cover draws on top of it.
        this.addView(mCoverView);
        mCoverView.setVisibility(GONE);

    }

    /**
     * 渲染面为SurfaceView时，把它的背景设为透明
     */
    public void setTransparentBackground() {
        if (mFlutterView instanceof SurfaceView) {
            ((SurfaceView) (mFlutterView)).setBackgroundColor(Color.TRANSPARENT);
        }
    }


    public RenderSurface getFlutterView() {
        return mFlutterView;
    }

    /**
     * 显示flutter当前页面的截图
     */
    public void showScreenShotCover() {
        // With no attached renderer or no bitmap nothing changes, and the cover stays as it was.
        FlutterRenderer attachedRenderer = mFlutterView.getAttachedRenderer();
        if (attachedRenderer != null) {
            Bitmap bitmap = attachedRenderer.getBitmap();
            if (bitmap != null) {
                mCoverView.setImageBitmap(bitmap);
                mCoverView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * 显示builder中设置的封面
     */
    public void showOriginalCover() {
        // With a null drawable the cover keeps whatever image it already holds, such as an earlier
        // screenshot.
        if (mCoverDrawable != null) {
            mCoverView.setImageDrawable(mCoverDrawable);
        }
        mCoverView.setVisibility(VISIBLE);
    }

    public void hideCover() {
        mCoverView.setVisibility(GONE);
        // Clearing the image drops the cover's reference to the screenshot bitmap.
        mCoverView.setImageDrawable(null);
    }

    @Override
    public boolean onHoverEvent(MotionEvent event) {
        // Hover events are never handled by this view.
        return false;
    }

    @Override
    public void detachFromFlutterEngine() {
        super.detachFromFlutterEngine();
        if (mFlutterView instanceof SurfaceView) {
            ((SurfaceView) (mFlutterView)).setAlpha(1);
        }
    }
}
