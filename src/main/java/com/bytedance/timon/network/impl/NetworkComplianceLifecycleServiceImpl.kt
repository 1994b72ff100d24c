/*
 * Lifecycle hook that plugs network compliance into Timon startup under the config key
 * network_control_config at low priority. init ignores its arguments and only loads the manager's
 * config, and config updates are passed on to the manager.
 */
package com.bytedance.timon.network.impl

import android.app.Application
import com.bytedance.timonbase.ITMLifecycleService
import com.bytedance.timonbase.TimonConfig
import com.bytedance.timonbase.VersionInfo
import com.bytedance.timonbase.config.Hooks
import com.bytedance.timonbase.utils.EnumUtils

class NetworkComplianceLifecycleServiceImpl : ITMLifecycleService {

    override fun priority(): EnumUtils.Priority {
        return EnumUtils.Priority.LOW
    }

    override fun configKey(): String {
        return "network_control_config"
    }

    override fun init(
            processType: Int,
            channelId: String,
            deviceIdGetter: () -> String?,
            context: Application,
            versionInfo: VersionInfo?
    ) {
        NetworkComplianceManager.loadConfig()
    }

    /**
     * 是否要开启网络能力监控项
     */
    override fun enable(): Boolean {
        // Until TimonConfig is ready, the inherited default decides. After that the hook flag
        // decides, and it counts as on when unset.
        return if (TimonConfig.isReady) {
            Hooks.getBoolean("init.network_control_config.enable", true)
        } else {
            super.enable()
        }
    }

    override fun onConfigUpdate() {
        NetworkComplianceManager.notifyConfigUpdate()
    }

    override fun release() {}
}
