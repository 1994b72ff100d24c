/*
 * Five levels, V through E, that HybridLogger maps to Log calls.
 */
package com.bytedance.lynx.hybrid.utils

enum class LogLevel {
    V, D, I, W, E
}
