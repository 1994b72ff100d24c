/*
 * Serves as the host's entry point for creating hybrid cards. init hands the application and
 * global config to the runtime. createCard sends each URI either to CardService (when
 * UrlAllowChecker accepts it) or down the older path, which builds an AnnieContainerParam and
 * passes it to CardFactory. Before either path, resolveParamsConflict may rewrite the URI so a
 * cached card is not reopened with latch or preload still switched on. On the older path, bundle
 * defaults are filled, the manager callbacks fire, and then a latch handle and a preload are set
 * up for the embedded url query value.
 */
package com.bytedance.android.annie

import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.bytedance.android.annie.api.callback.HybridCallback
import com.bytedance.android.annie.api.callback.HybridCallbackAdapter
import com.bytedance.android.annie.api.card.AnnieCard
import com.bytedance.android.annie.bridge.method.abs.PrerenderParamModel
import com.bytedance.android.annie.business.UrlAllowChecker
import com.bytedance.android.annie.container.fragment.CardCachePool
import com.bytedance.android.annie.monitor.MultiHybridListener
import com.bytedance.android.annie.param.AnnieContainerParam
import com.bytedance.android.annie.runtime.AnnieCardBuilder
import com.bytedance.android.annie.runtime.AnnieRuntime
import com.bytedance.android.annie.runtime.InfoRegistry
import com.bytedance.android.annie.service.AnnieService
import com.bytedance.android.annie.service.ServiceCenter
import com.bytedance.android.annie.service.card2.CardService
import com.bytedance.android.annie.service.card.uri.UriHandler
import com.bytedance.android.annie.service.latch.ILatchService
import com.bytedance.android.annie.service.log.AnnieLogger
import com.bytedance.android.annie.service.prefetch.PrefetchHook
import com.bytedance.android.annie.service.preload.PreloadManager
import com.bytedance.android.annie.service.prerender.PrerenderManager2
import com.bytedance.android.annie.service.prerender.PrerenderReporter
import com.bytedance.android.annie.service.setting.AnnieConfigSettingKeys

object Annie {
    @Volatile
    private var initialized: Boolean = false

    fun isInitialized() = initialized

    /**
     * Starts Annie for the host application: the runtime gets the application and the global
     * config that cards and services read.
     */
    @JvmStatic
    @JvmOverloads
    fun init(application: Application, globalConfig: InfoRegistry = InfoRegistry()) {
        AnnieRuntime.init(application, globalConfig)
        // Set only after AnnieRuntime.init returns, so an init that throws leaves isInitialized
        // false; the field is volatile so other threads see the write.
        initialized = true
    }

    /**
     * Returns the card, or null if building it throws. On failure the resolved URI goes to
     * UriHandler (allowed URIs) or to the latch service's prefetchSchema (others), and the wrapped
     * callback is told with error code 100. The allow check uses the raw URI, not the rewritten
     * one.
     */
    @JvmStatic
    fun createCard(context: Context, rawUri: Uri, callback: HybridCallback?, bundle: Bundle?): AnnieCard? {
        val isNewUrl = UrlAllowChecker.isAnnieUrl(rawUri)
        val resolvedUri = resolveParamsConflict(rawUri)
        val wrapped = MultiHybridListener(callback)
        return runCatching {
            if (isNewUrl) {
                AnnieLogger.logInfo("Init", "match new annie card:$resolvedUri")
                // runCatching is inline, so this return exits createCard directly with the
                // CardService result, while a throw from loadCard still reaches recover below.
                return getService(CardService::class.java).loadCard(context, resolvedUri, wrapped, ensureBundleDefaults(bundle))
            }
            // The older path always asks for fetcher priority 1.
            val cardCtx = createAnnieContext(context, resolvedUri, wrapped, bundle, 1)
            cardCtx.sessionTag.logInfo("Init", "match old annie card:$resolvedUri")
            CardFactory.createCard(context, resolvedUri, cardCtx)
        }.recover { cause ->
            if (isNewUrl) getService(UriHandler::class.java).handleUri(resolvedUri)
            else getService(ILatchService::class.java).prefetchSchema(resolvedUri)
            reportError(cause, wrapped)
            null
        }.getOrNull()
    }

    /**
     * 现有双链接架构存在参数耦合问题。复用卡片时，路由跳转进入的参数会与缓存卡片内参数产生冲突。
     * 对缓存卡片无法生效参数进行变更
     *
     * */
    private fun resolveParamsConflict(uri: Uri): Uri {
        var resolvedUri: Uri = uri
        // Each early return keeps the URI unchanged: the setting is false, enable_card_cache is
        // not exactly "1", or neither latch nor preload is on.
        if (AnnieConfigSettingKeys.TRY_FIX_REUSE_CARD_CONFLICT.value == false) {
            return resolvedUri
        }
        val isReuseCard = uri.getQueryParameter("enable_card_cache") == "1"
        if (!isReuseCard) {
            return resolvedUri
        }
        val latchEnable = uri.getQueryParameter("enable_latch") == "1"
        // Unlike enable_latch, which must be "1", enable_preload counts as on when it is absent.
        val prefetchEnable = uri.getBooleanQueryParameter("enable_preload", true)

        if (!latchEnable && !prefetchEnable) {
            return resolvedUri
        }

        // 取缓存
        val key = CardCachePool.buildCacheKey(uri.toString())
        val cacheCard = CardCachePool.getCard(key)
        // Example: with a cached card, a?enable_card_cache=1&enable_latch=1&x=2 becomes
        // a?enable_card_cache=1&x=2&enable_latch=0&enable_preload=0, because the missing
        // enable_preload counts as enabled.
        if (cacheCard != null) {
            val builder = uri.buildUpon()
            val queryParameterNames = uri.queryParameterNames
            builder.clearQuery()
            queryParameterNames.forEach { name ->
                // 删除可能会导致与缓存卡片冲突参数
                if (name != "enable_latch" && name != "enable_preload") {
                    // getQueryParameter returns only the first value, so a repeated parameter
                    // collapses to a single entry in the rebuilt query.
                    builder.appendQueryParameter(name, uri.getQueryParameter(name))
                }
            }
            // 有缓存，需要处理参数
            if (latchEnable) {
                builder.appendQueryParameter("enable_latch", "0")
            }
            if (prefetchEnable) {
                builder.appendQueryParameter("enable_preload", "0")
            }
            AnnieLogger.logInfo("Init", "resolveParamsConflict: latch=$latchEnable, preload=$prefetchEnable, cachedCard=$cacheCard")
            resolvedUri = builder.build()
        }
        return resolvedUri
    }

    /**
     * Both callbacks get the same code 100 and the throwable's message, or an empty string when it
     * has none.
     */
    private fun reportError(e: Throwable, callback: HybridCallback) {
        AnnieLogger.logError("Init", "created error, error:${e.message}")
        callback.onViewError(null, 100, e.message.orEmpty())
        callback.onInterceptError(100, e.message.orEmpty())
    }

    /**
     * The latch handle is stored before the preload starts, and the preload runs only when extra
     * (the embedded url) is non-null.
     */
    fun prepareContext(context: Context?, annieContext: AnnieContainerParam, uri: Uri, extra: String?, openType: Long) {
        annieContext.latchListener = buildLatchConfig(context, annieContext, uri, extra, openType)
        extra?.let { preloadCard(uri, it, annieContext) }
    }

    private fun buildLatchConfig(context: Context?, cardCtx: AnnieContainerParam, uri: Uri, url: String?, openType: Long): ILatchService.LatchHandle {
        // A missing or blank type falls back to "fullscreen".
        val resolvedType = uri.getQueryParameter("type").takeIf { !it.isNullOrBlank() } ?: "fullscreen"
        val (strategy, schemeUrl) = getService(ILatchService::class.java).getPrefetchStrategy(uri, url.orEmpty())
        val options = getService(ILatchService::class.java).createLatchOptions(openType, resolvedType, schemeUrl, url)
        options.displayMode = cardCtx.sessionKey
        options.params["enableRegisterXBridge"] = if (uri.getBooleanQueryParameter("enableLatchXBridge", false)) "1" else "0"
        options.params["enableCheckVersion"] = if (AnnieConfigSettingKeys.LATCH_ENABLE_CHECK_VERSION.value) "1" else "0"
        // The final flag is true only for the Latch strategy, and the loader URI carries loader
        // and resource parameters copied from the card URI.
        val handle = getService(ILatchService::class.java).openLatch(context, buildLoaderUri(uri, url.orEmpty(), cardCtx.sessionKey), uri, openType, options, strategy == ILatchService.PrefetchStrategy.Latch)
        when (strategy) {
            // Only the Prefetch strategy also prefetches the url through PrefetchHook.
            ILatchService.PrefetchStrategy.Prefetch -> url?.let { getService(PrefetchHook::class.java).prefetch(it) }
            else -> {}
        }
        return handle
    }

    private fun createAnnieContext(context: Context, uri: Uri, callback: HybridCallbackAdapter, bundle: Bundle?, priority: Int): AnnieContainerParam {
        val annieBundle = ensureBundleDefaults(bundle)
        val url = uri.getQueryParameter("url")
        val sourceLabel = getService(ILatchService::class.java).resolveSchema(uri)
        // latchListener starts null and is filled in by prepareContext unless the host check below
        // skips it.
        val cardCtx = AnnieContainerParam(manager = callback, latchListener = null, bundle = annieBundle, sessionKey = sourceLabel)
        cardCtx.schemaUrl = url
        cardCtx.setFetcherPriority(priority)
        // Callbacks fire before latch and preload setup, so onContextReady sees a param whose
        // latchListener is still null.
        dispatchCallbacks(uri, cardCtx)
        val isVj = uri.host == "webcast_redirect"
        if (!isVj) {
            // Falls back to 0 when no bundle was passed; a passed bundle already had open_time
            // filled by ensureBundleDefaults.
            val openType = bundle?.getLong("open_time") ?: 0L
            prepareContext(context, cardCtx, uri, url, openType)
        }
        return cardCtx
    }

    /**
     * A non-null bundle is changed in place and returned. biz_key defaults to "webcast", and
     * open_time is set to now when it is missing or not positive, since getLong gives 0 for a
     * missing key.
     */
    private fun ensureBundleDefaults(bundle: Bundle?): Bundle = (bundle ?: Bundle().also {
        it.putString("biz_key", "webcast")
    }).apply {
        if (getString("biz_key") == null) putString("biz_key", "webcast")
        if (getLong("open_time") <= 0L) putLong("open_time", System.currentTimeMillis())
    }

    private fun preloadCard(uri: Uri, url: String, cardCtx: AnnieContainerParam) {
        PreloadManager.preloadCard(uri, url, cardCtx)
    }

    private fun dispatchCallbacks(uri: Uri, cardCtx: AnnieContainerParam) {
        val manager = cardCtx.managerCallback
        // managerCallback may be null, in which case none of the three calls happen; fallback_url
        // is sent as empty when absent.
        manager?.onContextReady(cardCtx)
        manager?.onStart()
        manager?.onSchemeFallback(uri.toString(), uri.getQueryParameter("fallback_url").orEmpty(), false)
    }

    /**
     * Example: target p with lock_resource=r and a blank forest_session_id gives
     * p?lock_resource=r&forest_session_id=<sessionKey>. forest_session_id is copied only alongside
     * lock_resource, and when nothing is appended the target string is returned unchanged.
     */
    private fun buildLoaderUri(uri: Uri, targetUrl: String, sessionKey: String): String = Uri.parse(targetUrl).buildUpon().let { builder ->
        var modified = false
        uri.getQueryParameter("loader_name")?.let { loader -> builder.appendQueryParameter("loader_name", loader); modified = true }
        uri.getQueryParameter("lock_resource")?.let { resource ->
            builder.appendQueryParameter("lock_resource", resource)
            uri.getQueryParameter("forest_session_id")?.let { session ->
                builder.appendQueryParameter("forest_session_id", session.ifBlank { sessionKey })
            }
            modified = true
        }
        if (modified) builder.build().toString() else targetUrl
    }

    @JvmStatic
    fun createBizContext(context: Context, uri: Uri, bizKey: String): AnnieCardBuilder {
        return AnnieCardBuilder(context, uri, bizKey)
    }

    @JvmStatic
    @JvmOverloads
    fun <T : AnnieService> getService(clazz: Class<out T>, bizKey: String = "host"): T {
        return ServiceCenter.getService(clazz, bizKey)
    }

    @JvmStatic
    fun prerender(context: Context, schema: String, bizKey: String, openType: Int, strategy: PrerenderParamModel.Strategy, reporter: PrerenderReporter?) {
        return PrerenderManager2.preRender(context, schema, bizKey, openType, strategy, reporter)
    }

    @JvmStatic
    fun getAnnieVersionName() = "5.0.4"

    @JvmStatic
    fun getAnnieVersionCode() = 50004L
}
