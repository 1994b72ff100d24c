package com.bytedance.ies.xbridge

/**
 * The kind of page a legacy bridge call comes from.
 */
enum class XBridgePlatformType {
    WEB,
    LYNX,
    ALL
}
