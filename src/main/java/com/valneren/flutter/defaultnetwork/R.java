package com.valneren.flutter.defaultnetwork;

public final class R {
    private R() {
    }

    public static final class layout {
        private layout() {
        }

      public static final int network_ttnet_inner_debug_activity  = 0x7f0c0113;
    }

    public static final class id {
        private id() {
        }


      public static final int log_switcher    = 0x7f0902cd;

      public static final int x86_support        = 0x7f0904e3;
    }

  public static final class string {
    private string() {
    }

    public static final int app_name  = 0x7f110049;

    public static final int hours_ago  = 0x7f110200;

    public static final int just_now  = 0x7f11020a;

      public static final int minutes_ago  = 0x7f110254;
  }
}
