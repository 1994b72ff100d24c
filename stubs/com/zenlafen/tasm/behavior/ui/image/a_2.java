// Stand-in for the Lynx renderer's url redirection of resources; the stand-in redirects nothing.
package com.zenlafen.tasm.behavior.ui.image;

import android.content.Context;

public class a_2 {
  public static String a(Context context, String url) {
    return url;
  }
}
