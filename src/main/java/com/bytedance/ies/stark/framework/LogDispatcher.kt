/*
 * Routes devtools log messages to registered listeners: logInfo calls logLevel at INFO, logLevel
 * calls dispatchLog with type "devtool", and dispatchLog hands each message to every listener in
 * registration order, but only while StarkFramework.isAvailable is true. A listener that overrides
 * nothing writes to logcat through onLog's default body.
 */
package com.bytedance.ies.stark.framework

import android.util.Log
import java.util.concurrent.CopyOnWriteArrayList

object LogDispatcher {
    interface LogListener {
        fun onLog(
            type: String,
            level: Int,
            tag: String,
            message: Any?,
            extra: Any?,
        ) {
            // A listener that overrides nothing prints the devtools log to logcat.
            Log.println(level, tag, "[$type] $message" + (extra?.let { " $it" } ?: ""))
        }
    }

    /**
     * Copy-on-write list, so the loop in dispatchLog walks a snapshot and is not disturbed by
     * concurrent addLogListener calls.
     */
    private val listeners = CopyOnWriteArrayList<LogListener>()

    /**
     * Registers a listener for the devtools log (the app registers its DevToolsListener).
     */
    @JvmStatic
    fun addLogListener(listener: LogListener) {
        listeners.add(listener)
    }

    @JvmStatic
    fun logInfo(
        tag: String,
        message: Any?,
        extra: Any? = null,
    ) {
        logLevel(Log.INFO, tag, message, extra)
    }

    @JvmStatic
    fun logLevel(
        level: Int,
        tag: String,
        message: Any?,
        extra: Any?,
    ) {
        dispatchLog("devtool", level, tag, message, extra)
    }

    @JvmStatic
    fun dispatchLog(
        type: String,
       level: Int,
        tag: String,
        message: Any?,
        extra: Any? = null
    ){
        // While no service is found, messages are dropped, not queued.
        if(StarkFramework.isAvailable){
            listeners.forEach {
                it.onLog(type, level, tag, message, extra)
            }
        }
    }
}
