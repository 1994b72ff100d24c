/*
 * Holds two fixed integer resource identifiers, one in an id holder and one in a layout holder.
 */
package com.bytedance.android.annie.business;

public final class BusinessResourceIds {
  public static final class IdResources {
    public static final int resourceId = 2131296821;
  }

  public static final class LayoutResources {
    public static final int resourceId = 2131492932;
  }
}
