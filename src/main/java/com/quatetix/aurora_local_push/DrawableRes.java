/*
 * Holds the launcher mipmap id, which serves as the fallback small icon for local notifications.
 */
package com.quatetix.aurora_local_push;

public final class DrawableRes {

  public static final class IconRes {

    public static final int launcherIcon = R.mipmap.ic_launcher;
  }
}
