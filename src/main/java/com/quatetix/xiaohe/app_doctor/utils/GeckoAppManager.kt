package com.quatetix.xiaohe.app_doctor.utils

import android.app.Application
import android.content.Context
import com.bytedance.geckox.GeckoGlobalConfig
import com.quatetix.business_base.device.DeviceIdWaiter
import com.bytedance.geckox.settings.IGeckoRegister
import io.flutter.plugins.webviewflutter.offline.GeckoInitEnv
import io.flutter.plugins.webviewflutter.offline.OfflineServiceManager

/**
 * The app's offline packages (Gecko), set up by App after consent: the BOE, PPE (Gecko's TEST) or online
 * environment with the app's access key for it, then, once the device has its id, the id and Forest.
 */
object GeckoAppManager {
    // The app's offline-package access keys per environment (placeholders, like the package host).
    private val accessKeys = hashMapOf(
        GeckoGlobalConfig.ENVType.PROD to "app_doctor_offline",
        GeckoGlobalConfig.ENVType.BOE to "app_doctor_offline_boe",
        GeckoGlobalConfig.ENVType.TEST to "app_doctor_offline_test",
    )

    fun init(context: Context, isPpe: Boolean, isBoe: Boolean, enable: Boolean) {
        val app = context.applicationContext as Application
        val env = when {
            isBoe -> GeckoGlobalConfig.ENVType.BOE
            isPpe -> GeckoGlobalConfig.ENVType.TEST
            else -> GeckoGlobalConfig.ENVType.PROD
        }
        OfflineServiceManager.init(app, enable, GeckoInitEnv(env), object : IGeckoRegister {}, accessKeys)
        // start() hands Gecko the device id, so it waits until the device has registered.
        DeviceIdWaiter.whenDeviceIdReady { OfflineServiceManager.start(app) }
    }
}
