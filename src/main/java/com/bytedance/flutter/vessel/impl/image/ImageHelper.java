package com.bytedance.flutter.vessel.impl.image;

import android.text.TextUtils;

/** Finds drawables of the plugin module by name, through its R class. */
public class ImageHelper {

  /** The id of drawable {@code drawableName} in {@code packageName}'s R, or 0 when it has none. */
  public static int getDrawableId(String packageName, String drawableName) {
    if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(drawableName)) {
      return 0;
    }
    try {
      return Class.forName(packageName + ".R$drawable").getField(drawableName).getInt(null);
    } catch (Exception e) {
      return 0;
    }
  }
}
