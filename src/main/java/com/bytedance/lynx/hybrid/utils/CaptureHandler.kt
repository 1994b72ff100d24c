package com.bytedance.lynx.hybrid.utils

/**
 * The kits' log entry point.
 */
object CaptureHandler {
    @JvmStatic
    @JvmOverloads
    fun printLog(msg: String, level: LogLevel = LogLevel.I, tag: String = "HybridKit") {
        HybridLogger.log(msg, level, tag)
    }
}
