/*
 * Collects the render mode, transparency mode, cover drawable and an optional cover view for
 * DynamicFlutterViewV2, with chainable setters. build hands the builder itself to the view's
 * constructor, which reads these package-private fields directly.
 */
package com.bytedance.flutter.vessel.route.v2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import io.flutter.embedding.android.RenderMode;
import io.flutter.embedding.android.TransparencyMode;

/**
 * 使用建造者模式生成DynamicFlutterViewV2
 */
public class DynamicFlutterViewBuilderV2 {
  private Context mContext;
  RenderMode mRenderMode = RenderMode.surface;
  /**
   * Defaults: surface rendering, opaque, and a white cover drawable.
   */
  TransparencyMode mTransparencyMode = TransparencyMode.opaque;
  Drawable mCoverDrawable = new ColorDrawable(Color.WHITE);
  /**
   * When non-null, the view uses this as its cover and ignores mCoverDrawable.
   */
  View mCoverView;

  public DynamicFlutterViewBuilderV2(Context mContext) {
    this.mContext = mContext;
  }

  public DynamicFlutterViewBuilderV2 setRenderMode(RenderMode renderMode) {
    this.mRenderMode = renderMode;
    return this;
  }

  public DynamicFlutterViewBuilderV2 setTransparencyMode(TransparencyMode transparencyMode) {
    this.mTransparencyMode = transparencyMode;
    return this;
  }

  public DynamicFlutterViewBuilderV2 setCoverDrawable(Drawable coverDrawable) {
    this.mCoverDrawable = coverDrawable;
    return this;
  }

  public DynamicFlutterViewBuilderV2 setCoverView(View coverView) {
    this.mCoverView = coverView;
    return this;
  }

  public DynamicFlutterViewV2 build() {
    return new DynamicFlutterViewV2(mContext, this);
  }
}
