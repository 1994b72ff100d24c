/*
 * Exposes a URL string, where that URL came from, and a safety flag.
 */
package com.bytedance.sdk.xbridge.cn.protocol.auth

interface AuthUrlInfo {
    fun getAuthUrlSourceType(): AuthUrlSourceType?
    fun getXSafeUrl(): String
    fun isSafe(): Boolean
}
