package com.bytedance.forest.preload

/**
 * Preparing: asked for, not fetched yet. Producing: fetched and held in the memory cache.
 */
enum class PreloadState {
    Preparing,
    Producing
}
