package com.bytedance.sdk.xbridge.cn.report.log

import com.ss.android.agilelogger.ALog

/**
 * A page's log line into the app log (ALog): "[file:function:line] message" under the page's tag.
 */
object BridgeReporter {

    /**
     * @throws IllegalArgumentException when [level] is none of verbose, debug, info, warn, error
     */
    fun report(message: String?, tag: String?, level: String?, file: String, function: String, line: Int) {
        val text = if (file.isEmpty() && function.isEmpty()) message.orEmpty() else "[$file:$function:$line] $message"
        val logTag = tag.orEmpty()
        when (level) {
            "verbose" -> ALog.v(logTag, text)
            "debug" -> ALog.d(logTag, text)
            "info" -> ALog.i(logTag, text)
            "warn" -> ALog.w(logTag, text, null)
            "error" -> ALog.e(logTag, text)
            else -> throw IllegalArgumentException("illegal log level: $level")
        }
    }
}
