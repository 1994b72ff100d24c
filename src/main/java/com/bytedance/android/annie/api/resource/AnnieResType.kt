package com.bytedance.android.annie.api.resource

/**
 * Kind of a resource a card loads, as its load and intercept callbacks report it.
 */
enum class AnnieResType {
    WEB_MAIN_RESOURCE,
    WEB_CHILD_RESOURCE,
    PRELOAD_CONFIG,
    UNKNOWN
}
