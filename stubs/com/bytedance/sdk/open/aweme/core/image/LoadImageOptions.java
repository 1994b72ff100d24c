// Stand-in for the Douyin open SDK's image load request.
package com.bytedance.sdk.open.aweme.core.image;

import android.net.Uri;
import android.widget.ImageView;

public class LoadImageOptions {
    public final Uri uri;
    public ImageView target;
    public float bitmapAngle;
    public int targetHeight;
    public int targetWidth;

    public LoadImageOptions(Uri uri) {
        this.uri = uri;
    }

    public boolean centerInside;

    public LoadImageOptions centerInside() {
        centerInside = true;
        return this;
    }

    public LoadImageOptions into(ImageView view) {
        target = view;
        return this;
    }
}
