/*
 * Carries the options for one capture step: a network result handler, an image config, a bitmap
 * and an on/off flag. Values are collected through the nested builder and copied once into final
 * fields by the protected constructor. Any option never set stays null, and the flag stays false.
 */
package com.ss.android.bytedcert.facelive;

import android.content.Context;
import android.graphics.Bitmap;

import com.ss.android.bytedcert.callback.CertCallbacks;
import com.ss.android.bytedcert.callback.ImageConfig;

public class CaptureConfig extends com.ss.android.bytedcert.flow.FlowConfig<CaptureConfig.CaptureConfigBuilder> {

  private final CertCallbacks.NetResultHandler captureSetting;
  private final ImageConfig imageConfig;
  private final Bitmap bitmap;
  private final boolean enabled;

  /**
   * Only reachable through the builder's build(); super(builder) takes the options kept by the
   * shared base config before the four capture fields are copied.
   */
  protected CaptureConfig(CaptureConfigBuilder builder) {
    super(builder);
    captureSetting = builder.captureSetting;
    imageConfig = builder.imageConfig;
    bitmap = builder.bitmap;
    enabled = builder.enabled;
  }

  public CertCallbacks.NetResultHandler getCaptureSetting() {
    return captureSetting;
  }

  public ImageConfig getImageConfig() {
    return imageConfig;
  }

  public Bitmap getBitmap() {
    return bitmap;
  }

  public boolean isEnabled() {
    return enabled;
  }

  /**
   * Passes its own type to the base Builder so that each setter can return this builder for
   * chaining.
   */
  public static class CaptureConfigBuilder extends Builder<CaptureConfigBuilder> {

    private CertCallbacks.NetResultHandler captureSetting;
    private ImageConfig imageConfig;
    private Bitmap bitmap;
    private boolean enabled;

    public CaptureConfigBuilder(Context context) {
      super(context);
    }

    public CaptureConfigBuilder setCaptureSetting(CertCallbacks.NetResultHandler captureSetting) {
      this.captureSetting = captureSetting;
      return this;
    }

    public CaptureConfigBuilder setImageConfig(ImageConfig imageConfig) {
      this.imageConfig = imageConfig;
      return this;
    }

    public CaptureConfigBuilder setBitmap(Bitmap bitmap) {
      this.bitmap = bitmap;
      return this;
    }

    public CaptureConfigBuilder setEnabled(boolean enabled) {
      this.enabled = enabled;
      return this;
    }

    /**
     * Each call makes a new config, and later setter calls do not change configs already built.
     */
    @Override
    public CaptureConfig build() {
      return new CaptureConfig(this);
    }
  }
}
