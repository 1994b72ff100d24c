/*
 * Holds a single int constant, layoutId, assigned in a static initializer.
 */
package com.bytedance.ies.xelement.overlay.ng;

public final class OverlayNgIds {
  public static final class Ids {
      public static final int layoutId;
      static {
        layoutId = 2131886420;
      }
  }
}
