package com.quatetix.xiaohe.app_doctor.utils

import android.app.Application
import android.content.Context
import com.bytedance.geckox.GeckoGlobalConfig
import com.bytedance.geckox.settings.IGeckoRegister
import io.flutter.plugins.webviewflutter.offline.GeckoInitEnv
import io.flutter.plugins.webviewflutter.offline.OfflineServiceManager

/**
 * The offline-resource (Gecko) environment that App sets after consent: PPE, BOE or online. It hands the
 * environment and the app's access keys to the offline service, which AnnieManager's start reads.
 */
object GeckoAppManager {
    private var context: Context? = null
    private var env = "online"
    private var enabled = false

    // The app's offline-package access keys by environment (placeholders, as App's credentials are).
    private val accessKeys = hashMapOf(
        GeckoGlobalConfig.ENVType.PROD to "YOUR_GECKO_ACCESS_KEY",
        GeckoGlobalConfig.ENVType.BOE to "YOUR_GECKO_BOE_ACCESS_KEY"
    )

    fun init(context: Context, isPpe: Boolean, isBoe: Boolean, enable: Boolean) {
        this.context = context.applicationContext
        env = if (isBoe) "boe" else if (isPpe) "ppe" else "online"
        enabled = enable
        val geckoEnv = if (isBoe) GeckoGlobalConfig.ENVType.BOE else GeckoGlobalConfig.ENVType.PROD
        OfflineServiceManager.init(
            context.applicationContext as Application, enable, GeckoInitEnv(geckoEnv), object : IGeckoRegister {}, accessKeys
        )
    }
}
