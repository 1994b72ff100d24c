/*
 * Defines the contract that LiveSettingLog forwards to when LiveLog debug mode is off; an
 * implementation is installed by assigning LiveSettingLog.hostService.
 */
package com.bytedance.android.live.core.setting

import android.app.Application
import org.json.JSONObject

/**
 * Host-provided logging, reporting and environment hooks.
 */
interface SettingHost {
    /**
     * LiveSettingLog still returns null if this value is not an Application.
     */
    fun getApplication(): Application?

    fun isDebugEnabled(): Boolean

    fun logError(tag: String, e: Throwable)

    fun logDebug(tag: String, msg: String)

    fun logInfo(tag: String, msg: String)

    fun logWarning(tag: String, msg: String)

    fun logDebugError(tag: String, msg: String?, e: Throwable)

    fun reportEvent(serviceName: String, metric: JSONObject?, category: JSONObject?, extra: JSONObject?)

    fun isTestEnv(): Boolean

    /**
     * Tag, throwable and message may all be null here, unlike logError, which requires both of its
     * arguments.
     */
    fun logErrorWithMessage(tag: String?, e: Throwable?, msg: String?)
}
