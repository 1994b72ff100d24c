/*
 * Groups two fixed integer identifiers, titleId and subtitleId, under one nested holder class.
 */
package com.bytedance.lynx.hybrid.ids.strings;

public final class StringIds {

  public static final class TitleStringIds {
    public static final int subtitleId = 2131296851;

    public static final int titleId = 2131296852;
  }
}
