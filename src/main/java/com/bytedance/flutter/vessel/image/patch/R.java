package com.bytedance.flutter.vessel.image.patch;

public final class R {
  private R(){}

  public static final class string {
    private string(){}

    public static final int hours_ago = 2131821056;
    public static final int just_now = 2131821066;
    public static final int minutes_ago = 2131821140;
  }

}
