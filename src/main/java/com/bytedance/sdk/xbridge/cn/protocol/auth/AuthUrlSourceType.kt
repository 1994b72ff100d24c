/*
 * Labels where an authorization URL came from, each label carrying a fixed integer code; Unset,
 * code zero, is the default.
 */
package com.bytedance.sdk.xbridge.cn.protocol.auth

enum class AuthUrlSourceType(val code: Int) {

    DisableSafeAuthInXBridge2(-2),

    DisableSafeAuthInXBridge3(-1),

    /**
     * 默认，未赋值来源
     */
    Unset(0),

    PageStartedUrl(2),

    PageCommitVisibleUrl(3),

    WebViewUrl(4),

    AbnormalUrl(101)
}
