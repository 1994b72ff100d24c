/*
 * Keys preload entries by url alone, so equal urls give equal keys.
 */
package com.bytedance.forest.preload

data class CacheKey(val url: String)
