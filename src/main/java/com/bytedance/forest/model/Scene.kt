package com.bytedance.forest.model

/**
 * Where a requested resource is used.
 */
enum class Scene {
    OTHER,
    WEB_MAIN_DOCUMENT,
    LYNX_CHILD_RESOURCE,
    LYNX_COMPONENT
}
