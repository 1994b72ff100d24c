/*
 * Collects the render mode, transparency mode and cover drawable for a DynamicFlutterView, with
 * setters that return the builder so calls can be chained. build passes the builder itself to the
 * view's constructor, which reads these package-private fields directly.
 */
package com.bytedance.flutter.vessel.route.v2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import io.flutter.embedding.android.RenderMode;
import io.flutter.embedding.android.TransparencyMode;

/**
 * 使用建造者模式生成DynamicFlutterView
 */
public class DynamicFlutterViewBuilder {
    private Context mContext;
    /**
     * Defaults, used when no setter is called: surface rendering, opaque, and a plain white cover.
     */
    RenderMode mRenderMode = RenderMode.surface;
    TransparencyMode mTransparencyMode = TransparencyMode.opaque;
    /**
     * If set to null, showOriginalCover makes the cover visible without replacing its image.
     */
    Drawable mCoverDrawable = new ColorDrawable(Color.WHITE);

    public DynamicFlutterViewBuilder(Context mContext) {
        this.mContext = mContext;
    }

    public DynamicFlutterViewBuilder setRenderMode(RenderMode mRenderMode) {
        this.mRenderMode = mRenderMode;
        return this;
    }

    public DynamicFlutterViewBuilder setTransparencyMode(TransparencyMode mTransparencyMode) {
        this.mTransparencyMode = mTransparencyMode;
        return this;
    }

    public DynamicFlutterViewBuilder setCoverDrawable(Drawable coverDrawable) {
        this.mCoverDrawable = coverDrawable;
        return this;
    }

    public DynamicFlutterView build() {
        return new DynamicFlutterView(mContext, this);
    }
}
