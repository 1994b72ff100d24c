package com.bytedance.ies.bullet.service.base

/**
 * How a container's view is cached.
 */
enum class CacheType {
    NONE,
    REUSE,
    PRE_RENDER
}
