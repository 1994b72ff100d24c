// Stand-in for the Lynx renderer's view; it renders nothing and runs no page script, so global events end here.
package com.zenlafen.tasm;

import android.content.Context;
import android.widget.FrameLayout;

import com.zenlafen.react.bridge.JavaOnlyArray;

public class LynxView extends FrameLayout {
  public LynxView(Context context) {
    super(context);
  }

  public void sendGlobalEvent(String name, JavaOnlyArray params) {
  }
}
