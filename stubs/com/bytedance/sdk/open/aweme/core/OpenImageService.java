// Stand-in for the Douyin open SDK's image service that the host app may hand in.
package com.bytedance.sdk.open.aweme.core;

import android.content.Context;
import com.bytedance.sdk.open.aweme.core.image.LoadImageOptions;

public interface OpenImageService {
    void loadImage(Context context, LoadImageOptions options);
}
