/*
 * Routes live-setting logging, event reporting and environment queries to one of two backends.
 * Each method checks LiveLog.isDebugModeEnabled() on every call: when it is true, the call goes to
 * LiveLog or LiveContextHolder, and otherwise it goes to the optional hostService. With no host
 * set and debug mode off, the logging calls do nothing and the boolean queries return false.
 * hostService is a shared mutable field, so it has to be assigned before any call that needs the
 * host path.
 */
package com.bytedance.android.live.core.setting

import android.app.Application
import com.bytedance.android.live.log.LiveContextHolder
import com.bytedance.android.live.log.LiveLog
import org.json.JSONObject

object LiveSettingLog {
    // Fallback used when the live log module is not enabled.
    @JvmField
    var hostService: SettingHost? = null

    @JvmStatic
    fun isDebugEnabled(): Boolean {
        // The field is read once into a local, so the null-safe call below uses the same reference
        // even if another thread reassigns it.
        val settingHost = this.hostService
        // In debug mode this reports LiveLog's trace-mode flag, not a debug flag.
        return if (LiveLog.isDebugModeEnabled()) {
            LiveLog.isTraceModeEnabled()
        } else {
            // When there is no host, this returns false.
            settingHost?.isDebugEnabled() ?: false
        }
    }

    @JvmStatic
    fun logError(tag: String, e: Throwable) {
        val settingHost = this.hostService
        if (LiveLog.isDebugModeEnabled()) {
            LiveLog.logThrowable(tag, e)
        } else {
            settingHost?.logError(tag, e)
        }
    }

    @JvmStatic
    fun logDebug(tag: String, msg: String) {
        val settingHost = this.hostService
        if (LiveLog.isDebugModeEnabled()) {
            LiveLog.logDebug(tag, msg)
        } else {
            settingHost?.logDebug(tag, msg)
        }
    }

    @JvmStatic
    fun logDebugError(tag: String, msg: String?, throwable: Throwable) {
        val settingHost = this.hostService
        if (LiveLog.isDebugModeEnabled()) {
            LiveLog.logWithThrowable(tag, msg, throwable)
        } else {
            settingHost?.logDebugError(tag, msg, throwable)
        }
    }

    @JvmStatic
    fun logInfo(tag: String, msg: String) {
        val settingHost = this.hostService
        if (LiveLog.isDebugModeEnabled()) {
            LiveLog.logInfo(tag, msg)
        } else {
            settingHost?.logInfo(tag, msg)
        }
    }

    @JvmStatic
    fun isTestEnv(): Boolean {
        val settingHost = this.hostService
        // In debug mode this asks LiveLog.isDebugMode(), which is a separate check from
        // isDebugModeEnabled().
        return if (LiveLog.isDebugModeEnabled()) {
            LiveLog.isDebugMode()
        } else {
            settingHost?.isTestEnv() ?: false
        }
    }

    @JvmStatic
    fun getApplication(): Application? {
        val settingHost = this.hostService
        var context = if (LiveLog.isDebugModeEnabled()) {
            LiveContextHolder.getContext()
        } else {
            settingHost?.getApplication()
        }
        // Any context that is not an Application yields null, and so does a missing one; an
        // Activity context is dropped as well.
        return if (context !is Application) {
            null
        } else context
    }

    /**
     * Metric, category and extra are passed unchanged, nulls included, to whichever backend is
     * chosen.
     */
    @JvmStatic
    fun reportEvent(serviceName: String, metric: JSONObject?, category: JSONObject?, extra: JSONObject?) {
        val settingHost = this.hostService
        if (LiveLog.isDebugModeEnabled()) {
            LiveLog.reportEvent(serviceName, metric, category, extra)
        } else {
            settingHost?.reportEvent(serviceName, metric, category, extra)
        }
    }

    @JvmStatic
    fun logWarning(tag: String, msg: String) {
        val settingHost = this.hostService
        if (LiveLog.isDebugModeEnabled()) {
            LiveLog.logWarn(tag, msg)
        } else {
            settingHost?.logWarning(tag, msg)
        }
    }

    @JvmStatic
    fun logErrorWithMessage(tag: String?, e: Throwable?, msg: String?) {
        val settingHost = this.hostService
        if (LiveLog.isDebugModeEnabled()) {
            LiveLog.logThrowableWithMessage(tag, e, msg)
        } else {
            settingHost?.logErrorWithMessage(tag, e, msg)
        }
    }
}
