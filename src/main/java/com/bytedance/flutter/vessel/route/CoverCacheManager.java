/*
 * Keeps page screenshots by token in an access-ordered LinkedHashMap that drops its least recently
 * used bitmap once it holds more than sCacheLimit entries. One lazily created instance serves
 * every caller, and its methods lock on it.
 */
package com.bytedance.flutter.vessel.route;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import java.util.LinkedHashMap;
import java.util.Map;

/** Keeps the latest screenshots of paused Flutter pages, up to sCacheLimit of them. */
public class CoverCacheManager {
    public static int sCacheLimit = 3;
    private static CoverCacheManager sInstance;

    private final LinkedHashMap<String, Bitmap> mCache = new LinkedHashMap<String, Bitmap>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
            // Checked after each put. With the limit at 3, putting a fourth token removes the
            // token that was least recently put or read.
            return size() > sCacheLimit;
        }
    };

    public static synchronized CoverCacheManager instance(Context context) {
        if (sInstance == null) {
            sInstance = new CoverCacheManager();
        }
        return sInstance;
    }

    public synchronized void saveToCache(String token, ImageView coverView, Bitmap bitmap) {
        mCache.put(token, bitmap);
    }

    public synchronized void removeCache(String token) {
        mCache.remove(token);
    }
}
