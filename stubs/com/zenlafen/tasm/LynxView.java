// Stand-in for the Lynx renderer's view; it renders nothing and runs no page script, so global events end here.
package com.zenlafen.tasm;

import android.content.Context;
import android.widget.FrameLayout;

import com.zenlafen.react.bridge.JavaOnlyArray;

public class LynxView extends FrameLayout {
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
}
