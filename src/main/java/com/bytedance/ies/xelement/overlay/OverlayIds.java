/*
 * Holds one int constant, layoutId, set once in a static initializer.
 */
package com.bytedance.ies.xelement.overlay;

public final class OverlayIds {
  public static final class Ids {
      public static final int layoutId;
      static {
        layoutId = 2131886419;
      }
  }
}
