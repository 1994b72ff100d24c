/*
 * Process-wide logging facade that forwards every log and event call to a LiveLogger delegate.
 * While no delegate is set, each call does nothing and the context, debug and trace properties
 * read as null or false.
 */
package com.bytedance.android.live.log

import android.content.Context
import com.bytedance.android.live.core.setting.v2.helper.SettingHelper
import org.json.JSONObject

object LiveLog {
    private var delegate: LiveLogger? = null
    private var debugMode = false
    val context: Context?
        get() = delegate?.getContext()
    /**
     * Reads the local debugMode flag, whereas isDebugModeEnabled asks the delegate, so the two can
     * differ.
     */
    val isDebugMode: Boolean
        get() = debugMode
    /**
     * Comparing with true turns the null from a missing delegate into false.
     */
    val isDebugModeEnabled: Boolean
        get() = delegate?.isDebugMode() == true
    val isTraceModeEnabled: Boolean
        get() = delegate?.isTraceMode() == true
    var settings = SettingHelper.SettingFlags()
        private set

    fun reportEvent(
        serviceName: String,
        metricJSON: JSONObject?,
        categoryJSON: JSONObject?,
        logJSON: JSONObject?
    ) {
        delegate?.reportEvent(
            serviceName,
            metricJSON,
            categoryJSON,
            logJSON
        )
    }

    fun logInfo(tag: String, message: String?) {
        delegate?.logInfo(tag, message)
    }

    fun logDebug(tag: String, message: String?) {
        delegate?.logDebug(tag, message)
    }

    fun logThrowable(tag: String, throwable: Throwable) {
        delegate?.logThrowable(tag, throwable)
    }

    fun logWithThrowable(tag: String, message: String?, throwable: Throwable) {
        delegate?.logWithThrowable(tag, message, throwable)
    }

    fun logWarn(tag: String, message: String) {
        delegate?.logWarn(tag, message)
    }

    fun logThrowableWithMessage(tag: String?, throwable: Throwable?, message: String?) {
        delegate?.logThrowableWithMessage(tag, throwable, message)
    }
}
