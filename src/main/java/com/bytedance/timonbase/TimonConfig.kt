/*
 * Holds process-wide settings and state in one mutable singleton that other code reads and writes
 * directly.
 */
package com.bytedance.timonbase

import android.app.Application
import android.os.SystemClock

object TimonConfig {
    /**
     * Any code can read these flags, but only code inside this module can set them.
     */
    var isInited = false
        internal set
    var isReady = false
        internal set
    var application: Application? = null
        internal set
    var isDebugMode = false
    var processType = -1
    var appVersion = ""
    var deviceId = ""
    var initTime = 0L
    var resumeTime: Long = 0L
    /**
     * Returns an empty string until a caller assigns another provider.
     */
    var idProvider: () -> String = { "" }
    var sessionId = ""
        internal set
    var enableAegon: Boolean = false
    var userId = ""
    var appId = ""
    /**
     * Captured once, when the object first initializes, from elapsed realtime since boot, which
     * includes deep sleep.
     */
    val processStartTime = SystemClock.elapsedRealtime()
    var isMonitorEnabled = true
    var isHotfixEnabled = true
    var isNetworkEnabled = true
    var isCrashEnabled = true
    var isAnrEnabled = true
    var isBackground = false
        internal set
    var isTestEnv: Boolean = false
        internal set
    var isMemoryEnabled = true
    var isFpsEnabled = true
    var traceId = ""
}
