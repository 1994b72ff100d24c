// Stand-in for the identity-verification SDK's captured-image cache (the SDK is not in this build).
package com.ss.android.bytedcert.cache;

import com.ss.android.bytedcert.model.CapturedImage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ImageCache {
    /** Images of this verification by type: "front", "back", "hold". */
    public static final Map<String, CapturedImage> images = new ConcurrentHashMap<>();

    private ImageCache() {
    }
}
