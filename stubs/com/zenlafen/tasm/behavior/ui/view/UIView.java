// Stand-in for the Lynx renderer's view element: a container made of an AndroidView.
package com.zenlafen.tasm.behavior.ui.view;

import android.content.Context;

public class UIView extends UISimpleView<AndroidView> {
  public UIView(Context context) {
    super(context);
  }

  @Override
  protected AndroidView createView(Context context) {
    return new AndroidView(context);
  }
}
