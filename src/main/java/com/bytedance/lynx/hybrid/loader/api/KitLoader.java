/*
 * Declares one operation that builds a HybridKitView from a Context and a string.
 */
package com.bytedance.lynx.hybrid.loader.api;

import android.content.Context;

import com.bytedance.lynx.hybrid.base.HybridKitView;

public interface KitLoader {
  HybridKitView load(Context context, String str);
}
