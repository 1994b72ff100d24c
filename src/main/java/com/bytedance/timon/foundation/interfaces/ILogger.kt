/*
 * Declares a leveled logger. It has five methods of one shape (tag, message, optional Throwable),
 * a readiness check, a debug switch, and an upload over a start and end time that answers through
 * a ReportCallback.
 */
package com.bytedance.timon.foundation.interfaces

interface ILogger {

    fun setDebugMode(isDebug: Boolean)

    fun isLoggerReady(): Boolean

    fun d(tag: String, msg: String, throwable: Throwable?)

    fun v(tag: String, msg: String, throwable: Throwable?)

    fun i(tag: String, msg: String, throwable: Throwable?)

    fun w(tag: String, msg: String, throwable: Throwable?)

    fun e(tag: String, msg: String, throwable: Throwable?)

    fun upload(startTime: Long, endTime: Long, sourceTag: String, callback: ReportCallback)
}
