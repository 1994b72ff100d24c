/*
 * Pairs a cache key with its preload state, Preparing by default.
 */
package com.bytedance.forest.preload

class PreloadRecord(val key: CacheKey, val state: PreloadState = PreloadState.Preparing) {

    constructor(url: String) : this(CacheKey(url))
}
