// Stand-in for the Lynx renderer's logger.
package com.zenlafen.tasm.base;

import android.util.Log;

public class LLog {
  public static void e(String tag, String msg) {
    Log.e(tag, String.valueOf(msg));
  }
}
