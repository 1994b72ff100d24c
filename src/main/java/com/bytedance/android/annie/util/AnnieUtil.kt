package com.bytedance.android.annie.util

import com.bytedance.sdk.xbridge.cn.report.log.BridgeReporter

/**
 * Helpers of the Annie bridge methods.
 */
object AnnieUtil {
    /**
     * A page's log line into the app log (ALog), as x.reportALog writes it; the business key only
     * says whose page it came from.
     *
     * @throws IllegalArgumentException when [level] is none of verbose, debug, info, warn, error
     */
    fun reportALog(message: String, tag: String?, level: String, file: String, function: String, line: Int, bizKey: String?) {
        BridgeReporter.report(message, tag, level, file, function, line)
    }
}
