package com.quatetix.xiaohe.app_doctor.annie

import android.app.Application
import com.quatetix.xiaohe.app_doctor.annie.depend.HostClipboardDependImpl
import com.quatetix.xiaohe.app_doctor.annie.depend.HostContextDepend
import com.quatetix.xiaohe.app_doctor.annie.depend.HostLogDepend
import com.quatetix.xiaohe.app_doctor.annie.depend.HostMediaDepend
import com.quatetix.xiaohe.app_doctor.annie.depend.HostOpenDependImpl
import com.quatetix.xiaohe.app_doctor.annie.depend.HostPermissionDependImpl
import com.quatetix.xiaohe.app_doctor.annie.depend.HostRouterDependImpl
import com.quatetix.xiaohe.app_doctor.annie.depend.HostStorageDepend
import com.quatetix.xiaohe.app_doctor.annie.depend.HostStyleUIDependImpl
import com.quatetix.xiaohe.app_doctor.annie.depend.HostUserDependImpl
import com.quatetix.xiaohe.app_doctor.annie.depend.LocationPermissionDepend
import com.quatetix.xiaohe.app_doctor.annie.depend.RetrofitDepend
import com.quatetix.xiaohe.app_doctor.annie.service.AnnieKitService
import com.quatetix.xiaohe.app_doctor.annie.service.AnnieViewProvider
import com.quatetix.xiaohe.app_doctor.ui.AnnieContainerActivity
import com.quatetix.xiaohe.app_doctor.utils.AppRuntimeState
import com.bytedance.ies.bullet.core.kit.service.IBridgeService
import com.bytedance.ies.bullet.kit.resourceloader.c_2
import com.bytedance.ies.bullet.kit.resourceloader.f_2
import com.bytedance.ies.bullet.service.base.`as`
import com.bytedance.ies.bullet.service.base.at
import com.bytedance.ies.bullet.service.base.q
import com.bytedance.ies.bullet.service.base.resourceloader.config.GeckoConfig
import com.bytedance.ies.bullet.service.base.w
import com.bytedance.ies.bullet.service.base.web.e_2
import com.bytedance.ies.bullet.service.webkit.d_2
import com.bytedance.sdk.xbridge.cn.runtime.depend.IHostContextDepend
import com.bytedance.sdk.xbridge.cn.runtime.depend.IHostExternalStorageDepend
import com.bytedance.sdk.xbridge.cn.runtime.depend.IHostLocationPermissionDepend
import com.bytedance.sdk.xbridge.cn.runtime.depend.IHostLogDependV2
import com.bytedance.sdk.xbridge.cn.runtime.depend.IHostMediaDepend
import com.bytedance.sdk.xbridge.cn.runtime.depend.IHostNetworkDepend
import com.bytedance.sdk.xbridge.cn.runtime.depend.IHostOpenDepend
import com.bytedance.sdk.xbridge.cn.runtime.depend.IHostPermissionDepend
import com.bytedance.sdk.xbridge.cn.runtime.depend.IHostRouterDepend
import com.bytedance.sdk.xbridge.cn.runtime.depend.IHostStyleUIDepend
import com.bytedance.sdk.xbridge.cn.runtime.depend.IHostUserDepend
import com.bytedance.sdk.xbridge.cn.runtime.depend.DependencyHub
import com.bytedance.sdk.xbridge.cn.runtime.depend.IHostClipboardDepend
import com.ss.android.common.applog.v
import io.flutter.plugins.webviewflutter.offline.OfflineServiceManager

/**
 * Holds one shared instance of each service and config, so every Annie setup step registers the
 * same objects.
 */
object AnnieManager {
  private val activityRegistry = com.bytedance.ies.bullet.service.a.a_2(AnnieContainerActivity::class.java)
  private val defaultSchema = com.bytedance.ies.bullet.service.schema.a_2("default_bid")

  private val bulletConfig = at()

  private val viewProvider = AnnieViewProvider()
  private val webKitService = d_2()
  private val bridgeService = AnnieKitService()
  private val resourceLoader = c_2()
  /**
   * The `!!` throws if acKeyMap has no entry for the current geckoEnv, and it runs on first access
   * to this object, so that access fails.
   */
  private val geckoConfig = GeckoConfig(
    OfflineServiceManager.acKeyMap[OfflineServiceManager.geckoEnv]!!,
    "offlineX",
    f_2(),
    true
  )
  /**
   * aid and version are read once, on first access to this object, so appCommonContext must be set
   * up before that.
   */
  private val resourceConfig = com.bytedance.ies.bullet.service.base.resourceloader.config.h(
    geckoDomain = "gecko.snssdk.com",
    region = "CN",
    channelList = arrayListOf(),
    appId = OfflineServiceManager.appCommonContext.aid.toString(),
    appVersion = OfflineServiceManager.appCommonContext.version,
    deviceId = v.a(),
    geckoConfig = geckoConfig,
    configProvider = resourceLoader,
  )

  /**
   * Kotlin runs this after the property initializers above, in declaration order, so bulletConfig
   * already exists here.
   */
  init {
    bulletConfig.a("lotus_doctor")
  }

  fun initAnnie(application: Application) {

    AnnieLogger.log("initAnnie start")
    // "default_bid" is the same id given to defaultSchema above; the two must stay in step.
    val config = com.bytedance.ies.bullet.base.d_2(application, "default_bid")
    // isInForeground is read once, at the moment of this call.
    config.a(AppRuntimeState.instance.isInForeground)
    val commonConfig = com.bytedance.ies.bullet.core.common.b_2()
    commonConfig.a(AppRuntimeState.instance.isInForeground)
    commonConfig.a("annie")
    config.a(commonConfig)
    // These casts are checked at run time; a type mismatch throws ClassCastException during init.
    config.a(defaultSchema as com.bytedance.ies.bullet.service.sdk.b_2)
    config.a(resourceConfig)
    config.a(activityRegistry as w)
    config.a(bulletConfig)

    // Register Bullet Services
    config.a(e_2::class.java, webKitService as com.bytedance.ies.bullet.service.base.api.b_2)
    config.a(`as`::class.java, viewProvider as com.bytedance.ies.bullet.service.base.api.b_2)

    // Register Bridge Implementation
    config.a(IBridgeService::class.java, bridgeService as com.bytedance.ies.bullet.service.base.api.b_2)

    // Register Lynx Kit
    val lynxInitConfig = com.bytedance.ies.bullet.lynx.init.d_2.a_2(application)
      .a(AppRuntimeState.instance.isInForeground)
      .a(com.bytedance.kit.nglynx.b.a_2(application) as com.bytedance.ies.bullet.lynx.init.c_2)
      .l()
    // The Lynx kit is registered on the same config as the services above, before the config is
    // passed on.
    config.a(
      com.bytedance.ies.bullet.service.base.c.d_2::class.java,
      com.bytedance.ies.bullet.lynx.h(lynxInitConfig as q) as com.bytedance.ies.bullet.service.base.api.b_2
    )

    // Passes the config on once every setting and service registration above has been applied to
    // it.
    com.bytedance.ies.bullet.base.a_2.b.a(config)
    AnnieLogger.log("initAnnie end")
  }

  fun initXBridge() {
    AnnieLogger.log("initXBridge start")
    // Each depend is a new instance. The two RetrofitDepend entries are separate objects, one for
    // each interface.
    DependencyHub.instance
      .register(IHostContextDepend::class.java, HostContextDepend())
      .register(IHostUserDepend::class.java, HostUserDependImpl())
      .register(IHostRouterDepend::class.java, HostRouterDependImpl())
      .register(IHostOpenDepend::class.java, HostOpenDependImpl())
      .register(IHostStyleUIDepend::class.java, HostStyleUIDependImpl())
      .register(IHostLogDependV2::class.java, HostLogDepend())
      .register(IHostMediaDepend::class.java, HostMediaDepend())
      .register(IHostNetworkDepend::class.java, RetrofitDepend())
      .register(com.bytedance.sdk.xbridge.cn.runtime.depend.f_2::class.java, RetrofitDepend())
      .register(IHostPermissionDepend::class.java, HostPermissionDependImpl())
      .register(IHostLocationPermissionDepend::class.java, LocationPermissionDepend())
      .register(IHostExternalStorageDepend::class.java, HostStorageDepend())
      .register(IHostClipboardDepend::class.java, HostClipboardDependImpl())
    AnnieLogger.log("initXBridge end")

  }

  fun initHybridDevTools() {
    AnnieLogger.log("initHybridDevTools")
    // Registers a new listener on each call, so calling this twice registers two listeners.
    com.bytedance.ies.stark.framework.a_2.a(DevToolsListener())
  }

  /**
   * Overrides nothing, so it uses only the interface's default members.
   */
  class DevToolsListener : com.bytedance.ies.stark.framework.a.b.a_2 {

  }
}
