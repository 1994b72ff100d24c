// Stand-in for the Lynx renderer's element UI that owns one Android view, made by createView.
package com.zenlafen.tasm.behavior.ui;

import android.content.Context;
import android.view.View;

public abstract class LynxUI<T extends View> extends LynxBaseUI {
  protected T mView;

  public LynxUI(Context context) {
    super(context);
    if (context != null) {
      mView = createView(context);
    }
  }

  protected abstract T createView(Context context);

  @Override
  public T getView() {
    return mView;
  }
}
