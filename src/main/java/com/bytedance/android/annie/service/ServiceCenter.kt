/*
 * Keeps a process-wide registry of service implementations, keyed first by a business key and then
 * by service interface class, and hands them out by type. The outer map is created lazily with
 * empty "default", "webcast" and "host" groups. The first register or getService that finds the
 * default group empty fills it with fallback instances, then puts the built-in overrides and an
 * optional reflectively loaded glue service on top. Lookups try the caller's group, then "host",
 * then "default", and throw when none holds the class. Keys missing from AnnieRuntime.bizKeys are
 * rejected: register logs and returns, while getService throws.
 */
package com.bytedance.android.annie.service

import android.util.Log
import com.bytedance.android.annie.bridge.NoopCallbackHandler
import com.bytedance.android.annie.bridge.SendLogMethodNameProvider
import com.bytedance.android.annie.bridge.NoopEnvBlockHandler
import com.bytedance.android.annie.bridge.CallbackHandler
import com.bytedance.android.annie.bridge.MethodNameProvider
import com.bytedance.android.annie.bridge.EnvBlockHandler
import com.bytedance.android.annie.param.DataConsumer
import com.bytedance.android.annie.param.ParamCallback
import com.bytedance.android.annie.param.NameProvider
import com.bytedance.android.annie.param.NoOpDataConsumer
import com.bytedance.android.annie.param.EmptyParamCallback
import com.bytedance.android.annie.param.NullNameProvider
import com.bytedance.android.annie.runtime.AnnieRuntime
import com.bytedance.android.annie.service.appruntime.DefaultDeviceState
import com.bytedance.android.annie.service.appruntime.DeviceStateProvider
import com.bytedance.android.annie.service.business.DefaultBusinessGlueService
import com.bytedance.android.annie.service.business.IAnnieBusinessGlueService
import com.bytedance.android.annie.service.clipboard.ClipboardServiceImpl
import com.bytedance.android.annie.service.clipboard.IClipboardService
import com.bytedance.android.annie.service.monitor.BridgeEventListener
import com.bytedance.android.annie.service.monitor.BridgeProvider
import com.bytedance.android.annie.service.monitor.DefaultBridgeProvider
import com.bytedance.android.annie.service.monitor.NoopBridgeListener
import com.bytedance.android.annie.service.card.CardProvider
import com.bytedance.android.annie.service.card.DefaultCardProvider
import com.bytedance.android.annie.service.fallback2.FallbackService
import com.bytedance.android.annie.service.fallback2.NoopFallbackService
import com.bytedance.android.annie.service.pageevent.DefaultPageEventService
import com.bytedance.android.annie.service.pageevent.NoopPageListener
import com.bytedance.android.annie.service.pageevent.PageEventService
import com.bytedance.android.annie.service.pageevent.PageListener
import com.bytedance.android.annie.service.debug.DebugAnnieService
import com.bytedance.android.annie.service.debug.DebugService
import com.bytedance.android.annie.service.fallback.FallbackServiceApi
import com.bytedance.android.annie.service.fallback.FallbackService as FallbackServiceApiImpl
import com.bytedance.android.annie.service.download.DownloadServiceImpl
import com.bytedance.android.annie.service.download.IDownloadService
import com.bytedance.android.annie.service.file.FileServiceImpl
import com.bytedance.android.annie.service.file.IFileService
import com.bytedance.android.annie.service.image.IImageService
import com.bytedance.android.annie.service.image.ImageServiceImpl
import com.bytedance.android.annie.service.bridge.BridgeService2
import com.bytedance.android.annie.service.bridge.BridgeServiceProvider
import com.bytedance.android.annie.service.latch.ILatchService
import com.bytedance.android.annie.service.latch.DefaultLatchService
import com.bytedance.android.annie.service.log.AnnieLogger
import com.bytedance.android.annie.service.log.LogService2
import com.bytedance.android.annie.service.log.NoOpLogger
import com.bytedance.android.annie.service.media.IMediaService
import com.bytedance.android.annie.service.media.MediaServiceImpl
import com.bytedance.android.annie.service.metrics.MetricsService
import com.bytedance.android.annie.service.metrics.MetricsServiceImpl
import com.bytedance.android.annie.service.url.UrlInfoService
import com.bytedance.android.annie.service.url.UrlInfoImpl
import com.bytedance.android.annie.service.network.AnnieNetworkServiceImpl
import com.bytedance.android.annie.service.network.IAnnieNetworkService
import com.bytedance.android.annie.service.network.CommonParamsProvider
import com.bytedance.android.annie.service.params.ParamsReporter
import com.bytedance.android.annie.service.registry.NoopParamContextListener
import com.bytedance.android.annie.service.registry.NoopParamListener
import com.bytedance.android.annie.service.registry.ParamContextListener
import com.bytedance.android.annie.service.registry.ParamListener
import com.bytedance.android.annie.service.params.ParamsReporterImpl
import com.bytedance.android.annie.service.permission.PermissionService
import com.bytedance.android.annie.service.permission.PermissionServiceImpl
import com.bytedance.android.annie.service.dial.DialPhoneMethod
import com.bytedance.android.annie.service.dial.DialPhoneService
import com.bytedance.android.annie.service.prefetch.policy.PrefetchPolicy
import com.bytedance.android.annie.service.prefetch.policy.DefaultPrefetchPolicy
import com.bytedance.android.annie.service.prefetch.policy.PrefetchDataHandler
import com.bytedance.android.annie.service.prefetch.cache.IPrefetchStorageService
import com.bytedance.android.annie.service.prefetch.policy.PrefetchDataUpdater
import com.bytedance.android.annie.service.prefetch.cache.PrefetchStorageServiceImpl
import com.bytedance.android.annie.service.event.EmptyEventReporter
import com.bytedance.android.annie.service.event.EventReporter
import com.bytedance.android.annie.service.resource.WebResourceInterceptor
import com.bytedance.android.annie.service.resource.ResourceService
import com.bytedance.android.annie.service.resource.NoopResourceLoader
import com.bytedance.android.annie.service.resource.DefaultResourceService
import com.bytedance.android.annie.service.scancode.DefaultScanCodeService
import com.bytedance.android.annie.service.scancode.ScanCodeService
import com.bytedance.android.annie.service.shortscheme.DefaultShortSchemeService
import com.bytedance.android.annie.service.shortscheme.ShortSchemeService
import com.bytedance.android.annie.service.setting.SettingNotifier
import com.bytedance.android.annie.service.setting.NoOpSettingWriter
import com.bytedance.android.annie.service.setting.SettingReader
import com.bytedance.android.annie.service.setting.SettingWriter
import com.bytedance.android.annie.service.setting.DefaultSettingReader
import com.bytedance.android.annie.service.share.ShareService
import com.bytedance.android.annie.service.share.ShareServiceImpl
import com.bytedance.android.annie.service.storage.IStorageService
import com.bytedance.android.annie.service.storage.StorageServiceImpl
import com.bytedance.android.annie.service.v.DefaultParentInterceptFilter
import com.bytedance.android.annie.service.prefetch.DefaultPrefetchHook
import com.bytedance.android.annie.service.prefetch.PrefetchHook
import com.bytedance.android.annie.service.container.ContainerProvider
import com.bytedance.android.annie.service.container.ContainerProviderImpl
import com.bytedance.android.annie.service.card2.CardService
import com.bytedance.android.annie.service.v.ParentInterceptFilter
import com.bytedance.android.annie.service.ui.DialogService
import com.bytedance.android.annie.service.flavor.DoubleLoadingService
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

/**
 * As a Kotlin object this is a single instance per class loader, so every caller reads and writes
 * the same groups.
 */
object ServiceCenter {
    /**
     * Each inner map holds exactly one instance per service class, and the three named groups
     * exist from the start. Register creates any other allowed business key as a new group on its
     * first use. Kotlin's default lazy is synchronized, so concurrent first callers all get the
     * same outer map.
     */
    private val servicesLazy = lazy {
        ConcurrentHashMap<String, MutableMap<Class<out AnnieService>, AnnieService>>().apply {
            put("default", LinkedHashMap())
            put("webcast", LinkedHashMap())
            put("host", LinkedHashMap())
        }
    }
    /**
     * Guards the inner LinkedHashMaps, which are not thread-safe on their own. All writes to them
     * and the whole lookup sequence in getService hold this monitor. JVM monitors are reentrant,
     * so register can synchronize on it again while fillDefaultGroup already holds it.
     */
    private val lock = Any()

    /**
     * Registers the built-in services and, if present, the business glue service.
     */
    private fun registerBuiltinServices() {
        // Each call passes "default" as its key, so it is skipped with a logged error if
        // AnnieRuntime.bizKeys lacks that key. DialogService is passed without construction, so
        // one shared object backs DoubleLoadingService.
        register(DoubleLoadingService::class.java, DialogService, "default")
        // Replaces the NoOpSettingWriter from createDefaultServices, because set on an existing
        // class key overwrites the entry.
        register(SettingWriter::class.java, SettingNotifier(), "default")
        register(ParamsReporter::class.java, ParamsReporterImpl(), "default")
        // runCatching catches any Throwable from the lookup, the no-argument instantiation or the
        // cast below. On failure the error is logged and DefaultBusinessGlueService stays as the
        // glue service.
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
     * Stores service as the instance for clazz in the bizKey group and replaces any earlier entry
     * for the same class. The signature does not tie service to clazz, and getService returns the
     * stored value as the requested type, so the caller must pass an instance of clazz.
     */
    fun <T : AnnieService> register(
        clazz: Class<out AnnieService>,
        service: T,
        bizKey: String
    ) {
        // Here an unknown key does not fail the caller: the call only logs and returns without
        // storing anything.
        if (!AnnieRuntime.bizKeys.contains(bizKey)) {
            Log.e("Annie", "未注册的bizKey")
            return
        }

        //放下default service
        val groups = getGroups()
        // True when the default group is absent or empty. Filling it before storing means a
        // caller's own "default" registration overwrites the built-in entry. Filling it afterwards
        // would let putAll overwrite the caller's entry instead.
        if (groups["default"]?.isEmpty() != false) {
            fillDefaultGroup()
        }

        synchronized(lock) {
            // Covers business keys other than the three created up front. mutableMapOf with one
            // pair gives a LinkedHashMap that holds just this entry.
            if (groups[bizKey] == null) {
                groups[bizKey] = mutableMapOf(clazz to service)
            } else {
                groups[bizKey]?.set(clazz, service)
            }
        }

        Log.i("Annie", "service type is: $clazz   service is: $service  has registered to $bizKey group with AnnieNGServiceCenter")
    }

    /**
     * Returns the instance for clazz from the bizKey group, else from "host", else from "default".
     * For example, with nothing registered under "webcast" or "host",
     * getService(LogService2::class.java, "webcast") ends at the NoOpLogger from
     * createDefaultServices. Passing "host" or "default" makes the first step repeat one of the
     * later lookups.
     */
    fun <T : AnnieService> getService(
        clazz: Class<out T>,
        bizKey: String
    ): T {
        // Here an unknown key is a hard failure, whereas register only logs it.
        if (!AnnieRuntime.bizKeys.contains(bizKey)) {
            throw RuntimeException("未注册的bizKey: $bizKey")
        }

        //第一次取 default service
        val groups = getGroups()
        // Same lazy fill as in register; isNullOrEmpty also covers a default group that is absent.
        if (groups["default"].isNullOrEmpty()) {
            fillDefaultGroup()
        }

        // Holding the lock across all three lookups keeps a concurrent register from changing a
        // map while it is being read.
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
        // The cast is unchecked because T is erased. A stored value of the wrong type is therefore
        // not caught here, but where the caller first uses it as T.
        return getGroups()["default"]?.get(clazz) as T?
    }


    /**
     * The "host" group is consulted before the defaults, so an entry there takes precedence over
     * them for every business key.
     */
    @Suppress("UNCHECKED_CAST", "USELESS_CAST")
    private fun <T : AnnieService> getHostService(clazz: Class<out T>): T? {
        return getGroups()["host"]?.get(clazz) as T?
    }

    /**
     * Matches clazz by exact class key only. An instance registered under a supertype or subtype
     * of clazz is not found.
     */
    @Suppress("UNCHECKED_CAST", "USELESS_CAST")
    private fun <T : AnnieService> getServiceFromGroup(
        clazz: Class<out T>,
        bizKey: String
    ): T? {
        return getGroups()[bizKey]?.get(clazz) as T?
    }

    /**
     * This runs lazily from the first register() or getService() that finds the default group
     * empty. A caller that finds it filled by another thread meanwhile leaves it as it is.
     */
    private fun fillDefaultGroup() {
        // This log runs before the lock is taken, so it can appear more than once even though only
        // one caller actually fills the group.
        Log.i("Annie", "===register default service with AnnieNGServiceCenter===")
        synchronized(lock) {
            //首次初始化创建default service
            val groups = getGroups()
            if (groups["default"]?.isEmpty() == false) return
            // The defaults have to be in place before registerBuiltinServices runs. Its register
            // calls check the default group, and finding it still empty would call
            // fillDefaultGroup again, through the reentrant lock, before any entry existed.
            groups["default"]?.putAll(createDefaultServices())
            //注册核心服务
            registerBuiltinServices()
        }
    }

    /**
     * Builds a fresh map with a new fallback instance per service class on each call. It is called
     * only from fillDefaultGroup, after the default group has been confirmed empty under the lock.
     */
    private fun createDefaultServices(): MutableMap<Class<out AnnieService>, AnnieService> {
        // mutableMapOf keeps insertion order. registerBuiltinServices later replaces the
        // SettingWriter entry, and also the IAnnieBusinessGlueService entry when the glue class
        // loads. CardService uses the fully qualified card2 CardProvider because the simple name
        // CardProvider already refers to the imported card.CardProvider used as a key above.
        return mutableMapOf(
            LogService2::class.java to NoOpLogger(),
            ResourceService::class.java to DefaultResourceService(),
            PrefetchPolicy::class.java to DefaultPrefetchPolicy(),
            ILatchService::class.java to DefaultLatchService(),
            UriHandler::class.java to NoopUriHandler(),
            EventReporter::class.java to EmptyEventReporter(),
            IAnnieNetworkService::class.java to AnnieNetworkServiceImpl(),
            IStorageService::class.java to StorageServiceImpl(),
            SettingWriter::class.java to NoOpSettingWriter(),
            ShareService::class.java to ShareServiceImpl(),
            BridgeProvider::class.java to DefaultBridgeProvider(),
            CardProvider::class.java to DefaultCardProvider(),
            FallbackService::class.java to NoopFallbackService(),
            MetricsService::class.java to MetricsServiceImpl(),
            ParamContextListener::class.java to NoopParamContextListener(),
            BridgeService2::class.java to BridgeServiceProvider(),
            IDownloadService::class.java to DownloadServiceImpl(),
            PrefetchDataHandler::class.java to PrefetchDataUpdater(),
            IPrefetchStorageService::class.java to PrefetchStorageServiceImpl(),
            BridgeEventListener::class.java to NoopBridgeListener(),
            UrlInfoService::class.java to UrlInfoImpl(),
            DebugService::class.java to DebugAnnieService(),
            NameProvider::class.java to NullNameProvider(),
            DataConsumer::class.java to NoOpDataConsumer(),
            ParamListener::class.java to NoopParamListener(),
            MethodNameProvider::class.java to SendLogMethodNameProvider(),
            EnvBlockHandler::class.java to NoopEnvBlockHandler(),
            FallbackServiceApi::class.java to FallbackServiceApiImpl(),
            WebResourceInterceptor::class.java to NoopResourceLoader(),
            CallbackHandler::class.java to NoopCallbackHandler(),
            WebViewListener::class.java to WebViewListenerImpl(),
            ShortSchemeService::class.java to DefaultShortSchemeService(),
            DeviceStateProvider::class.java to DefaultDeviceState(),
            PageEventService::class.java to DefaultPageEventService(),
            PageListener::class.java to NoopPageListener(),
            PermissionService::class.java to PermissionServiceImpl(),
            ScanCodeService::class.java to DefaultScanCodeService(),
            IUserInfoService::class.java to UserInfoServiceImpl(),
            DialPhoneService::class.java to DialPhoneMethod(),
            IMediaService::class.java to MediaServiceImpl(),
            LoadingService::class.java to UiService(),
            IClipboardService::class.java to ClipboardServiceImpl(),
            CommonParamsProvider::class.java to CommonParamsProvider(),
            SettingReader::class.java to DefaultSettingReader(),
            IImageService::class.java to ImageServiceImpl(),
            IFileService::class.java to FileServiceImpl(),
            ParamCallback::class.java to EmptyParamCallback(),
            IAnnieBusinessGlueService::class.java to DefaultBusinessGlueService(),
            ParentInterceptFilter::class.java to DefaultParentInterceptFilter(),
            PrefetchHook::class.java to DefaultPrefetchHook(),
            ContainerProvider::class.java to ContainerProviderImpl(),
            CardService::class.java to com.bytedance.android.annie.service.card2.CardProvider()
        )
    }

    /**
     * Every group access goes through here, so the first call from any method creates the outer
     * map and its three empty groups.
     */
    private fun getGroups(): ConcurrentHashMap<String, MutableMap<Class<out AnnieService>, AnnieService>> {
        return servicesLazy.value
    }
}
