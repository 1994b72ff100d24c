/*
 * Holds two nullable Int popup close options, both defaulting to null when omitted.
 */
package com.bytedance.sdk.xbridge.cn.runtime.depend

data class PopupConfig(
    val disableMaskClickClose: Int? = null,
    val enablePullDownClose: Int? = null,
)
