/*
 * Holds two fixed integer identifiers, each in its own nested holder class.
 */
package com.bytedance.lynx.hybrid.ids.layout;

public final class LayoutIds {

  public static final class PrimaryLayoutIds {
    public static final int layoutId = 2131297240;
  }

  public static final class SecondaryLayoutIds {
    public static final int layoutId = 2131493168;
  }
}
