package com.quatetix.xiaohe.app_doctor.utils

/**
 * The app's run-time environment as App sets it from its init arguments: the BOE lane (debugMode, its
 * X-Tt-Env in appName), the PPE lane (testMode, its X-Tt-Env in channel) and App's debug flag (inForeground).
 */
class AppRuntimeState private constructor() {
    @Volatile
    var debugMode: Boolean = false

    @Volatile
    var testMode: Boolean = false

    @Volatile
    var appName: String = ""

    @Volatile
    var channel: String = ""

    @Volatile
    var inForeground: Boolean = false

    val isInForeground: Boolean
        get() = inForeground

    companion object {
        @JvmStatic
        val instance = AppRuntimeState()

        val isDebugMode: Boolean
            get() = instance.debugMode

        val isTestMode: Boolean
            get() = instance.testMode

        fun getAppName(): String = instance.appName

        fun getChannel(): String = instance.channel

        fun setDebugMode(debugMode: Boolean) {
            instance.debugMode = debugMode
        }

        fun setTestMode(testMode: Boolean) {
            instance.testMode = testMode
        }

        fun setAppName(appName: String) {
            instance.appName = appName
        }

        fun setChannel(channel: String) {
            instance.channel = channel
        }

        fun setInForeground(inForeground: Boolean) {
            instance.inForeground = inForeground
        }
    }
}
