/*
 * Where a response's data came from; MEMORY marks a cache hit.
 */
package com.bytedance.forest.model

enum class ResourceFrom {
    GECKO,
    BUILTIN,
    CDN,
    MEMORY
}
