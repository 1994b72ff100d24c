/*
 * The two kit kinds a kit can report: WEB or LYNX.
 */
package com.bytedance.lynx.hybrid.base

enum class HybridKitType {
    WEB, LYNX
}
