// Stand-in for the Lynx renderer's plain container view.
package com.zenlafen.tasm.behavior.ui.view;

import android.content.Context;
import android.widget.FrameLayout;

public class AndroidView extends FrameLayout {
  public AndroidView(Context context) {
    super(context);
  }
}
