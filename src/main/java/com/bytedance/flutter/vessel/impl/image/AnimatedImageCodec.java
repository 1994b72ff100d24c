package com.bytedance.flutter.vessel.impl.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.animated.base.AnimatedImage;
import com.facebook.imagepipeline.animated.impl.AnimatedDrawableBackendImpl;
import com.facebook.imagepipeline.animated.impl.AnimatedImageCompositor;
import com.facebook.imagepipeline.animated.util.AnimatedDrawableUtil;
import com.facebook.imagepipeline.image.CloseableAnimatedImage;

/** Renders the frames of a decoded animated image, one Bitmap a frame, at the requested size. */
public class AnimatedImageCodec {
  private final CloseableAnimatedImage mHolder;
  private final int mWidth;
  private final int mHeight;
  private AnimatedImageCompositor mCompositor;
  private int mFrameWidth;
  private int mFrameHeight;

  public AnimatedImageCodec(CloseableAnimatedImage holder, int width, int height) {
    mHolder = holder;
    mWidth = width;
    mHeight = height;
  }

  /** Builds the frame compositor; false when the image is gone. */
  public boolean intCodec(Context context) {
    if (mHolder == null || mHolder.isClosed() || mHolder.getImage() == null) {
      return false;
    }
    AnimatedImage image = mHolder.getImage();
    Rect bounds = new Rect(0, 0, mWidth > 0 ? mWidth : image.getWidth(),
        mHeight > 0 ? mHeight : image.getHeight());
    AnimatedDrawableBackendImpl backend = new AnimatedDrawableBackendImpl(new AnimatedDrawableUtil(),
        mHolder.getImageResult(), bounds, false);
    // An image that scales is drawn at the backend's rendered bounds (the requested size, at most
    // the image's own); one that does not is drawn at its own size.
    mFrameWidth = image.doesRenderSupportScaling() ? backend.getRenderedWidth() : image.getWidth();
    mFrameHeight = image.doesRenderSupportScaling() ? backend.getRenderedHeight() : image.getHeight();
    mCompositor = new AnimatedImageCompositor(backend, new AnimatedImageCompositor.Callback() {
      @Override
      public void onIntermediateResult(int frameNumber, Bitmap bitmap) {
      }

      @Override
      public CloseableReference<Bitmap> getCachedBitmap(int frameNumber) {
        return null;
      }
    });
    return true;
  }

  public synchronized Bitmap getFrame(int index) {
    Bitmap bitmap = Bitmap.createBitmap(mFrameWidth, mFrameHeight, Bitmap.Config.ARGB_8888);
    mCompositor.renderFrame(index, bitmap);
    return bitmap;
  }
}
