package com.bytedance.sdk.xbridge.cn.auth.report

/**
 * Declares one callback, onReport, which receives an AuthReportInfo.
 */
interface AuthReportListener {

    fun onReport(info: AuthReportInfo)

}
