/*
 * Logging contract with a time value and tagged methods for the verbose, debug, info, warning and
 * error levels. Only verbose and debug have variants that also take a Throwable.
 */
package com.bytedance.ies.bullet.service.base

interface Logger2 {

    val time: Long

    fun logVerbose(tag: String, msg: String)

    fun logVerboseWithError(tag: String, msg: String, throwable: Throwable)

    fun logDebug(tag: String, msg: String)

    fun logDebugWithError(tag: String, msg: String, throwable: Throwable)

    fun logInfo(tag: String, msg: String)

    fun logWarning(tag: String, msg: String)

    fun logError(tag: String, msg: String)
}
