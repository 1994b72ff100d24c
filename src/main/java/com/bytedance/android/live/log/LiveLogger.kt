/*
 * Contract that LiveLog forwards to: it supplies a Context, debug and trace switches, tagged log
 * methods at several levels, and event reporting with metric, category and extra JSON objects.
 */
package com.bytedance.android.live.log

import android.content.Context
import org.json.JSONObject

interface LiveLogger {
    fun getContext(): Context
    fun isDebugMode(): Boolean
    fun isTraceMode(): Boolean
    fun logDebug(t: String, m: String?)
    fun logThrowable(t: String, ex: Throwable)
    fun logInfo(t: String, m: String?)
    fun logWarn(t: String, m: String)
    fun logThrowableWithMessage(t: String?, ex: Throwable?, m: String?)
    fun logWithThrowable(t: String, m: String?, ex: Throwable)
    fun reportEvent(service: String, statusMetric: JSONObject?, category: JSONObject?, extra: JSONObject?)
}
