/*
 * Two-level priority value, HIGH or LOW, with no behaviour of its own.
 */
package com.bytedance.sdk.xbridge.cn.protocol.auth

enum class AuthPriority {

    HIGH,

    LOW
}
