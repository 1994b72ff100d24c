/*
 * Sets up the hybrid container stack at app level. initAnnie starts the Annie runtime, then the
 * Bullet SDK with schema, resource loader, monitor, web, view, bridge and Lynx services.
 * initXBridge fills DependencyHub with the host implementations the bridge methods call into, and
 * initHybridDevTools hooks a log listener into LogDispatcher. The object's properties are built
 * once, on first access, and the resource loader settings read the offline service's app context,
 * gecko key map and device id at that moment. The switches for enabling, debugging and Lynx
 * devtools all follow AppRuntimeState's foreground flag as read during initAnnie.
 */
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
import com.bytedance.ies.bullet.base.InitializeConfig
import com.bytedance.ies.bullet.core.common.BulletCoreConfig
import com.bytedance.ies.bullet.core.kit.service.IBridgeService
import com.bytedance.ies.bullet.core.kit.service.KitService
import com.bytedance.ies.bullet.kit.resourceloader.OfflinePackageLoader
import com.bytedance.ies.bullet.kit.resourceloader.ResourceLoaderConfigProvider
import com.bytedance.ies.bullet.kit.web.provider.WebKitFactory
import com.bytedance.ies.bullet.lynx.init.LynxInitConfig
import com.bytedance.ies.bullet.service.base.BulletContainerConfig
import com.bytedance.ies.bullet.service.base.ViewProvider
import com.bytedance.ies.bullet.service.base.resourceloader.config.GeckoConfig
import com.bytedance.ies.bullet.service.base.resourceloader.config.ResourceLoaderConfig
import com.bytedance.ies.bullet.service.webkit.DefaultWebKitFactory
import com.bytedance.ies.stark.framework.LogDispatcher
import com.bytedance.sdk.xbridge.cn.runtime.depend.DependencyHub
import com.bytedance.sdk.xbridge.cn.runtime.depend.IHostClipboardDepend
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
import com.bytedance.sdk.xbridge.cn.runtime.depend.RetrofitProvider
import com.ss.android.common.applog.AppLog
import io.flutter.plugins.webviewflutter.offline.OfflineServiceManager
import com.bytedance.android.annie.Annie
import com.bytedance.android.annie.config.AppInfo
import com.bytedance.android.annie.runtime.InfoRegistry

object AnnieManager {
  /**
   * Passed to registerBridge in initAnnie, built around AnnieContainerActivity.
   */
  private val activityRegistry = com.bytedance.ies.bullet.service.a.ContainerActivityProvider(AnnieContainerActivity::class.java)
  /**
   * Its "default_bid" matches the bid given to InitializeConfig in initAnnie, so the schema config
   * and the SDK config refer to the same bid.
   */
  private val defaultSchema = com.bytedance.ies.bullet.service.schema.SchemaConfig("default_bid")

  /**
   * Registered as the monitor config in initAnnie, and its bidName is set in the init block below.
   */
  private val bulletConfig = BulletContainerConfig()

  private val viewProvider = AnnieViewProvider()
  private val webKitService = DefaultWebKitFactory()
  private val bridgeService = AnnieKitService()
  private val resourceLoader = ResourceLoaderConfigProvider()
  /**
   * The !! throws a NullPointerException while this object is being initialized if acKeyMap has no
   * entry for the current geckoEnv, which makes the first access to AnnieManager fail.
   */
  private val geckoConfig = GeckoConfig(
    OfflineServiceManager.acKeyMap[OfflineServiceManager.geckoEnv]!!,
    "offlineX",
    OfflinePackageLoader(),
    true
  )
  /**
   * Must stay declared after geckoConfig and resourceLoader, since property initializers run top
   * to bottom and this one reads both. The app id, version and device id are read once here and
   * never refreshed.
   */
  private val resourceConfig = ResourceLoaderConfig(
    geckoDomain = "gecko.snssdk.com",
    region = "CN",
    channelList = arrayListOf(),
    appId = OfflineServiceManager.appCommonContext.aid.toString(),
    appVersion = OfflineServiceManager.appCommonContext.version,
    deviceId = AppLog.getDeviceId(),
    geckoConfig = geckoConfig,
    configProvider = resourceLoader,
  )

  /**
   * Runs after every property initializer above it, so bulletConfig already exists when its
   * bidName is set.
   */
  init {
    bulletConfig.bidName = "lotus_doctor"
  }

  /**
   * Call order matters. Annie.init runs first, then every setting and service is attached to
   * config, and BulletSdk.initialize receives config only at the end, so anything registered on
   * config has to come before that call.
   */
  fun initAnnie(application: Application) {

    AnnieLogger.log("initAnnie start")
    // Annie's own runtime (its cards and the webcast bridge methods' services) starts with the app and its info.
    val app = OfflineServiceManager.appCommonContext
    Annie.init(application, InfoRegistry().apply {
      appInfo = AppInfo(app.aid, app.appName, app.versionCode.toString(), app.version, app.channel, updateVersionCode = app.updateVersionCode.toString())
    })
    val config = InitializeConfig(application, "default_bid")
    // isInForeground is read anew for enable, debuggable and the devtool switch, so each follows
    // whatever the flag holds at its own read.
    config.enable(AppRuntimeState.instance.isInForeground)
    val commonConfig = BulletCoreConfig()
    commonConfig.debuggable = AppRuntimeState.instance.isInForeground
    commonConfig.containerName = "annie"
    config.updateConfig(commonConfig)
    config.updateSdkConfig(defaultSchema)
    config.updateResourceLoaderConfig(resourceConfig)
    config.registerBridge(activityRegistry)
    config.registerMonitor(bulletConfig)

    // Register Bullet Services
    config.registerService(WebKitFactory::class.java, webKitService)
    config.registerService(ViewProvider::class.java, viewProvider)

    // Register Bridge Implementation
    config.registerService(IBridgeService::class.java, bridgeService)

    // Register Lynx Kit
    val lynxInitConfig = LynxInitConfig.Builder(application)
      .setDevtoolEnabled(AppRuntimeState.instance.isInForeground)
      .setUiConfig(com.bytedance.kit.nglynx.b.LynxKitUiConfig(application))
      .build()
    // LynxKit is registered under the generic KitService key, taking its devtool and UI settings
    // from lynxInitConfig built just above.
    config.registerService(
      KitService::class.java,
      com.bytedance.ies.bullet.lynx.LynxKit(lynxInitConfig)
    )

    com.bytedance.ies.bullet.base.BulletSdk.initialize(config)
    AnnieLogger.log("initAnnie end")
  }

  /**
   * Each register call returns the hub, which lets the registrations chain, and every interface
   * gets a fresh implementation instance. RetrofitDepend is created twice, so the network depend
   * and the Retrofit provider are two separate objects that share no instance state.
   */
  fun initXBridge() {
    AnnieLogger.log("initXBridge start")
    DependencyHub
      .register(IHostContextDepend::class.java, HostContextDepend())
      .register(IHostUserDepend::class.java, HostUserDependImpl())
      .register(IHostRouterDepend::class.java, HostRouterDependImpl())
      .register(IHostOpenDepend::class.java, HostOpenDependImpl())
      .register(IHostStyleUIDepend::class.java, HostStyleUIDependImpl())
      .register(IHostLogDependV2::class.java, HostLogDepend())
      .register(IHostMediaDepend::class.java, HostMediaDepend())
      .register(IHostNetworkDepend::class.java, RetrofitDepend())
      .register(RetrofitProvider::class.java, RetrofitDepend())
      .register(IHostPermissionDepend::class.java, HostPermissionDependImpl())
      .register(IHostLocationPermissionDepend::class.java, LocationPermissionDepend())
      .register(IHostExternalStorageDepend::class.java, HostStorageDepend())
      .register(IHostClipboardDepend::class.java, HostClipboardDependImpl())
    AnnieLogger.log("initXBridge end")

  }

  /**
   * Each call adds a new DevToolsListener instance to LogDispatcher.
   */
  fun initHybridDevTools() {
    AnnieLogger.log("initHybridDevTools")
    LogDispatcher.addLogListener(DevToolsListener())
  }

  class DevToolsListener : LogDispatcher.LogListener {

  }
}
