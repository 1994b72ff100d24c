/*
 * Declares a read-only contract of an authorization flag and a list of scope strings.
 */
package com.bytedance.sdk.xbridge.cn.auth

interface AuthConfig {
    val isAuthorized: Boolean

    val scopes: List<String>
}
