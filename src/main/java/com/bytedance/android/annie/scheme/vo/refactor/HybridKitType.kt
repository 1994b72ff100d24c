package com.bytedance.android.annie.scheme.vo.refactor

/**
 * annie scheme 用于区分lynx和web
 */
enum class HybridKitType {
    /**
     * bindContext assigns only WEB or LYNX.
     */
    UNKNOWN, WEB, LYNX;
}
