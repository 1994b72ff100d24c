/*
 * Writes Bullet's messages to the Android log at a chosen level, tagged with a logger name that
 * defaults to "Bullet". Every helper here passes its arguments on to printLog, which picks the
 * matching android.util.Log call.
 */
package com.bytedance.ies.bullet.service.base

import android.util.Log
import com.bytedance.ies.bullet.service.base.api.LogLevel

/**
 * Bullet's log: writes to the Android log under the logger's name.
 */
class BulletLogger {
    companion object {
        fun printLog(msg: String, level: LogLevel = LogLevel.I, loggerName: String = "Bullet") {
            when (level) {
                LogLevel.V -> Log.v(loggerName, msg)
                LogLevel.D -> Log.d(loggerName, msg)
                LogLevel.I -> Log.i(loggerName, msg)
                LogLevel.W -> Log.w(loggerName, msg)
                LogLevel.E -> Log.e(loggerName, msg)
            }
        }

        fun log(msg: String, level: LogLevel = LogLevel.I, loggerName: String = "Bullet") = printLog(msg, level, loggerName)

        /**
         * The tag comes first here, unlike the other log, so log("Web", "ready") writes "ready" at
         * info level under the tag "Web".
         */
        fun log(tag: String, msg: String) = printLog(msg, LogLevel.I, tag)

        fun logInfo(tag: String, msg: String) = printLog(msg, LogLevel.I, tag)

        fun logError(tag: String, msg: String) = printLog(msg, LogLevel.E, tag)
    }
}
