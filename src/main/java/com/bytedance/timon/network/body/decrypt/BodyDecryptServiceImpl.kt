/*
 * Wires downlink body decryption into the network compliance service. init reads the
 * "timon_network_downlink_encryption" sub-config, and only when it is present hands it to
 * DownLinkEncryptionConfigManager, registers a response and a request consumer, then starts
 * ZdpSdkManager. The config must be assigned first because setupZdpSdk reads its strategy and
 * delay from the manager. updateConfig does nothing, so later config pushes do not reach the
 * manager.
 */
package com.bytedance.timon.network.body.decrypt

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.timon.network.api.INetworkComplianceApiService
import com.bytedance.timon.network.api.NetworkComplianceBusinessService
import com.bytedance.timon.network.body.decrypt.config.DownLinkEncryptionConfigManager
import com.bytedance.timon.network.body.decrypt.consumer.RequestConsumer
import com.bytedance.timon.network.body.decrypt.consumer.ResponseConsumer
import com.bytedance.timon.network.body.decrypt.zdp.ZdpSdkManager
import com.bytedance.timonbase.utils.AsyncTaskRunner
import com.google.gson.JsonObject
import com.ss.android.ugc.aweme.framework.services.ServiceManager

class BodyDecryptServiceImpl : INetworkComplianceApiService {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun init() {
        // When PatchProxy reports the call as supported, the whole setup is skipped.
        if (PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 55327).isSupported) {
            return
        }

        val complianceService = ServiceManager.get().getService(NetworkComplianceBusinessService::class.java)
        val subConfig = complianceService.getSubConfig(configKey())
        // A null sub-config leaves the feature off: no consumers are registered and the SDK is
        // never started.
        subConfig?.let {
            DownLinkEncryptionConfigManager.assignConfig(it)
            complianceService.registerComplianceCapability(ResponseConsumer())
            complianceService.registerComplianceCapability(RequestConsumer())

            setupZdpSdk()
        }
    }

    private fun setupZdpSdk() {
        if (PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 55328).isSupported) return
        val strategy = DownLinkEncryptionConfigManager.getZdpInitStrategy()
        // Any strategy other than 1 or 2 leaves ZdpSdkManager uninitialized here.
        when (strategy) {
            /**
             * 策略1：立即初始化ZdpSdk
             */
            1 -> {
                ZdpSdkManager.init()
            }
            /**
             * 策略2：延迟配置的时间后再初始化ZdpSdk
             */
            2 -> {
                val delay = DownLinkEncryptionConfigManager.getZdpInitDelay()
                AsyncTaskRunner.runner.runWithDelay(delay) { ZdpSdkManager.init() }
            }
        }
    }

    override fun configKey(): String = "timon_network_downlink_encryption"

    override fun enabledKey(): String = "enable"

    override fun updateConfig(jsonObject: JsonObject?) {}
}
