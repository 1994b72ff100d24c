/*
 * Initialises the metasec SDK through MSManagerUtils and reports scenes to it. The config combines
 * the app id, license, channel and session token with an environment code picked by compliance
 * basic mode. Device and install ids go into the config when already known. Otherwise they are set
 * later on the SDK instance once ready. Scene reports skip empty scenes and use the instance keyed
 * by the same app id string.
 */
package com.quatetix.business_base.mssdk

import android.content.Context

import com.quatetix.business_base.businessBaseDepend
import com.quatetix.business_base.applog.AuroraAppContext
import com.quatetix.business_base.device.runOnDidReady
import com.quatetix.business_base.device.runOnInstallIdReady
import com.bytedance.common.utility.StringUtils
import com.bytedance.mobsec.metasec.ml.MSConfig
import com.bytedance.mobsec.metasec.ml.MSManagerUtils
import com.ss.android.deviceregister.DeviceRegisterManager
import com.ss.android.token.TTTokenManager

/**
 * 任务类型: mssdk 初始化
 */
fun initAuroraMssdk(context: Context, license: String) {
    val appId = businessBaseDepend.appId.toString()
    val env = if (businessBaseDepend.isComplianceBasicMode) 290 else 99999
    val config = MSConfig.Builder(appId, license, env)
    config.setClientType(0)
    config.setChannel(AuroraAppContext.instance().channel)
    config.setSecssionID(TTTokenManager.getXTTToken())
    val deviceId = DeviceRegisterManager.getDeviceIdWithBackup()
    if (!deviceId.isNullOrBlank()) {
        config.setDeviceID(deviceId)
    } else {
        // The callback may run after init, so it sets the id on the instance looked up by app id
        // rather than on this config.
        runOnDidReady {
            MSManagerUtils.get(appId).setDeviceID(DeviceRegisterManager.getDeviceIdWithBackup())
        }
    }
    val installId = DeviceRegisterManager.getInstallIdWithBackup()
    if (!installId.isNullOrBlank()) {
        config.setInstallID(installId)
    } else {
        runOnInstallIdReady {
            MSManagerUtils.get(appId).setInstallID(DeviceRegisterManager.getInstallIdWithBackup())
        }
    }
    // Init runs even when ids are still pending; the deferred callbacks fill them in afterwards.
    MSManagerUtils.init(context, config.build())
}

/**
 * 数据上报
 * @param scene 需要采集的的场景标识
 */
fun reportMSManagerScene(scene: String) {
    // Empty or null scenes are dropped without reporting.
    if (StringUtils.isEmpty(scene)) {
        return
    }
    MSManagerUtils.get(businessBaseDepend.appId.toString()).report(scene)
}
