// Stand-in for the Lynx renderer's view; it renders nothing and runs no page script, so global events end here.
package com.zenlafen.tasm;

import android.content.Context;
import android.widget.FrameLayout;
import java.util.HashMap;
import java.util.Map;

import com.zenlafen.react.bridge.JavaOnlyArray;

public class LynxView extends FrameLayout {
  private final Map<String, Object> modules = new HashMap<>();

  public LynxView(Context context) {
    super(context);
  }

  /** Renders the template at url with its initial data (JSON); the stand-in renders nothing. */
  public void renderTemplateUrl(String url, String initialData) {
  }

  public void sendGlobalEvent(String name, JavaOnlyArray params) {
  }

  /** The size the page is laid out for; the stand-in lays out nothing. */
  public void updateScreenMetrics(int width, int height) {
  }

  /** A native module that this view's page reaches by name, registered with the view (its param object). */
  public void registerModule(String name, Object module) {
    modules.put(name, module);
  }

  /** The module that the page's script calls by name; the stand-in runs no script, so a test calls it as a page would. */
  public Object getModule(String name) {
    return modules.get(name);
  }

  /** Releases the page: its modules are let go. */
  public void destroy() {
    modules.clear();
  }
}
