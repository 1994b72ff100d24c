package com.bytedance.android.annie.service.appruntime

import android.content.ComponentCallbacks2
import android.content.Context
import android.content.res.Configuration
import com.bytedance.android.annie.service.setting.AnnieConfigSettingKeys

/**
 * Global memory monitor that tracks system memory pressure events and reports them via bridge.
 * Only reports TRIM_MEMORY_RUNNING_LOW when the ANNIE_LOW_MEMORY_USE_LEVEL_NORMAL setting is enabled.
 */
object MemoryPressureMonitor : ComponentCallbacks2 {
    /**
     * Reference count shared by all callers. The callbacks stay registered while it is above zero.
     */
    private var registerCount = 0
    private val lock = Any()

    /**
     * Only the first call registers. Each call must be paired with unregisterCallbacks, or the
     * callbacks are never removed.
     */
    fun registerCallbacks(context: Context) {
        synchronized(lock) {
            if (registerCount == 0) {
                context.registerComponentCallbacks(this)
            }
            registerCount++
        }
    }

    /**
     * Calls made while the count is zero are ignored, so the count never goes negative.
     */
    fun unregisterCallbacks(context: Context) {
        synchronized(lock) {
            if (registerCount > 0) {
                registerCount--
                if (registerCount == 0) {
                    context.unregisterComponentCallbacks(this)
                }
            }
        }
    }

    /**
     * Levels are matched exactly. TRIM_MEMORY_RUNNING_MODERATE and the background levels send
     * nothing.
     */
    override fun onTrimMemory(level: Int) {
        when (level) {
            ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW -> {
                // Only reported when the setting is enabled
                if (AnnieConfigSettingKeys.ANNIE_LOW_MEMORY_USE_LEVEL_NORMAL.value as Boolean) {
                    DegradeReporter.reportDegrade(DegradeStatus.lowMemory)
                }
            }
            ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL -> {
                // Always reported
                DegradeReporter.reportDegrade(DegradeStatus.lowMemory)
            }

            else -> {
                // Ignore other levels
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
    }

    override fun onLowMemory() {
        // Always report low memory events
        DegradeReporter.reportDegrade(DegradeStatus.lowMemory)
    }
}
