// Stand-in for the Lynx renderer's element UI that may hold children.
package com.zenlafen.tasm.behavior.ui.view;

import android.content.Context;
import android.view.View;
import com.zenlafen.tasm.behavior.ui.LynxUI;

public abstract class UISimpleView<T extends View> extends LynxUI<T> {
  public UISimpleView(Context context) {
    super(context);
  }
}
