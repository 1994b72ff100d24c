package com.bytedance.sdk.xbridge.cn.runtime.model

/**
 * An ad log event as x.reportADLog hands it to the host.
 */
data class ReportADLogModel(
    val label: String,
    val tag: String,
    val refer: String?,
    val groupID: String?,
    val creativeID: String?,
    val logExtra: String?,
    val extraParams: Map<String, Any>?
)
