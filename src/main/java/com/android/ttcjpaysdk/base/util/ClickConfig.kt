/*
 * Holds the shared flag that ViewClickUtils clears on a click; the single EnableRunnable sets it
 * back to true when it runs.
 */
package com.android.ttcjpaysdk.base.util

object ClickConfig {
    private var fastClickEnabled = true
    private var clickIntervalMs = 500L
    private val enableRunnable = EnableRunnable()
    fun getEnableRunnable(): Runnable {
        return enableRunnable
    }
    fun setFastClickEnabled(enabled: Boolean) {
        this.fastClickEnabled = enabled
    }
    fun isFastClickEnabled(): Boolean {
        return fastClickEnabled
    }
    class EnableRunnable : Runnable {
        override fun run() {
            setFastClickEnabled(true)
        }
    }
}
