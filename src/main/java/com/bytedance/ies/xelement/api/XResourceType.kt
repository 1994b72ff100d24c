package com.bytedance.ies.xelement.api

/**
 * Resource uri type.
 */
enum class XResourceType {
    // resource with full disk path
    DISK,

    // resource in assets dir
    ASSET,
}
