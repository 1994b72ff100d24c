/*
 * Process-wide store for outerAppId and coldStart; setOuterAppInfo overwrites both, and @JvmField
 * exposes them as plain Java fields.
 */
package com.android.ttcjpaysdk.integrated.counter.outerpay

/**
 * 存储一些"缓存信息"
 */
object OuterPayConfig {
    @JvmField
    var outerAppId: String = ""
    @JvmField
    var coldStart: String = ""

    fun setOuterAppInfo(outerAppId: String, coldStart: String) {
        this.outerAppId = outerAppId
        this.coldStart = coldStart
    }
}
