/*
 * Hosts an H5 card in a SecureWebView. Construction registers callbacks, builds the WebView, wires
 * the bridge and an optional PIA interceptor; load() then exposes JS-visible props and loads the
 * card URL. Every WebView and Chrome client event is fanned out to a list of
 * ForwardingHybridCallback wrappers. Main-frame requests are answered by the PIA memory response
 * or a lazily built WebResourceLoader, and the source they report sets the offline flag that feeds
 * global props. Global props live in a lock-guarded cached map, are turned into a script evaluated
 * at page start, and are also exposed through the __globalprops interface, while file chooser
 * requests become capture or picker intents whose results return through onResult.
 */
package com.bytedance.android.annie.card.web

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.webkit.GeolocationPermissions
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import com.bytedance.android.annie.AnnieGlobalProps
import com.bytedance.android.annie.R
import com.bytedance.android.annie.api.card.IHybridComponent
import com.bytedance.android.annie.api.container.HybridFragment
import com.bytedance.android.annie.util.GsonUtils2
import com.bytedance.android.annie.api.resource.AnnieResType
import com.bytedance.android.annie.bridge.BridgeHost
import com.bytedance.android.annie.bridge.method.permission.PermissionStatus
import com.bytedance.android.annie.bridge.method.permission.PermissionUtils
import com.bytedance.android.annie.card.base.AbstractHybridCard
import com.bytedance.android.annie.card.base.HybridViewCallback
import com.bytedance.android.annie.card.base.HybridPerformListener
import com.bytedance.android.annie.card.web.base.BrowserHelper
import com.bytedance.android.annie.card.web.base.CornerRadiusHandler
import com.bytedance.android.annie.card.web.base.ScrollChangeSource
import com.bytedance.android.annie.card.web.securewebview.SecureWebView
import com.bytedance.android.annie.card.web.base.WebViewUtil
import com.bytedance.android.annie.card.web.resource.ResourceInfo
import com.bytedance.android.annie.card.web.resource.WebResourceLoader
import com.bytedance.android.annie.card.web.resource.WebResourceResponseInfo
import com.bytedance.android.annie.card.web.safeurl.SafeUrlHelper
import com.bytedance.android.annie.container.fragment.FragmentRegistry
import com.bytedance.android.annie.pia.PiaManager
import com.bytedance.android.annie.pia.PiaWebViewClient
import com.bytedance.android.annie.log.AnnieLogger
import com.bytedance.android.annie.log.BaseLogModel
import com.bytedance.android.annie.log.LogLevel
import com.bytedance.android.annie.param.AnnieContainerParam
import com.bytedance.android.annie.param.GlobalPropsParams
import com.bytedance.android.annie.param.HybridParamHelper
import com.bytedance.android.annie.resource.ResourceLoaderHelper
import com.bytedance.android.annie.scheme.helper.HybridParamApplier
import com.bytedance.android.annie.scheme.vo.refactor.CardParamVo
import com.bytedance.android.annie.scheme.vo.refactor.PageType
import com.bytedance.android.annie.service.registry2.CardRegistry
import com.bytedance.android.annie.service.log.TaggedLogger
import com.bytedance.android.annie.service.permission.PermissionCallback
import com.bytedance.android.annie.service.prefetch.PrefetchHook
import com.bytedance.android.annie.service.resource.ResourceService
import com.bytedance.android.annie.service.resource.ResourceSettings
import com.bytedance.android.annie.service.uri.UriHandler
import com.bytedance.android.annie.service.setting.AnnieConfigSettingKeys
import com.bytedance.android.annie.util.ThreadUtils
import android.webkit.WebViewClient
import com.google.gson.JsonObject
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import media.store.FileUtils

/**
 * mInitializeLifecycle and every non-null card from monitorProvider become listeners before the
 * WebView exists, so they receive the bridge init events; mAnnieContext supplies the session tag,
 * bundle and biz key used throughout.
 */
class AnnieWebComponent(
    mContext: Context,
    initialParams: CardParamVo?,
    mInitializeLifecycle: HybridViewCallback,
    monitorProvider: CardRegistry,
    mAnnieContext: AnnieContainerParam
) : AbstractHybridCard(mAnnieContext), HybridFragment.ActivityResultListener {
    companion object {
        /**
         * Request code for file chooser activities; onResult checks it only together with
         * fileCallback, and it accepts a result with any code while uploadCallback is set.
         */
        private const val REQUEST_SELECT_FILE = 2048

        /**
         * Read once per process on first use, and a null setting counts as false; when true,
         * onPause and onResume leave blockNetworkLoads untouched.
         */
        private val forbidBlockNetwork = lazy {
            AnnieConfigSettingKeys.FORBID_JS_BRIDGE_BLOCK_NETWORK.value ?: false
        }

        /**
         * Starts from AnnieGlobalProps' base props, then sets location, offline as 1 or 0, the
         * container id and, when openTime is present, both timestamps as strings. Example:
         * offline=true and openTime=1234 give offline 1 and initTimestamp "1234".
         */
        fun createInitParams(
            context: Context?,
            rawUrl: String?,
            url: String?,
            queryItems: JsonObject,
            containerId: String,
            openTime: Long?,
            offline: Boolean,
            bizKey: String
        ): GlobalPropsParams {
            val initParams = AnnieGlobalProps.createGlobalProps(
                context,
                rawUrl ?: "",
                true,
                url,
                bizKey
            )
            // A null url becomes an empty location rather than staying unset.
            initParams.location = url ?: ""
            initParams.offline = if (offline) 1 else 0
            initParams.containerID = containerId
            if (openTime != null) {
                initParams.initTimestamp = openTime.toString()
                initParams.containerInitTime = openTime.toString()
            }
            return initParams
        }

        fun createInitParams(
            context: Context?,
            rawUrl: String?,
            url: String?,
            queryItems: JsonObject,
            containerId: String,
            annieContext: AnnieContainerParam,
            offline: Boolean
        ): GlobalPropsParams {
            val bundle = annieContext.bundle
            // Bundle.getLong returns 0 for a missing key, so a bundle without open_time still sets
            // both timestamps to "0"; only a null bundle skips them.
            return createInitParams(
                context,
                rawUrl,
                url,
                queryItems,
                containerId,
                bundle?.getLong("open_time"),
                offline,
                annieContext.getBizKey()
            )
        }

        fun isForbidBlockNetwork(): Boolean {
            return forbidBlockNetwork.value
        }
    }

    /**
     * Props passed to load(); they become window.injectInitData and the holder's injectInitData
     * when the holder is built.
     */
    private var injectProps: Map<String, Any?>? = null
    /**
     * Built on a load that has a card url and registered as the __globalprops JavaScript
     * interface; its globalProps string is rewritten whenever the props script is rebuilt.
     */
    private var injectDataHolder: InjectDataHolder? = null
    private var scrollListener: IHybridComponent.ScrollChangeListener? = null
    // whether the main resource was served from an offline source
    private var offline: Boolean = false
    @Volatile
    private var globalPropsCache: MutableMap<String, Any?>? = null
    /**
     * Pending chooser callbacks; onResult and cancelUpload deliver to whichever is set and then
     * clear both.
     */
    private var fileCallback: ValueCallback<Uri>? = null
    private var uploadCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Output uri of the latest image capture intent; onResult falls back to it when the result is
     * RESULT_OK without a picked uri.
     */
    private var cameraImageUri: Uri? = null
    /**
     * Set when the first chooser intent had no activity and the generic picker is used instead.
     */
    private var activityNotFound = false
    private val context: Context = mContext
    private var params: CardParamVo? = initialParams
    private val initLifecycle = mInitializeLifecycle
    private val monitorProviderRef = monitorProvider
    private val annieContext = mAnnieContext
    private val bridge = BridgeHost(mAnnieContext)
    private val webViewClient = ComponentWebViewClient()
    private val webChromeClient = ComponentChromeClient()
    /**
     * The first onPageFinished clears the WebView history, so only later navigations can be
     * reached with goBack.
     */
    private var clearHistoryPending = true
    /**
     * After the first load with a card url, each later load clears the WebView's in-memory cache
     * before loading.
     */
    private var initialLoad = true
    /**
     * Copy-on-write, so the lists can be iterated on WebView threads while handleEvent adds more;
     * every entry is a ForwardingHybridCallback.
     */
    private val listeners = CopyOnWriteArrayList<ForwardingHybridCallback>()
    /**
     * Runs at every page start and, up to Android P, at finish; it starts as the
     * initialProps/injectInitData script and gains another window.__globalProps assignment each
     * time appendInjectJs runs.
     */
    private var injectJs = ""
    /**
     * Guards creation and mutation of globalPropsCache and the append to injectJs.
     */
    private val globalPropsLock = Any()
    /**
     * Lets injectOnce append the props script at most once per component.
     */
    private var initOnce = AtomicBoolean(false)
    /**
     * Evaluated on first use, so the params at that moment decide whether the resource loader uses
     * its cache.
     */
    private val resourceEnabled = lazy {
        ResourceLoaderHelper.shouldUseForest(params?.url, IHybridComponent.HybridType.H5, params?.loaderName)
    }
    private val offlineEnabled = lazy {
        AnnieConfigSettingKeys.LIVE_HYBRID_WEB_USE_TTNET.value ?: false
    }
    /**
     * Settings fixed on first access. Below Lollipop ttnet is always used; otherwise it is used
     * when the card asks for the "ttnet" engine or the global setting is on. Example:
     * forestDownloadEngine "ttnet" with the setting off gives useTtnet true.
     */
    private val resourceConfig = lazy {
        val settings = ResourceSettings()
        settings.cacheEnabled = resourceEnabled.value
        val useTtnet = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            params?.forestDownloadEngine == "ttnet" || offlineEnabled.value
        } else {
            true
        }
        settings.useTtnet = useTtnet
        settings.baseUrl = resolvedUrl
        settings.useDownloader = params?.loaderName == "downloader"
        settings.disableBuiltin = params?.disableOffline ?: false
        settings
    }
    /**
     * Created on first use by load, URL routing, request interception or onDestroy; its
     * interceptor adds use_ttnet to request extras and forwards request and timing reports to
     * every listener.
     */
    private val resourceLoaderLazy = lazy {
        val loader = WebResourceLoader(resourceConfig.value)
        loader.setInterceptor(object : HybridPerformListener {
            override fun onResourceRequested(
                url: String,
                resType: AnnieResType,
                type: IHybridComponent.HybridType,
                extra: Map<String, Any>?
            ) {
                // When the extras map can be cast to a mutable map, use_ttnet is written into it
                // directly; otherwise a fresh ordered map carries only use_ttnet.
                val info = (extra as? MutableMap<String, Any>) ?: linkedMapOf()
                info["use_ttnet"] = resourceConfig.value.useTtnet
                for (listener in listeners) {
                    listener.onResourceRequested(url, resType, type, info)
                }
            }

            override fun onResourcePerformed(
                url: String,
                resType: AnnieResType,
                type: IHybridComponent.HybridType,
                performanceInfo: Map<String, Long>
            ) {
                for (listener in listeners) {
                    listener.onResourcePerformed(url, resType, type, performanceInfo)
                }
            }
        })
        loader
    }
    /**
     * Null when PiaManager creates no session for this biz key and url; a created session is also
     * a listener and is given the bridge once bridge init has finished.
     */
    private val requestInterceptor: PiaWebViewClient?
    private val webView: WebView
    /**
     * Weak reference to the fragment registered for this session; chooser activities are launched
     * through it, and this component is registered with it to receive their results.
     */
    private var containerRef: WeakReference<HybridFragment>? = null

    private val AllowWebUseNetworkPaused = fun(): Boolean {
            return AnnieConfigSettingKeys.ALLOW_WEB_USE_NETWORK_PAUSED.value
        }

    private val ForestResolutionEnabled = fun(): Boolean {
        return ResourceLoaderHelper.isForestResolutionEnabled()
    }

    /**
     * Order matters: listeners are registered first so they receive onBridgeInitStart/End, the
     * WebView and its clients exist before the bridge is initialized with them, and the PIA
     * session gets the bridge only after init.
     */
    init {
        annieContext.sessionTag.logInfo("WebComponent", "===init start: ${url ?: "empty"}===")
        handleEvent(mInitializeLifecycle)
        for (callback in monitorProvider.cards) {
            callback?.let { handleEvent(it) }
        }
        requestInterceptor = PiaManager.createSession(bizKey, url)?.also {
            handleEvent(it)
        }
        webView = createWebView()
        webView.webViewClient = webViewClient
        webView.webChromeClient = webChromeClient
        for (listener in listeners) {
            listener.onBridgeInitStart()
        }
        // Host JSB methods are disabled only when disableHostJsbMethod is true; the register
        // strategy defaults to "all".
        bridge.init(
            this,
            webView,
            context,
            webViewClient,
            webChromeClient,
            monitorProviderRef.getBridges(webView),
            params?.disableHostJsbMethod == true,
            url,
            params?.xBridgeRegisterStrategy ?: "all"
        )
        for (listener in listeners) {
            listener.onBridgeInitEnd()
        }
        requestInterceptor?.attachBridge(bridge.getBridge())
        getService(PrefetchHook::class.java).bindComponent(this)
        // The fragment reference is kept only when FragmentRegistry returns one; onResult and
        // chooser launches then work only while that fragment is alive.
        containerRef = FragmentRegistry.getFragmentReference(annieContext.sessionKey)?.also {
            it.get()?.addLifecycleListener(this)
        }
        annieContext.sessionTag.logInfo("WebComponent", "===init end: ${url ?: "empty"}===")
    }

    /**
     * Read from the current params on each access; updateParams and loadSchema can change it, so
     * successive reads may differ.
     */
    private val url: String?
        @JvmName("getCardUrl") get() = params?.url

    private val rawUrl: String?
        get() = params?.originSchema

    // custom container id of the card, falling back to the container id
    private val resolvedUrl: String
        get() {
            // The inner return leaves the getter directly. Example: openContainerID "" or "  "
            // gives containerId, "abc" gives "abc", and null gives containerId.
            return params?.openContainerID?.run {
                return if (isBlank()) containerId else this
            } ?: containerId
        }

    /**
     * params!! requires the component to be built with non-null params; scroll events are
     * forwarded only when the view is a ScrollChangeSource, and they report this component as the
     * scrolled view.
     */
    private fun createWebView(): WebView {
        val cardWebView = SecureWebView(context, params!!, listeners)
        (cardWebView as? ScrollChangeSource)?.setOnScrollChangeListener(
            object : ScrollChangeSource.OnScrollChangeListener {
                override fun onScrollChanged(view: WebView, l: Int, t: Int, oldl: Int, oldt: Int) {
                    scrollListener?.onScrollChanged(this@AnnieWebComponent, l, t, oldl, oldt)
                }
            }
        )
        cardWebView.setBackgroundColor(
            context.resources.getColor(R.color.annie_web_background)
        )
        val view: WebView = cardWebView
        BrowserHelper.setupWebView(view, params, context, bizKey)
        annieContext.sessionTag.logInfo("WebComponent", "===createWebView: ${url ?: "empty"}===")
        return view
    }

    /**
     * injectJs is blank until createInjectDataHolder has run, so page starts before the first load
     * inject nothing.
     */
    private fun injectGlobalProps() {
        // 全局props注入
        if (injectJs.isBlank()) return
        annieContext.sessionTag.logInfo("WebComponent", "===injectGlobalProps: ${url ?: "empty"}===")
        evaluateScript(injectJs)
    }

    /**
     * evaluateJavascript is used from KitKat on; earlier versions run the script through loadUrl,
     * which injectJs supports with its javascript: prefix.
     */
    private fun evaluateScript(script: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(script, null)
        } else {
            webView.loadUrl(script)
        }
    }

    override fun getBridge(): BridgeHost = bridge

    override fun createView(): View = webView

    override fun getHybridType() = IHybridComponent.HybridType.H5

    override fun onHybridReady() {
    }

    override fun setSize(width: Int, height: Int) {
    }

    override fun canGoBack(): Boolean {
        return webView.canGoBack()
    }

    override fun goBack() {
        webView.goBack()
    }

    override fun setOnScrollChangeListener(l: IHybridComponent.ScrollChangeListener) {
        scrollListener = l
    }

    /**
     * Lazy values such as the resource settings that were already created keep the values taken
     * from the old params.
     */
    override fun updateParams(params: CardParamVo) {
        super.updateParams(params)
        this.params = params
    }

    /**
     * A non-blank url is written into params via loadSchema and becomes the resource loader's
     * preload url, unless it extends the current card url and has an offline resource, in which
     * case the current url is kept. Example: current "/x" and url "/x?y=1" with an offline
     * resource give preloadUrl "/x". Nothing is loaded when the card url is null.
     */
    override fun load(url: String?, props: Map<String, Any?>?) {
        annieContext.sessionTag.logInfo("WebComponent", "===load: ${this.url ?: "empty"}===")
        for (listener in listeners) {
            listener.onDataSent()
        }

        injectProps = props
        if (!url.isNullOrBlank()) {
            val currentUrl = this.url
            if (currentUrl != null && url.startsWith(currentUrl) &&
                getService(ResourceService::class.java).hasOfflineResource(url)
            ) {
                resourceLoaderLazy.value.preloadUrl = currentUrl
            } else {
                resourceLoaderLazy.value.preloadUrl = url
            }
            loadSchema(url)
        } else {
            resourceLoaderLazy.value.preloadUrl = this.url
        }
        // With the global option on and createViewAsync not true, holder creation and the URL load
        // are posted to the main thread in that order, so the holder exists before loading;
        // otherwise both run immediately.
        val createCardOpt = if (AnnieConfigSettingKeys.LIVE_HYBRID_CREATE_ANNIE_CARD_OPT.value) {
            params?.createViewAsync != true
        } else {
            false
        }
        // The load uses the card url read after loadSchema, not the url argument.
        this.url?.let { innerUrl ->
            if (initialLoad) {
                initialLoad = false
            } else {
                // clearCache(false) clears only the in-memory cache and keeps disk files.
                webView.clearCache(false)
            }
            if (createCardOpt) {
                ThreadUtils.getMainHandler().post {
                    injectDataHolder = createInjectDataHolder()
                    injectDataHolder?.let {
                        // Page JavaScript reads the holder as __globalprops; its getters are
                        // annotated with @JavascriptInterface.
                        webView.addJavascriptInterface(it, "__globalprops")
                    }
                }
                ThreadUtils.getMainHandler().post {
                    loadInnerUrl(innerUrl)
                }
            } else {
                injectDataHolder = createInjectDataHolder()
                injectDataHolder?.let {
                    webView.addJavascriptInterface(it, "__globalprops")
                }
                for (listener in listeners) {
                    listener.onPageStarted(webView, innerUrl)
                }
                // Headers come from the card url and headStr; prepareLoadUrl is given this mutable
                // copy, and the map is sent with loadUrl only when it is non-empty.
                val extraHeaders = BrowserHelper.collectHeaders(params?.url, params?.headStr).toMutableMap()
                val urlHeaders = BrowserHelper.collectHeaders(params?.url, params?.headStr).toMutableMap()
                // webview load action
                val newUrl = WebViewUtil.prepareLoadUrl(
                    innerUrl,
                    webView,
                    extraHeaders,
                    params?.referer,
                    params?.loaderName
                )
                // When prepareLoadUrl returns null nothing is loaded; a blank result is logged but
                // not loaded.
                if (newUrl != null) {
                    annieContext.sessionTag.logInfo("WebComponent", "===mWebView loadUrl: $newUrl===")
                    if (newUrl.isNotBlank()) {
                        when {
                            extraHeaders.isNotEmpty() -> webView.loadUrl(newUrl, extraHeaders)
                            else -> webView.loadUrl(newUrl)
                        }
                    }
                }
            }
        }
        // When loading was posted, onPageFinished is posted after it, and the main handler runs
        // posts in order, so listeners hear it after the load call.
        if (createCardOpt) {
            ThreadUtils.getMainHandler().post {
                for (listener in listeners) {
                    listener.onPageFinished(webView)
                }
            }
        } else {
            for (listener in listeners) {
                listener.onPageFinished(webView)
            }
        }
    }

    // Loads the card url once the inject data holder has been posted.
    private fun loadInnerUrl(innerUrl: String) {
        for (listener in listeners) {
            listener.onPageStarted(webView, innerUrl)
        }
        // Headers are collected when the posted task runs, so params that changed after posting
        // are used.
        val extraHeaders = BrowserHelper.collectHeaders(params?.url, params?.headStr).toMutableMap()
        val newUrl = WebViewUtil.prepareLoadUrl(
            innerUrl,
            webView,
            extraHeaders,
            params?.referer,
            params?.loaderName
        )
        if (newUrl != null) {
            annieContext.sessionTag.logInfo("WebComponent", "===mWebView loadUrl: $newUrl===")
            if (newUrl.isNotBlank()) {
                when {
                    extraHeaders.isNotEmpty() -> webView.loadUrl(newUrl, extraHeaders)
                    else -> webView.loadUrl(newUrl)
                }
            }
        }
    }

    /**
     * Radius calls have no effect unless the WebView implements CornerRadiusHandler.
     */
    override fun setRadius(radius: Float) {
        (webView as? CornerRadiusHandler)?.setRadius(radius)
    }

    override fun setCornerRadii(
        topLeft: Float,
        topRight: Float,
        bottomLeft: Float,
        bottomRight: Float
    ) {
        (webView as? CornerRadiusHandler)?.setCornerRadii(
            topLeft,
            topRight,
            bottomLeft,
            bottomRight
        )
    }

    /**
     * buildBaseProps notifies listeners itself; the holder's globalProps starts as "{}" until
     * buildGlobalPropsScript fills it, and the state keys reported are the keys of the shared data
     * map.
     */
    private fun createInjectDataHolder(): InjectDataHolder {
        annieContext.sessionTag.logInfo("WebComponent", "===createInjectDataHolder: ${url ?: "empty"}===")
        for (listener in listeners) {
            listener.onHybridViewReady(webView)
        }
        // This local params shadows the card params field.
        val (initialPropsJson, params) = buildBaseProps()
        val injectJson = serializeInjectProps()
        // 注入 window.initialProps、window.injectInitData
        this.injectJs =
            "javascript:window.initialProps=${initialPropsJson};window.injectInitData=$injectJson;"
        for (listener in listeners) {
            listener.onStateKeysReady(webView, params.keys)
        }
        return InjectDataHolder(
            "{}",
            initialPropsJson,
            injectJson
        )
    }

    /**
     * forceRefresh rebuilds unconditionally and replaces the cached map; otherwise the map is
     * built once with double-checked locking. Every caller in this file already holds
     * globalPropsLock, and synchronized is reentrant, so the nested lock does not block.
     */
    private fun getGlobalPropsMap(forceRefresh: Boolean = false): MutableMap<String, Any?>? {
        if (forceRefresh) {
            val map = linkedMapOf<String, Any?>()
            map.putAll(buildGlobalProps())
            globalPropsCache = map
            return globalPropsCache
        }
        if (globalPropsCache == null) {
            synchronized(globalPropsLock) {
                if (globalPropsCache == null) {
                    val map = linkedMapOf<String, Any?>()
                    map.putAll(buildGlobalProps())
                    globalPropsCache = map
                }
            }
        }
        return globalPropsCache
    }

    /**
     * A Gson error is logged and yields "{}"; the same JSON is stored on the holder so the
     * JavaScript interface and the script agree.
     */
    private fun buildGlobalPropsScript(): String {
        val paramsJson = getGlobalPropsMap()
            ?.let {
                try {
                    GsonUtils2.getGson().toJson(it)
                } catch (e: Exception) {
                    AnnieLogger.log(BaseLogModel("GlobalProps", LogLevel.ERROR, e))
                    "{}"
                }
            }
            ?: "{}"
        injectDataHolder?.globalProps = paramsJson
        return "window.__globalProps=$paramsJson;"
    }

    /**
     * Rebuilds props from scratch and appends their script to injectJs, so the next page start
     * sets window.__globalProps; listeners get onResume before and onStart after.
     */
    private fun appendInjectJs() {
        for (listener in listeners) {
            listener.onResume()
        }
        synchronized(globalPropsLock) {
            val runJs = updateGlobalPropsScript(forceRefresh = true)
            this.injectJs = injectJs + runJs
        }
        for (listener in listeners) {
            listener.onStart()
        }
    }

    /**
     * compareAndSet keeps this to one run even when request threads call it concurrently.
     */
    private fun injectOnce() {
        if (initOnce.compareAndSet(false, true)) {
            appendInjectJs()
        }
    }

    /**
     * Merges the given props and the current offline flag into the cached map, then returns a
     * script assigning the whole map as JSON. Example: globalProps {a:1} with offline false leaves
     * a=1 and offline=false among the entries of window.__globalProps.
     */
    private fun updateGlobalPropsScript(
        globalProps: Map<String, Any?>? = null,
        forceRefresh: Boolean = false
    ): String {
        synchronized(globalPropsLock) {
            getGlobalPropsMap(forceRefresh)?.putAll(mergeGlobalProps(globalProps))
            return buildGlobalPropsScript()
        }
    }

    /**
     * New props are applied to the live page at once and stay in the cache for scripts built
     * later.
     */
    override fun updateParams(globalProps: Map<String, Any?>?) {
        annieContext.sessionTag.logInfo("WebComponent", "===updateGlobalProps: ${url ?: "empty"}===")
        evaluateScript(updateGlobalPropsScript(globalProps))
    }

    /**
     * offline is written after the caller's props, so a caller-supplied offline key is
     * overwritten.
     */
    private fun mergeGlobalProps(globalProps: Map<String, Any?>?): Map<String, Any?> {
        return hashMapOf<String, Any?>().apply {
            globalProps?.let { putAll(it) }
            put("offline", offline)
        }
    }

    /**
     * Listeners get onPageRefresh before and onReset after the shared data is built; both the JSON
     * and the map are returned so the caller also gets the keys.
     */
    private fun buildBaseProps(): Pair<String, Map<String, Any?>> {
        for (listener in listeners) {
            listener.onPageRefresh(webView)
        }
        val params = buildShareData(url, rawUrl)
        val paramsJson = GsonUtils2.getGson().toJson(params)
        for (listener in listeners) {
            listener.onReset()
        }
        return Pair(paramsJson, params)
    }

    private fun serializeInjectProps(): String {
        val props = injectProps
        return if (props == null) "{}" else GsonUtils2.getGson().toJson(props)
    }

    /**
     * Built fresh on each call from the current url, offline flag and bundle; isPrerender is 0
     * when the bundle is null, and also when the key is missing because Bundle.getInt defaults to
     * 0.
     */
    private fun buildGlobalProps(): Map<String, Any?> {
        val initParams = createInitParams(
            context,
            rawUrl,
            url,
            parseQueryParams(),
            containerId,
            annieContext,
            offline
        )
        initParams.forestSessionId = resolvedUrl
        val bundle = annieContext.bundle
        initParams.isPrerender = bundle?.getInt("isPrerender") ?: 0
        return convertInitParams(initParams)
    }

    private fun convertInitParams(initParams: GlobalPropsParams): Map<String, Any?> {
        val map = linkedMapOf<String, Any?>()
        val converted = HybridParamHelper.toParamMap(initParams)
        // A null conversion result gives an empty base map.
        map.putAll(converted ?: emptyMap())
        AnnieGlobalProps.putParams(map as MutableMap<String, Any>, bizKey)
        return map
    }

    /**
     * Wrappers are added as they are and anything else is wrapped, so every listener has the
     * Web-only hooks; the same callback added twice is notified twice.
     */
    override fun handleEvent(callback: HybridViewCallback) {
        if (callback is ForwardingHybridCallback) {
            listeners.add(callback)
        } else {
            listeners.add(ForwardingHybridCallback(callback))
        }
    }

    override fun onResume() {
        annieContext.sessionTag.logInfo("WebComponent", "===onResume: ${url ?: "empty"}===")
        // Network loads are allowed again before the WebView resumes, unless the forbid setting is
        // on.
        if (!isForbidBlockNetwork()) {
            webView.settings.blockNetworkLoads = false
        }
        webView.onResume()
    }

    override fun onPause() {
        annieContext.sessionTag.logInfo("WebComponent", "===onPause: ${url ?: "empty"}===")
        // Network loads are blocked while paused, unless the forbid setting is on.
        if (!isForbidBlockNetwork()) {
            webView.settings.blockNetworkLoads = true
        }
        webView.onPause()
    }

    override fun onDestroy() {
        annieContext.sessionTag.logInfo("WebComponent", "===release: ${url ?: "empty"}===")
        // The business-end event is sent and the bridge is released while the WebView still
        // exists. The WebView is destroyed only after that.
        super.onDestroy()
        bridge.sendEvent("live/business-end", null)
        bridge.release()
        // Listeners get onPageCommitVisible while the WebView still exists.
        for (listener in listeners) {
            listener.onPageCommitVisible(webView)
        }
        webView.destroy()
        // Reading the lazy value creates the loader here if nothing else did, then releases it.
        resourceLoaderLazy.value.release()
    }

    override fun getBizKey(): String = annieContext.getBizKey()

    private fun loadSchema(url: String) {
        annieContext.sessionTag.logInfo("WebComponent", "===load: ${this.url ?: "empty"}===")
        // The url is handed to HybridParamApplier under the "url" key; load reads this.url
        // afterwards for the actual load.
        HybridParamApplier.applyParam(params, "url", url)
    }

    /**
     * Every query parameter of the origin schema becomes a string property; a parse failure is
     * swallowed and keeps what was gathered so far. Example: "?a=1&b=2" gives {"a":"1","b":"2"}.
     */
    private fun parseQueryParams(): JsonObject {
        val result = JsonObject()
        runCatching {
            rawUrl?.let { raw ->
                val uriObj = Uri.parse(raw)
                uriObj.queryParameterNames.forEach {
                    result.addProperty(it, uriObj.getQueryParameter(it))
                }
            }
        }
        return result
    }

    /**
     * 通知所有监听器后，按 params 组装请求头并在 mWebView 中加载 url。
     */
    private class LoadUrlTask(
        private val url: String,
        private val mWebComponent: AnnieWebComponent,
        private val forceGlobal: Boolean
    ) : Runnable {
        override fun run() {
            for (listener in mWebComponent.listeners) {
                listener.onDestroy()
            }
            val headers = BrowserHelper.collectHeaders(
                mWebComponent.params?.url,
                mWebComponent.params?.headStr
            )
            var targetUrl = WebViewUtil.prepareLoadUrl(
                url, mWebComponent.webView,
                headers.toMutableMap(), mWebComponent.params?.referer, mWebComponent.params?.loaderName
            )
            if (targetUrl != null) {
                mWebComponent.getAnnieContext().sessionTag.logInfo(
                    "WebComponent",
                    "===mWebView loadUrl: $targetUrl==="
                )
                // A blank target is logged but not loaded; headers are sent only when non-empty.
                if (!targetUrl.isBlank()) {
                    if (headers.isNotEmpty()) {
                        mWebComponent.webView.loadUrl(targetUrl, headers)
                    } else {
                        mWebComponent.webView.loadUrl(targetUrl)
                    }
                }
            }
        }
    }

    /**
     * Forwards WebView client events to listeners and adds props injection, first-load history
     * clearing, URL routing and resource interception.
     */
    inner class ComponentWebViewClient : WebViewClient() {
        override fun onPageStarted(view: WebView?, url: String?, icon: Bitmap?) {
            super.onPageStarted(view, url, icon)
            // The props script runs before listeners hear about the new page.
            injectGlobalProps()
            SafeUrlHelper.applySafeUrl(view, url)
            for (listener in listeners) {
                listener.onIconUpdated(view, url, icon, offline)
            }
            offline = false
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            // Only the first finished page clears the history.
            if (clearHistoryPending) {
                view?.clearHistory()
                clearHistoryPending = false
            }
            // Up to Android P the props script is run a second time when the page finishes.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                injectGlobalProps()
            }
            super.onPageFinished(view, url)
            // The elapsed time is logged only when the switch is on; a missing open_time reads as
            // 0, so the logged value is then the current epoch millis.
            if (AnnieConfigSettingKeys.METRIC_TIMING_SWITCH.value) {
                annieContext.bundle?.getLong("open_time")?.let { openTime ->
                    annieContext.sessionTag.logInfo(
                        "livesdk_live_container_timing",
                        "===onPageFinished====full_time: ${System.currentTimeMillis() - openTime}"
                    )
                }
            }
            for (listener in listeners) {
                listener.onUrlUpdated(view, url)
            }
        }

        /**
         * Returns true only when the base client or UriHandler takes the URL. Non-http schemes
         * such as "tel" go to UriHandler; http and https URLs become the preload url and load in
         * the WebView. Parse errors fall through to false.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            (webView as? SecureWebView)?.checkLink(view, url)
            if (super.shouldOverrideUrlLoading(view, url)) {
                return true
            }
            if (url.isNullOrBlank()) return false
            try {
                val uri = Uri.parse(url)
                val scheme = uri.scheme
                if (scheme != null && !scheme.startsWith("http")) { // 不是http协议，则定义为router
                    return getService(UriHandler::class.java).handle(context, uri, view, null)
                }
                val httpScheme = uri.scheme
                if (httpScheme != null && httpScheme.startsWith("http")) {
                    resourceLoaderLazy.value.preloadUrl = url
                }
            } catch (e: Exception) {
            }
            return false
        }

        /**
         * Acts only below Lollipop; from Lollipop it returns null and the request-based overload
         * does the work. A path ending in ".html" is treated as the main resource.
         */
        override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && url != null) {
                val isHtml = runCatching {
                    Uri.parse(url).path?.endsWith(".html")
                }.getOrElse { false } ?: false
                if (isHtml) {
                    for (listener in listeners) {
                        listener.onRequestIntercepted(null, url, null)
                    }
                }
                val info = resourceLoaderLazy.value.shouldIntercept(url, isHtml, null)
                if (isHtml) {
                    // Example: resFrom "cdn" or "unknown" gives offline false; any other source
                    // gives true.
                    offline = info.resFrom != "cdn" && info.resFrom != "unknown"
                    for (listener in listeners) {
                        listener.onOfflineStatusChanged(view, offline)
                    }
                    val mainInfo = ResourceInfo(offline, info.resFrom, info.geckoVersion, info.useForest)
                    for (listener in listeners) {
                        listener.onResourceInfoReady(view, mainInfo)
                    }
                    annieContext.sessionTag.logInfo(
                        "WebComponent",
                        "load main resource, info: $mainInfo , response: ${info.response}"
                    )
                    appendInjectJs()
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    // Non-HTML requests still append the props script, but only once per
                    // component.
                    injectOnce()
                }
                for (listener in listeners) {
                    listener.onInterceptFinished(view, url, offline)
                }
                return info.response
            }
            return null
        }

        /**
         * Lollipop and later: a PIA memory response takes priority over the resource loader;
         * main-frame results set offline, report resource info and append the props script. A null
         * request or url falls back to the base client.
         */
        override fun shouldInterceptRequest(
            view: WebView?,
            request: WebResourceRequest?
        ): WebResourceResponse? {
            for (listener in listeners) {
                listener.onRequestIntercepted(view, request)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val urlStr = request?.url?.toString()
                // The PIA interceptor is consulted for every request, main frame or not.
                val memoryResponse = requestInterceptor?.interceptRequest(request)
                if (request != null && urlStr != null) {
                    val forMainFrame = request.isForMainFrame
                    if (forMainFrame) {
                        for (listener in listeners) {
                            listener.onRequestIntercepted(null, urlStr, null)
                        }
                    }
                    val info = if (memoryResponse != null) {
                        // A memory hit is reported with source "memory", which counts as offline
                        // for a main frame.
                        WebResourceResponseInfo("memory", false, response = memoryResponse)
                    } else {
                        resourceLoaderLazy.value.shouldIntercept(urlStr, request.isForMainFrame, request)
                    }
                    if (forMainFrame) {
                        offline = info.resFrom != "cdn" && info.resFrom != "unknown"
                        for (listener in listeners) {
                            listener.onOfflineStatusChanged(view, offline)
                        }
                        val mainInfo = ResourceInfo(offline, info.resFrom, info.geckoVersion, info.useForest)
                        for (listener in listeners) {
                            listener.onResourceInfoReady(view, mainInfo)
                        }
                        annieContext.sessionTag.logInfo(
                            "WebComponent",
                            "load main resource, info: $mainInfo , response: ${info.response}"
                        )
                        appendInjectJs()
                    }
                    // For subresources the offline value passed is the one left by the last
                    // main-frame request.
                    for (listener in listeners) {
                        listener.onInterceptFinished(view, urlStr, offline)
                    }
                    // The update-time header is added only when the response exists and its header
                    // map is non-null.
                    if (info.geckoVersion != 0L) {
                        info.response?.responseHeaders?.put(
                            "x-ttwebview-response-update-time",
                            info.geckoVersion.toString()
                        )
                        annieContext.sessionTag.logInfo(
                            "TT_WEBVIEW",
                            "add custom header for ttwebview x-ttwebview-response-update-time = ${info.geckoVersion}"
                        )
                    }
                    return info.response
                }
            }
            return super.shouldInterceptRequest(view, request)
        }

        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            // Logged only from Marshmallow; listeners are notified on every call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                annieContext.sessionTag.logError(
                    "WebComponent",
                    "onReceivedError: request:${request?.url}, error:${error?.errorCode}:${error?.description}"
                )
            }
            super.onReceivedError(view, request, error)
            for (listener in listeners) {
                listener.onRequestError(view, request, error)
            }
        }

        @Deprecated("Deprecated in Java")
        override fun onReceivedError(
            view: WebView?,
            errorCode: Int,
            description: String?,
            failingUrl: String?
        ) {
            annieContext.sessionTag.logError(
                "WebComponent",
                "onReceivedError: failingUrl:$failingUrl, error:$errorCode:$description"
            )
            super.onReceivedError(view, errorCode, description, failingUrl)
            for (listener in listeners) {
                // This older callback reaches listeners as onDataReady, with failingUrl as the key
                // and the description as the data.
                listener.onDataReady(view, failingUrl, description)
            }
        }

        override fun onLoadResource(view: WebView?, url: String?) {
            super.onLoadResource(view, url)
            for (listener in listeners) {
                listener.onLoadResource(view, url)
            }
        }

        override fun onReceivedHttpError(
            view: WebView?,
            request: WebResourceRequest?,
            errorResponse: WebResourceResponse?
        ) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                annieContext.sessionTag.logError(
                    "WebComponent",
                    "onReceivedHttpError: request:${request?.url}, error:${errorResponse?.statusCode}:${errorResponse?.data}"
                )
            }
            super.onReceivedHttpError(view, request, errorResponse)
            for (listener in listeners) {
                // HTTP errors reach listeners as onResponseReceived with the error response.
                listener.onResponseReceived(view, request, errorResponse)
            }
        }

        override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
            super.doUpdateVisitedHistory(view, url, isReload)
            for (listener in listeners) {
                listener.onHistoryUpdated(view, url, isReload)
            }
        }

        override fun onReceivedSslError(
            view: WebView?,
            handler: SslErrorHandler?,
            error: SslError?
        ) {
            annieContext.sessionTag.logError("WebComponent", "onReceivedSslError: $error")
            // The base client's handling, which cancels the load by default, runs before listeners
            // see the error.
            super.onReceivedSslError(view, handler, error)
            for (listener in listeners) {
                listener.onSslError(view, handler, error)
            }
        }
    }

    /**
     * Forwards Chrome client events to listeners, handles file choosing and can hide the default
     * video poster.
     */
    inner class ComponentChromeClient : WebChromeClient() {

        override fun onShowFileChooser(
            webView: WebView?,
            filePathCallback: ValueCallback<Array<Uri>>?,
            fileChooserParams: FileChooserParams?
        ): Boolean {
            val type = fileChooserParams?.acceptTypes?.firstOrNull() ?: ""
            if (!PermissionUtils.arePermissionsGranted(
                    context,
                    listOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                    )
                )
            ) {
                PermissionUtils.requestPermissions(
                    context,
                    null,
                    object : PermissionCallback {
                        override fun onPermissionResult(
                            success: Boolean,
                            permissionResultMap: Map<String, PermissionStatus>
                        ) {
                            handleFileChooserResult(filePathCallback, type, success)
                        }
                    },
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
                )
            } else {
                handleFileChooserResult(filePathCallback, type, true)
            }
            return true
        }

        /**
         * On grant the callback is kept for onResult; on denial it receives null at once.
         */
        private fun handleFileChooserResult(
            filePathCallback: ValueCallback<Array<Uri>>?,
            type: String,
            granted: Boolean
        ) {
            if (granted) {
                uploadCallback = filePathCallback
                handleFileChooser(type, "")
            } else {
                filePathCallback?.onReceiveValue(null)
                uploadCallback = null
            }
        }

        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            for (listener in listeners) {
                listener.onProgressChanged(view, newProgress)
            }
        }

        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            for (listener in listeners) {
                listener.onTitleReceived(view, title)
            }
        }

        override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
            super.onShowCustomView(view, callback)
            for (listener in listeners) {
                listener.onShowCustomView(view, callback)
            }
        }

        override fun onHideCustomView() {
            super.onHideCustomView()
            for (listener in listeners) {
                // Closing a custom view is reported to listeners as onClose.
                listener.onClose()
            }
        }

        override fun onGeolocationPermissionsHidePrompt() {
            super.onGeolocationPermissionsHidePrompt()
            for (listener in listeners) {
                // Reported as onDismiss, which GeolocationPermissionClient uses to close its
                // dialog.
                listener.onDismiss()
            }
        }

        override fun onGeolocationPermissionsShowPrompt(
            origin: String?,
            callback: GeolocationPermissions.Callback?
        ) {
            super.onGeolocationPermissionsShowPrompt(origin, callback)
            for (listener in listeners) {
                // Listeners answer the request; GeolocationPermissionClient does so through a
                // dialog.
                listener.onGeolocationPermissionRequested(origin, callback)
            }
        }

        // replace the default poster with a 1x1 bitmap when requested
        override fun getDefaultVideoPoster(): Bitmap? {
            params?.run {
                if (hidePoster) {
                    return Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565)
                }
            }
            return super.getDefaultVideoPoster()
        }
    }

    private fun handleFileChooser(type: String, supportFilter: String) {
        try {
            val acceptTypes = type.split(";").toTypedArray()
            var mimeType = acceptTypes[0] //mime
            var filter = supportFilter
            if (TextUtils.isEmpty(supportFilter)) filter = "filesystem"

            if (filter == "filesystem") {
                for (acceptType in acceptTypes) {
                    val value = acceptType.split("=").toTypedArray()
                    if (value.size == 2) {
                        val capture = value[0]
                        val source = value[1]
                        if ("capture" == capture) {
                            filter = source
                        }
                    }
                }
            }
            // Cleared so an earlier capture uri is not returned; building a capture intent sets it
            // again.
            cameraImageUri = null
            when (mimeType) {
                "image/*" -> {
                    if (filter == "camera") {
                        startChooserActivity(createImageCaptureIntent())
                        return
                    }
                    val choosePre = createChooserIntent(createImageCaptureIntent())
                    choosePre.putExtra(Intent.EXTRA_INTENT, createGetContentIntentFor("image/*"))
                    startChooserActivity(choosePre)
                    return
                }

                "video/*" -> {
                    if (filter == "camcorder") {
                        startChooserActivity(createVideoCaptureIntent())
                        return
                    }
                    val choosePre = createChooserIntent(createVideoCaptureIntent())
                    choosePre.putExtra(Intent.EXTRA_INTENT, createGetContentIntentFor("video/*"))
                    startChooserActivity(choosePre)
                    return
                }

                "audio/*" -> {
                    if (filter == "microphone") {
                        startChooserActivity(createAudioCaptureIntent())
                        return
                    }
                    val choosePre = createChooserIntent(createAudioCaptureIntent())
                    choosePre.putExtra(Intent.EXTRA_INTENT, createGetContentIntentFor("audio/*"))
                    startChooserActivity(choosePre)
                    return
                }
            }
            startChooserActivity(createGetContentIntent())
        } catch (e: ActivityNotFoundException) {
            try {
                // This flag lets onResult treat a cancel from the fallback picker as a cancel of
                // the chooser.
                activityNotFound = true
                startChooserActivity(createGetContentIntent())
            } catch (e1: ActivityNotFoundException) {
                // When even the generic picker has no activity, pending callbacks receive null.
                cancelUpload()
            }
        } catch (e: Exception) {
            // Any other exception also delivers null to pending callbacks.
            cancelUpload()
        }
    }

    /**
     * Clears all chooser state except cameraImageUri.
     */
    private fun cancelUpload() {
        activityNotFound = false
        fileCallback?.onReceiveValue(null)
        fileCallback = null
        uploadCallback?.onReceiveValue(null)
        uploadCallback = null
    }

    private fun startChooserActivity(intent: Intent) {
        // Has no effect when there is no fragment reference or the fragment is gone.
        containerRef?.get()?.startActivityForResult(intent, REQUEST_SELECT_FILE)
    }

    /**
     * Returns an openable ACTION_GET_CONTENT intent for any MIME type; building the capture
     * intents here still creates a media uri and sets cameraImageUri.
     */
    private fun createGetContentIntent(): Intent {
        val i = Intent(Intent.ACTION_GET_CONTENT)
        i.addCategory(Intent.CATEGORY_OPENABLE)
        i.type = "*/*"
        createChooserIntent(
            createImageCaptureIntent(),
            createVideoCaptureIntent(),
            createAudioCaptureIntent()
        ).putExtra(Intent.EXTRA_INTENT, i)
        return i
    }

    /**
     * The given intents become extra choices; callers add the main intent as EXTRA_INTENT.
     */
    private fun createChooserIntent(vararg intents: Intent): Intent {
        val chooser = Intent(Intent.ACTION_CHOOSER)
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents)
        return chooser
    }

    private fun createGetContentIntentFor(type: String): Intent {
        val i = Intent(Intent.ACTION_GET_CONTENT)
        i.addCategory(Intent.CATEGORY_OPENABLE)
        i.type = type
        return i
    }

    /**
     * Creates a DCIM/browser-photos media entry named after the current millis and stores it as
     * cameraImageUri, so each call replaces the previous capture target.
     */
    private fun createImageCaptureIntent(): Intent {
        val uri = FileUtils.createMediaUri(
            context,
            System.currentTimeMillis().toString() + ".jpg", "image/jpeg",
            Environment.DIRECTORY_DCIM + "/browser-photos/"
        )
        val i = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        i.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        cameraImageUri = uri
        return i
    }

    private fun createVideoCaptureIntent(): Intent {
        return Intent(MediaStore.ACTION_VIDEO_CAPTURE)
    }

    private fun createAudioCaptureIntent(): Intent {
        return Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION)
    }

    /**
     * Accepts a result when uploadCallback is set, whatever the request code, or when the code
     * matches while fileCallback is set. A cancel after the fallback picker cancels the upload.
     * Otherwise the picked uri is used; on RESULT_OK with none, the camera file is used instead.
     * Example: the camera returns RESULT_OK with no data, so a media scan is broadcast and
     * [cameraImageUri] is delivered.
     */
    override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if ((requestCode == REQUEST_SELECT_FILE && fileCallback != null) || uploadCallback != null) {
            if (resultCode == Activity.RESULT_CANCELED && activityNotFound) {
                cancelUpload()
                return
            }
            var uri: Uri? = null
            if (data != null && resultCode == Activity.RESULT_OK) {
                uri = data.data
            }
            // The captured file is sent to the media scanner only when it exists.
            if (uri == null && data == null && resultCode == Activity.RESULT_OK &&
                FileUtils.isFileExists(context, cameraImageUri)
            ) {
                context.sendBroadcast(
                    Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        cameraImageUri
                    )
                )
            }
            fileCallback?.onReceiveValue(uri)
            if (uploadCallback != null) {
                var results: Array<Uri>? = null
                val imageUri = cameraImageUri
                if (uri != null) {
                    results = arrayOf(uri)
                } else if (imageUri != null && resultCode == Activity.RESULT_OK) {
                    results = arrayOf(imageUri)
                }
                uploadCallback?.onReceiveValue(results)
            }
            // All chooser state is cleared after every accepted result.
            activityNotFound = false
            uploadCallback = null
            fileCallback = null
        }
    }

    override fun isHybridLoaded(): Boolean {
        // True only for the POPUP page type, whatever the load state.
        return params?.pageType == PageType.POPUP
    }

}
