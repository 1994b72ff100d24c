package com.bytedance.ies.bullet.lynx.init

import android.app.Application
import android.content.pm.ApplicationInfo

/**
 * The Lynx kit's process-wide state: the application it runs in and whether the devtool is on.
 */
object LynxKitEnv {
    var application: Application? = null
        private set
    @Volatile
    private var devtoolEnabled = false

    fun init(app: Application) {
        application = app
    }

    fun setDevtoolEnabled(enabled: Boolean) {
        devtoolEnabled = enabled
    }

    fun isDevtoolEnabled(): Boolean = devtoolEnabled

    /**
     * Debug features stay off in an app that is not debuggable.
     */
    fun isDebugDisabled(): Boolean {
        val flags = application?.applicationInfo?.flags ?: return true
        return flags and ApplicationInfo.FLAG_DEBUGGABLE == 0
    }
}
