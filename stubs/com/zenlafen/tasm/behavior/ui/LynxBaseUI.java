// Stand-in for the Lynx renderer's base of every element UI: overflow and the common UI methods.
package com.zenlafen.tasm.behavior.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import com.zenlafen.tasm.behavior.LynxContext;
import java.util.Map;
import com.zenlafen.react.bridge.Callback;
import com.zenlafen.react.bridge.ReadableMap;

/**
 * In this stub, getSign is the identity hash. getBoundRectForOverflow gives the view's bounds only
 * when overflow is 0 and a view exists. Each method that takes a callback answers with just 0.
 */
public abstract class LynxBaseUI {
  protected Context mContext;
  private int overflow;

  public LynxBaseUI(Context context) {
    mContext = context;
  }

  public abstract View getView();

  public LynxContext getLynxContext() {
    return mContext instanceof LynxContext ? (LynxContext) mContext : null;
  }

  /** The element's id on the page. */
  public int getSign() {
    return System.identityHashCode(this);
  }

  public void onPropsUpdated() {
  }

  public void setEvents(Map<String, Object> events) {
  }

  public void onDetach() {
  }

  public void setOverflow(int overflow) {
    this.overflow = overflow;
  }

  public int getOverflow() {
    return overflow;
  }

  public Rect getBoundRectForOverflow() {
    View view = getView();
    return overflow != 0 || view == null ? null : new Rect(0, 0, view.getWidth(), view.getHeight());
  }

  public void innerText(ReadableMap params, Callback callback) {
    callback.invoke(0);
  }

  public void boundingClientRect(ReadableMap params, Callback callback) {
    callback.invoke(0);
  }

  public void scrollIntoView(ReadableMap params) {
  }

  public void fetchAccessibilityTargets(ReadableMap params, Callback callback) {
    callback.invoke(0);
  }

  public void requestAccessibilityFocus(ReadableMap params, Callback callback) {
    callback.invoke(0);
  }

  public void takeScreenshot(ReadableMap params, Callback callback) {
    callback.invoke(0);
  }

  public void requestUIInfo(ReadableMap params, Callback callback) {
    callback.invoke(0);
  }
}
