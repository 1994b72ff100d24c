// Stand-in for the Lynx renderer's image request setup; the stand-in adds nothing to the request.
package com.zenlafen.tasm.ui.image.b;

import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class c_2 {
  public static ImageRequestBuilder a(ImageRequestBuilder builder) {
    return builder;
  }
}
