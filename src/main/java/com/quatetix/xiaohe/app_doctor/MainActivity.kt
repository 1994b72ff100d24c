package com.quatetix.xiaohe.app_doctor

import android.os.Bundle
import com.quatetix.xiaohe.app_doctor.activity.BaseFlutterActivity
import com.quatetix.xiaohe.app_doctor.plugin.StartupTimePlugin

/**
 * The launcher screen, a Flutter container like the others. The router and OpenRedirectActivity ask
 * whether an instance is alive (created and not yet destroyed) to reuse the running stack.
 */
class MainActivity : BaseFlutterActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // The first native page: the Dart side reads when its view started (getAppNativeViewStartTime).
        StartupTimePlugin.setNativeViewStartTime(System.currentTimeMillis())
        super.onCreate(savedInstanceState)
        aliveCount++
    }

    override fun onDestroy() {
        aliveCount--
        super.onDestroy()
    }

    companion object {
        private var aliveCount = 0

        @JvmStatic
        fun isAlive(): Boolean = aliveCount > 0

        @JvmStatic
        fun isRunning(): Boolean = isAlive()
    }
}
