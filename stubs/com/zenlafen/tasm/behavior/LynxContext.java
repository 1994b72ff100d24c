// Stand-in for the Lynx renderer's context: the Android context a Lynx view renders in.
package com.zenlafen.tasm.behavior;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.DisplayMetrics;
import android.util.Log;
import com.zenlafen.tasm.EventEmitter;

public class LynxContext extends ContextWrapper {
  private final EventEmitter eventEmitter = new EventEmitter();

  public LynxContext(Context base) {
    super(base);
  }

  /** The channel that element events take to the page. */
  public EventEmitter o() {
    return eventEmitter;
  }

  /** Reports a resource an element failed to load. */
  public void a(String url, String type, String message) {
    Log.e("Lynx", type + " " + url + ": " + message);
  }

  public DisplayMetrics getScreenMetrics() {
    return getResources().getDisplayMetrics();
  }
}
