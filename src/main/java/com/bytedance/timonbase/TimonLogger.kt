/*
 * Forwards each log call to the foundation logger and adds "Timon-" to the front of every tag.
 * Debug messages are dropped unless TimonConfig.isDebugMode is set.
 */
package com.bytedance.timonbase

import com.bytedance.timon.foundation.TimonFoundation

object TimonLogger {

    private const val PREFIX = "Timon-"

    fun debug(tag: String, message: String) {
        // Checked on each call, so a change to debug mode takes effect at once.
        if (TimonConfig.isDebugMode) {
            TimonFoundation.logger.d("$PREFIX$tag", message, null)
        }
    }

    fun info(tag: String, message: String) {
        TimonFoundation.logger.i("$PREFIX$tag", message, null)
    }

    fun warn(tag: String, message: String) {
        TimonFoundation.logger.w("$PREFIX$tag", message, null)
    }

    fun error(tag: String, message: String) {
        TimonFoundation.logger.e("$PREFIX$tag", message, null)
    }

    fun errorWithThrowable(tag: String, message: String?, throwable: Throwable?) {
        // A null message is logged as an empty string, and the throwable is passed on as given.
        TimonFoundation.logger.e("$PREFIX$tag", message ?: "", throwable)
    }

    /**
     * Only passes the flag to the foundation logger. TimonConfig.isDebugMode, which gates debug(),
     * stays unchanged.
     */
    fun setDebugMode2(debugMode: Boolean) {
        TimonFoundation.logger.setDebugMode(debugMode)
    }
}
