// Stand-in for the Lynx renderer's context: the Android context a Lynx view renders in.
package com.zenlafen.tasm.behavior;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.DisplayMetrics;

public class LynxContext extends ContextWrapper {
  public LynxContext(Context base) {
    super(base);
  }

  public DisplayMetrics getScreenMetrics() {
    return getResources().getDisplayMetrics();
  }
}
