package com.bytedance.android.annie.service

import android.util.Log
import com.bytedance.android.annie.bridge.BridgeFactoryImpl
import com.bytedance.android.annie.bridge.BridgeMethodProviderImpl
import com.bytedance.android.annie.bridge.BridgePermissionServiceImpl
import com.bytedance.android.annie.bridge.IBridgeFactory
import com.bytedance.android.annie.bridge.IBridgeMethodProvider
import com.bytedance.android.annie.bridge.IBridgePermissionService
import com.bytedance.android.annie.param.IParamConverter
import com.bytedance.android.annie.param.IParamInterceptor
import com.bytedance.android.annie.param.IParamProvider
import com.bytedance.android.annie.param.ParamConverterImpl
import com.bytedance.android.annie.param.ParamInterceptorImpl
import com.bytedance.android.annie.param.ParamProviderImpl
import com.bytedance.android.annie.runtime.AnnieRuntime
import com.bytedance.android.annie.service.appruntime.AppRuntimeServiceImpl
import com.bytedance.android.annie.service.appruntime.IAppRuntimeService
import com.bytedance.android.annie.service.business.DefaultBusinessGlueService
import com.bytedance.android.annie.service.business.IAnnieBusinessGlueService
import com.bytedance.android.annie.service.clipboard.ClipboardServiceImpl
import com.bytedance.android.annie.service.clipboard.IClipboardService
import com.bytedance.android.annie.service.monitor.BridgeEventListener
import com.bytedance.android.annie.service.monitor.BridgeProvider
import com.bytedance.android.annie.service.monitor.DefaultBridgeProvider
import com.bytedance.android.annie.service.monitor.NoopBridgeListener
import com.bytedance.android.annie.service.container.card.CardProvider
import com.bytedance.android.annie.service.card.DefaultCardProvider
import com.bytedance.android.annie.service.container.fallback.FallbackService
import com.bytedance.android.annie.service.fallback2.NoopFallbackService
import com.bytedance.android.annie.service.pageevent.DefaultPageEventService
import com.bytedance.android.annie.service.pageevent.NoopPageListener
import com.bytedance.android.annie.service.pageevent.PageEventService
import com.bytedance.android.annie.service.pageevent.PageListener
import com.bytedance.android.annie.service.debug.DebugServiceImpl
import com.bytedance.android.annie.service.debug.IDebugService
import com.bytedance.android.annie.service.fallback.FallbackServiceApi
import com.bytedance.android.annie.service.degrade.FallbackServiceApiImpl
import com.bytedance.android.annie.service.download.DownloadServiceImpl
import com.bytedance.android.annie.service.download.IDownloadService
import com.bytedance.android.annie.service.file.FileServiceImpl
import com.bytedance.android.annie.service.file.IFileService
import com.bytedance.android.annie.service.image.IImageService
import com.bytedance.android.annie.service.image.ImageServiceImpl
import com.bytedance.android.annie.service.bridge.BridgeService2
import com.bytedance.android.annie.service.bridge.BridgeServiceProvider
import com.bytedance.android.annie.service.latch.ILatchService
import com.bytedance.android.annie.service.latch.LatchServiceImpl
import com.bytedance.android.annie.service.log.AnnieLogger
import com.bytedance.android.annie.service.log.ILogService
import com.bytedance.android.annie.service.log.NoOpLogger
import com.bytedance.android.annie.service.media.IMediaService
import com.bytedance.android.annie.service.media.MediaServiceImpl
import com.bytedance.android.annie.service.monitor.IMonitorService
import com.bytedance.android.annie.service.monitor.MonitorServiceImpl
import com.bytedance.android.annie.service.navigation.INavigationService
import com.bytedance.android.annie.service.navigation.NavigationServiceImpl
import com.bytedance.android.annie.service.network.AnnieNetworkServiceImpl
import com.bytedance.android.annie.service.network.IAnnieNetworkService
import com.bytedance.android.annie.service.network.INetworkConfigService
import com.bytedance.android.annie.service.network.NetworkConfigServiceImpl
import com.bytedance.android.annie.service.param.IParamService
import com.bytedance.android.annie.service.registry.NoopParamContextListener
import com.bytedance.android.annie.service.registry.NoopParamListener
import com.bytedance.android.annie.service.registry.ParamContextListener
import com.bytedance.android.annie.service.registry.ParamListener
import com.bytedance.android.annie.service.param.ParamService
import com.bytedance.android.annie.service.permission.PermissionService
import com.bytedance.android.annie.service.permission.PermissionServiceImpl
import com.bytedance.android.annie.service.dial.DialPhoneMethod
import com.bytedance.android.annie.service.dial.DialPhoneService
import com.bytedance.android.annie.service.prefetch.IPrefetchService
import com.bytedance.android.annie.service.prefetch.PrefetchServiceImpl
import com.bytedance.android.annie.service.prefetch.cache.IPrefetchCacheService
import com.bytedance.android.annie.service.prefetch.cache.IPrefetchStorageService
import com.bytedance.android.annie.service.prefetch.cache.PrefetchCacheServiceImpl
import com.bytedance.android.annie.service.prefetch.cache.PrefetchStorageServiceImpl
import com.bytedance.android.annie.service.event.EmptyEventReporter
import com.bytedance.android.annie.service.event.EventReporter
import com.bytedance.android.annie.service.resource.IResourceLoaderService
import com.bytedance.android.annie.service.resource.IResourceService
import com.bytedance.android.annie.service.resource.ResourceLoaderServiceImpl
import com.bytedance.android.annie.service.resource.ResourceServiceImpl
import com.bytedance.android.annie.service.scancode.DefaultScanCodeService
import com.bytedance.android.annie.service.scancode.ScanCodeService
import com.bytedance.android.annie.service.shortscheme.DefaultShortSchemeService
import com.bytedance.android.annie.service.shortscheme.ShortSchemeService
import com.bytedance.android.annie.service.setting.AnnieSettingService
import com.bytedance.android.annie.service.setting.DefaultSettingService
import com.bytedance.android.annie.service.setting.ISettingConfigService
import com.bytedance.android.annie.service.setting.ISettingService
import com.bytedance.android.annie.service.setting.SettingConfigServiceImpl
import com.bytedance.android.annie.service.share.ShareService
import com.bytedance.android.annie.service.share.ShareServiceImpl
import com.bytedance.android.annie.service.storage.IStorageService
import com.bytedance.android.annie.service.storage.StorageServiceImpl
import com.bytedance.android.annie.service.ui.DialogService
import com.bytedance.android.annie.service.ui.IDialogService
import com.bytedance.android.annie.service.ui.LoadingService
import com.bytedance.android.annie.service.ui.UiService
import com.bytedance.android.annie.service.uri.NoopUriHandler
import com.bytedance.android.annie.service.uri.UriHandler
import com.bytedance.android.annie.service.userinfo.IUserInfoService
import com.bytedance.android.annie.service.userinfo.UserInfoServiceImpl
import com.bytedance.android.annie.service.webview.WebViewListener
import com.bytedance.android.annie.service.webview.WebViewListenerImpl
import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentHashMap

object ServiceCenter {
    /**
     * Kotlin's default lazy is synchronized, so all threads share the single map created here. The
     * three fixed groups exist from the start.
     */
    private val servicesLazy = lazy {
        ConcurrentHashMap<String, MutableMap<Class<out AnnieService>, AnnieService>>().apply {
            put("default", LinkedHashMap())
            put("webcast", LinkedHashMap())
            put("host", LinkedHashMap())
        }
    }
    private val lock = Any()

    /**
     * Registers the built-in services and, if present, the business glue service.
     */
    private fun registerBuiltinServices() {
        // DialogService and ParamService are registered as objects, so every lookup shares one
        // instance. The other built-ins here are new instances each time fillDefaultGroup runs.
        register(IDialogService::class.java, DialogService, "default")
        register(ISettingService::class.java, AnnieSettingService(), "default")
        register(IParamService::class.java, ParamService, "default")
        // This is loaded reflectively so it works without a compile-time dependency. A missing
        // class, a missing public no-arg constructor, or an instance that is not an
        // IAnnieBusinessGlueService all end up in onFailure. In those cases
        // DefaultBusinessGlueService from the default set stays registered.
        runCatching {
            Class.forName("com.bytedance.android.annie.business.AnnieMixGlueService")
                .newInstance().run {
                    register(IAnnieBusinessGlueService::class.java, this as IAnnieBusinessGlueService, "default")
                }
        }.onFailure {
            AnnieLogger.logError("AnnieNGServiceCenter", "register annieMixGlueService Failure: ${it.message}")
        }
    }

    /**
     * clazz and T are not tied together, so a service can be stored under an interface it does not
     * implement. Because of erasure, the casts in the lookup helpers don't catch this. The
     * mismatch shows up as a ClassCastException where the caller uses the result.
     */
    fun <T : AnnieService> register(
        clazz: Class<out AnnieService>,
        service: T,
        bizKey: String
    ) {
        // An unknown bizKey is dropped here with only an error log, so the service is not stored
        // anywhere.
        if (!AnnieRuntime.getBizKeys().contains(bizKey)) {
            Log.e("Annie", "未注册的bizKey")
            return
        }

        //放下default service
        val groups = getGroups()
        // This is true when the default group is missing or empty. On the first registration it
        // loads the whole default set before the caller's service is stored.
        if (groups["default"]?.isEmpty() != false) {
            fillDefaultGroup()
        }

        // Only "default", "webcast" and "host" are pre-created. Any other accepted bizKey gets its
        // map on first registration.
        if (groups[bizKey] == null) {
            groups[bizKey] = mutableMapOf(clazz to service)
        } else {
            groups[bizKey]?.set(clazz, service)
        }

        Log.i("Annie", "service type is: $clazz   service is: $service  has registered to $bizKey group with AnnieNGServiceCenter")
    }

    fun <T : AnnieService> getService(
        clazz: Class<out T>,
        bizKey: String
    ): T {
        // getService throws on an unknown bizKey, whereas register() only logs and returns.
        if (!AnnieRuntime.getBizKeys().contains(bizKey)) {
            throw RuntimeException("未注册的bizKey: $bizKey")
        }

        //第一次取 default service
        val groups = getGroups()
        // This is the same emptiness test as in register(). Reading a service can trigger the
        // initial fill and the built-in registrations.
        if (groups["default"].isNullOrEmpty()) {
            fillDefaultGroup()
        }

        // Lookup order is the bizKey group, then the "host" group, then the "default" group. For
        // example, if "webcast" has no entry for a class but "host" has one, the host instance is
        // returned even though "default" also has one. No other bizKey group is ever consulted as
        // a fallback.
        synchronized(lock) {
            //再取 biz service
            getServiceFromGroup(clazz, bizKey)?.let {
                return it
            }
            //如果第二次还没取到, 就去host取service, 这里会从宿主service获取.
            getHostService(clazz)?.let {
                return it
            }

            //如果有些service没有用重构方入口注册,那么在getService的时候,根据类型从defaultServices里拿出一份.
            //最后还是没有找到对应的service,抛出异常
            return getDefaultService(clazz) ?: run {
                Log.e("AnnieNGServiceCenter", "===bizKey is $bizKey service type is $clazz  未找到对应的service===")
                throw NullPointerException("未找到对应的Service,bizKey is $bizKey service type is $clazz")
            }
        }

    }

    /**
     * 获取默认的Service.
     */
    @Suppress("UNCHECKED_CAST", "USELESS_CAST")
    private fun <T : AnnieService> getDefaultService(clazz: Class<out T>): T? {
        // This is an unchecked cast under erasure. It returns null when the class has no entry,
        // and it never fails here on a wrong type.
        return getGroups()["default"]?.get(clazz) as T?
    }


    @Suppress("UNCHECKED_CAST", "USELESS_CAST")
    private fun <T : AnnieService> getHostService(clazz: Class<out T>): T? {
        return getGroups()["host"]?.get(clazz) as T?
    }

    @Suppress("UNCHECKED_CAST", "USELESS_CAST")
    private fun <T : AnnieService> getServiceFromGroup(
        clazz: Class<out T>,
        bizKey: String
    ): T? {
        return getGroups()[bizKey]?.get(clazz) as T?
    }

    /**
     * This runs lazily from the first register() or getService() that finds the default group
     * empty. Calling it again replaces every default entry with fresh instances.
     */
    private fun fillDefaultGroup() {
        Log.i("Annie", "===register default service with AnnieNGServiceCenter===")
        synchronized(lock) {
            //首次初始化创建default service
            val groups = getGroups()
            // The defaults must go in before registerBuiltinServices() runs. register() refills
            // the default group whenever it is empty, so calling it on an empty group would
            // re-enter this method and recurse without end. Holding the lock would not stop this,
            // because the JVM monitor is reentrant.
            groups["default"]?.putAll(createDefaultServices())
            //注册核心服务
            registerBuiltinServices()
        }
    }

    /**
     * Each call builds new instances, so services held from an earlier fill are not the ones
     * stored afterwards.
     */
    private fun createDefaultServices(): MutableMap<Class<out AnnieService>, AnnieService> {
        return mutableMapOf(
            ILogService::class.java to NoOpLogger(),
            IResourceService::class.java to ResourceServiceImpl(),
            IPrefetchService::class.java to PrefetchServiceImpl(),
            ILatchService::class.java to LatchServiceImpl(),
            UriHandler::class.java to NoopUriHandler(),
            EventReporter::class.java to EmptyEventReporter(),
            IAnnieNetworkService::class.java to AnnieNetworkServiceImpl(),
            IStorageService::class.java to StorageServiceImpl(),
            ISettingService::class.java to DefaultSettingService(),
            ShareService::class.java to ShareServiceImpl(),
            BridgeProvider::class.java to DefaultBridgeProvider(),
            CardProvider::class.java to DefaultCardProvider(),
            FallbackService::class.java to NoopFallbackService(),
            IMonitorService::class.java to MonitorServiceImpl(),
            ParamContextListener::class.java to NoopParamContextListener(),
            BridgeService2::class.java to BridgeServiceProvider(),
            IDownloadService::class.java to DownloadServiceImpl(),
            IPrefetchCacheService::class.java to PrefetchCacheServiceImpl(),
            IPrefetchStorageService::class.java to PrefetchStorageServiceImpl(),
            BridgeEventListener::class.java to NoopBridgeListener(),
            INavigationService::class.java to NavigationServiceImpl(),
            IDebugService::class.java to DebugServiceImpl(),
            IParamProvider::class.java to ParamProviderImpl(),
            IParamConverter::class.java to ParamConverterImpl(),
            ParamListener::class.java to NoopParamListener(),
            IBridgeMethodProvider::class.java to BridgeMethodProviderImpl(),
            IBridgePermissionService::class.java to BridgePermissionServiceImpl(),
            FallbackServiceApi::class.java to FallbackServiceApiImpl(),
            IResourceLoaderService::class.java to ResourceLoaderServiceImpl(),
            IBridgeFactory::class.java to BridgeFactoryImpl(),
            WebViewListener::class.java to WebViewListenerImpl(),
            ShortSchemeService::class.java to DefaultShortSchemeService(),
            IAppRuntimeService::class.java to AppRuntimeServiceImpl(),
            PageEventService::class.java to DefaultPageEventService(),
            PageListener::class.java to NoopPageListener(),
            PermissionService::class.java to PermissionServiceImpl(),
            ScanCodeService::class.java to DefaultScanCodeService(),
            IUserInfoService::class.java to UserInfoServiceImpl(),
            DialPhoneService::class.java to DialPhoneMethod(),
            IMediaService::class.java to MediaServiceImpl(),
            LoadingService::class.java to UiService(),
            IClipboardService::class.java to ClipboardServiceImpl(),
            INetworkConfigService::class.java to NetworkConfigServiceImpl(),
            ISettingConfigService::class.java to SettingConfigServiceImpl(),
            IImageService::class.java to ImageServiceImpl(),
            IFileService::class.java to FileServiceImpl(),
            IParamInterceptor::class.java to ParamInterceptorImpl(),
            IAnnieBusinessGlueService::class.java to DefaultBusinessGlueService()
        )
    }

    private fun getGroups(): ConcurrentHashMap<String, MutableMap<Class<out AnnieService>, AnnieService>> {
        return servicesLazy.value
    }
}
