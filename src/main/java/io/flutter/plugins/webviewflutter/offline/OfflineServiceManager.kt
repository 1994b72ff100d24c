/*
 * Holds process-wide offline-resource settings and starts the Gecko resource manager and Forest.
 * init must run first: it stores the enable switch and, only when that switch is on, captures the
 * common app context, environment and access-key map, then registers and initializes Gecko and
 * sets up logging. start then passes the server device id to Gecko, syncs its global settings and
 * starts Forest.
 */
package io.flutter.plugins.webviewflutter.offline

import android.app.Application

import com.bytedance.geckox.GeckoGlobalConfig
import com.bytedance.geckox.settings.IGeckoRegister
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.services.app.common.context.api.AppCommonContext
import com.ss.android.common.applog.AppLog

import java.util.HashMap

object OfflineServiceManager {

    const val geckoHost = "gecko.snssdk.com"
    const val offlinePathName = "offlineX"
    var globalEnable = false
    var geckoEnv = GeckoGlobalConfig.ENVType.BOE
    var acKeyMap = HashMap<GeckoGlobalConfig.ENVType, String>()
    /**
     * Assigned only by init when globalEnable is true; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var appCommonContext: AppCommonContext

    /**
     * (must) 初始化 Gecko，globalEnable 为 false 时直接返回
     */
    public fun init(
        app: Application,
        globalEnable: Boolean = false,
        geckoInitEnv: GeckoInitEnv,
        geckoRegister: IGeckoRegister,
        akMap: HashMap<GeckoGlobalConfig.ENVType, String>
    ) {
        // The flag is stored before the early return, so a disabled init also makes start return
        // at once.
        OfflineServiceManager.globalEnable = globalEnable
        if (!globalEnable) return
        appCommonContext = ServiceManager.getService(AppCommonContext::class.java)
        geckoEnv = geckoInitEnv.geckoEnvType
        OfflineServiceManager.acKeyMap = akMap

        GeckoManager.apply {
            registerGecko(geckoRegister)
            initGecko(app.applicationContext, geckoInitEnv.iNetWork, geckoInitEnv.iStatisticMonitor)
        }

        // up logger
        if (geckoEnv != GeckoGlobalConfig.ENVType.PROD) {
            // Logging is on for every environment except PROD, including the BOE default.
            DebugToolManager.enableLogger()
        }
        geckoInitEnv.logger?.let {
            DebugToolManager.setCustomLogger(it)
        }
    }

    /**
     * (optional) 设置 did，同步 Gecko 全局配置并初始化 Forest
     */
    public fun start(app: Application) {
        if (!globalEnable) return
        /* Gecko 设置 applog did */
        val did = AppLog.getServerDeviceId()
        GeckoManager.resetDid(did)
        GeckoManager.syncGlobalSettings()
        ForestManager.initForest(app)
    }


}
