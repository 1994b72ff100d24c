/*
 * Hosts a hybrid page, either Lynx or web, inside a fragment. It builds an AnnieXPresenter in
 * onAttach, parses the schema from the arguments in onCreate, and adds an
 * AnnieXLiveHybridComponent card in onActivityCreated, either at once or on the first pre-draw.
 * The fragment's lifecycle calls are forwarded to the presenter. Load events come back through a
 * BaseLifeCycle, a WebViewClient and a Lynx client delegate, which show or hide the status view,
 * loading state and background colour. The card's bridge gets methods from BridgeService2 and
 * BridgeManagerRegistry, and a deferred ContainerCallback is switched on 1.5 s after the card is
 * added and then follows the fragment's visibility.
 */
package com.bytedance.android.annie.business.container

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.webkit.ValueCallback
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import com.bytedance.android.annie.Annie
import com.bytedance.android.annie.api.bridge.PageMetaInfo
import com.bytedance.android.annie.api.card.IHybridComponent
import com.bytedance.android.annie.api.container.FragmentCustomMonitorKey
import com.bytedance.android.annie.api.container.HybridFragment
import com.bytedance.android.annie.bridge.BridgeHost
import com.bytedance.android.annie.bridge.PermissionAware
import com.bytedance.android.annie.bridge.method.permission.PermissionResultCallback
import com.bytedance.android.annie.business.R
import com.bytedance.android.annie.business.ability.schema.model.AnnieSchemaOptions
import com.bytedance.android.annie.business.container.delegate.AnnieXLifeCycle
import com.bytedance.android.annie.business.container.delegate.LynxViewClientDelegate
import com.bytedance.android.annie.business.container.delegate.WebClientWrapper
import com.bytedance.android.annie.business.container.factory.FailViewFactory
import com.bytedance.android.annie.business.log.annieXError
import com.bytedance.android.annie.business.log.annieXInfo
import com.bytedance.android.annie.card.HybridCardHost
import com.bytedance.android.annie.card.web.secLink.LiveSecLinkManager
import com.bytedance.android.annie.container.fragment.FragmentRegistry
import com.bytedance.android.annie.container.fragment.InputAdapterHeightCheck
import com.bytedance.android.annie.container.fragment.StatusBarThemeHelper
import com.bytedance.android.annie.container.fragment.flavor.FragmentFlavor
import com.bytedance.android.annie.log.AnnieLogger
import com.bytedance.android.annie.log.BaseLogModel
import com.bytedance.android.annie.log.LogLevel
import com.bytedance.android.annie.api.bridge.RegisterPolicy
import com.bytedance.android.annie.monitor.MultiHybridListener
import com.bytedance.android.annie.monitor.PageMonitor
import com.bytedance.android.annie.param.AnnieUriParam
import com.bytedance.android.annie.runtime.AnnieRuntime
import com.bytedance.android.annie.service.AnnieService
import com.bytedance.android.annie.service.bridge.BridgeService2
import com.bytedance.android.annie.service.bridge.ContainerCallback
import com.bytedance.android.annie.service.monitor.BridgeProvider
import com.bytedance.android.annie.service.ui.BridgeManagerRegistry
import com.bytedance.android.annie.service.setting.AnnieConfigSettingKeys
import com.bytedance.android.annie.util.SystemBarUtils
import com.bytedance.android.annie.util.ThreadUtils
import com.bytedance.android.anniex.container.base.AnnieContainer
import com.bytedance.android.anniex.core.container.AnnieXPresenter
import com.bytedance.android.anniex.core.lifecycle.BaseLifeCycle
import com.bytedance.android.anniex.factory.AnnieXPresenterFactory
import com.bytedance.common.utility.collection.WeakHandler
import com.bytedance.ies.bullet.R as BulletR
import com.bytedance.ies.bullet.base.utils.logger.BulletLogger
import com.bytedance.ies.bullet.service.monitor.MonitorReporter
import com.bytedance.ies.bullet.service.schema.SchemaData
import com.bytedance.ies.bullet.service.sdk.SchemaService
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod
import com.zenlafen.tasm.o
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import org.json.JSONObject

open class AnnieXLiveFragment : HybridFragment(), HybridCardHost, WeakHandler.IHandler {

    /**
     * Delegate created in registerBridge; permission results reach it before permissionCallback.
     */
    private var calendarBridge: PermissionAware? = null
    /**
     * Created by startVisibilityTimer, enabled when its 1500 ms timer fires, then toggled by
     * onVisibilityChanged and disabled in onDetach.
     */
    private var deferredService: ContainerCallback? = null
    private var containerLayout: FrameLayout? = null
    private var statusBarAdapted = false
    /**
     * Kept so onDestroy can unregister it if the first pre-draw never happened.
     */
    private var preDrawListener: ViewTreeObserver.OnPreDrawListener? = null
    /**
     * Set when parseArgs had to build its own AnnieUriParam because none was present.
     */
    private var containerRecreated = false
    private var permissionCallback: PermissionResultCallback? = null
    /**
     * Live page context; parseArgs creates one from the arguments when it is still null.
     */
    private var annieContext: AnnieUriParam? = null
    private var schemaModel: AnnieSchemaOptions? = null
    /**
     * Presenter built in onAttach; every use is null-safe, so forwarding before onAttach does
     * nothing.
     */
    private var annieXContainer: AnnieXPresenter? = null
    private var bulletSchema: SchemaData? = null
    private var rootView: View? = null
    /**
     * Set only by onLoadFail; after that onPageStarted stops clearing the background and
     * onPageFinished may paint it white.
     */
    private var pageLoaded = false
    private var timerDisposable: Disposable? = null
    /**
     * Keeps RealOpenTime to a single report per fragment.
     */
    private var realOpenTimeReported = false
    private var scrollListener: IHybridComponent.ScrollChangeListener? = null
    private var jsBridgeListener: IHybridComponent.JSBridgeListener? = null
    private var scrollY = 0
    /**
     * Set by GlobalLayoutListener once the measured size changes after the first layout.
     */
    private var webViewReady: Boolean = false
    /**
     * Zero means no baseline has been recorded yet.
     */
    private var lastLayoutSize: Int = 0
    /**
     * Raw schema string from the arguments; stays empty until parseArgs finds the schema key.
     */
    private var schemaUrl = ""

    /**
     * Supplies the presenter's loading and error views; both go into status_view_container when
     * the root view has one, otherwise into a new detached FrameLayout.
     */
    private val containerCallback = object : AnnieXPresenter.Callback {
        override fun createLoadingView(): View {
            val context = requireContext()
            val layout = rootView?.findViewById<FrameLayout>(BulletR.id.status_view_container) ?: FrameLayout(context)
            // The loading view comes from the same factory as the error view, but without
            // listeners or theme options.
            return FailViewFactory.createFailView(layout, context, getBizKey())
        }

        override fun createErrorView(): View {
            val context = requireContext()
            val layout = rootView?.findViewById<FrameLayout>(BulletR.id.status_view_container) ?: FrameLayout(context)
            // The error page takes its theme from the schema, falling back to "default", and is
            // always flagged as neither a popup nor a bottom popup.
            return FailViewFactory.createFailViewWithListeners(
                layout, context, annieXContainer,
                mapOf(
                    "theme" to (schemaModel?.getErrorPageTheme() ?: "default"),
                    "is_popup" to "false",
                    "is_bottom_popup" to "false"
                ),
                getBizKey()
            )
        }

        override fun closeContainer() {
            // Finishes the whole activity, not just this fragment; requireActivity throws if the
            // fragment is detached.
            requireActivity().finish()
        }
    }

    /**
     * Replaced in parseArgs; its shouldObserveLayout decides whether attachStateListener installs
     * the global layout listener.
     */
    private var containerFlavor: FragmentFlavor = FragmentFlavor(false, false)

    /**
     * One-shot flag: only the first finished page clears the WebView history.
     */
    private var clearHistoryPending = true

    private val reuseParentViewCheck = lazy(ReuseParentViewCheck)

    /**
     * Queued (event name, payload) pairs; sendCachedJsEvents sends and clears them on the main
     * thread.
     */
    private val pendingJsEvents = mutableListOf<Pair<String, Any>>()

    /**
     * Lazy, so createJsBridgeClient always returns one PageMetaInfo and the separately read URL,
     * title, description and icon all land on the same object.
     */
    private val jsBridgeHolder = lazy(JsBridgeProvider)

    /**
     * Every onActivityResult is passed to each entry; release clears the list.
     */
    private var lifecycleListeners = mutableListOf<HybridFragment.ActivityResultListener>()

    /**
     * The listener holds the fragment only weakly, so a registered observer does not keep the
     * fragment reachable.
     */
    private val globalLayoutListener = lazy { GlobalLayoutListener(WeakReference(this)) }
    /**
     * Installs the layout listener while the root view is attached to a window and removes it on
     * detach, but only when containerFlavor asks for layout observation; onDestroy removes this
     * listener itself.
     */
    private val attachStateListener = lazy {
        object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                if (containerFlavor.shouldObserveLayout()) {
                    rootView?.viewTreeObserver?.addOnGlobalLayoutListener(globalLayoutListener.value)
                }
            }

            override fun onViewDetachedFromWindow(v: View) {
                if (containerFlavor.shouldObserveLayout()) {
                    rootView?.viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener.value)
                }
            }
        }
    }
    /**
     * Starts at -1; onScrollChanged compares it with 3 to decide whether a positive scroll
     * notifies the presenter.
     */
    private var scrollState = -1

    // Read once when the fragment is created.
    private val disableWebViewLoad = AnnieConfigSettingKeys.DISABLE_WEB_VIEW_RETRY_RESOURCE.value

    /**
     * Holds the onStop subscriptions; onDetach disposes it, and after that a CompositeDisposable
     * disposes anything added to it immediately.
     */
    private val disposables = CompositeDisposable()

    /**
     * The schema URL, used only to tag log lines.
     */
    private val versionTag: String
        get() = schemaUrl

    /**
     * Needs both the remote setting and shouldPullUpStatusBar; the base class returns false, so
     * this stays false unless a subclass opts in.
     */
    fun isPullUpAdapterEnabled(): Boolean {
        return AnnieConfigSettingKeys.ENABLE_PULL_UP_ADAPTER_STATUS_BAR.value && shouldPullUpStatusBar()
    }

    open fun shouldPullUpStatusBar(): Boolean {
        return false
    }

    /**
     * Always true here, so onActivityCreated's branch depends only on ENABLE_FIX_SCREEN_HEIGHT,
     * and every positive scroll notifies the presenter.
     */
    override fun isPullUpAdapterEnabledOverride(): Boolean {
        return true
    }

    /**
     * Marks the web view as ready once the measured size along the current orientation changes.
     */
    class GlobalLayoutListener(
        private val fragmentRef: WeakReference<AnnieXLiveFragment>
    ) : ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * Example in portrait: the first layout at height 2000 stores 2000 as the baseline and
         * returns; a later layout at 1400 differs, so the view is marked ready, loading is hidden
         * and the listener removes itself. An unchanged size does nothing.
         */
        override fun onGlobalLayout() {
            // False when the fragment is gone or any part of the activity's configuration is null.
            val isLandscape = fragmentRef.get()?.activity?.run {
                resources?.run {
                    configuration?.run {
                        orientation == Configuration.ORIENTATION_LANDSCAPE
                    }
                }
            } == true
            fragmentRef.get()?.run {
                val size = if (isLandscape) view?.width else view?.height
                val sizeValue = size ?: 0
                // A missing view measures as 0, so the baseline stays unset until a real size is
                // seen.
                if (lastLayoutSize == 0) {
                    lastLayoutSize = sizeValue
                    return
                }
                if (lastLayoutSize != sizeValue) {
                    webViewReady = true
                    annieXContainer?.hideLoading()
                    // Removing itself makes the ready transition happen only once.
                    view?.viewTreeObserver?.removeOnGlobalLayoutListener(this@GlobalLayoutListener)
                }
            }
        }
    }

    /**
     * Called from onResume when the card is ready and from onLoadSuccess. Off the main thread it
     * logs and keeps the queue. With no component the events are dropped, because the list is
     * cleared regardless.
     */
    private fun sendCachedJsEvents() {
        if (!ThreadUtils.isMainThread()) {
            BulletLogger.annieXError(
                TAG,
                "send cache jsEvent not in main thread",
                annieContext
            )
            return
        }
        pendingJsEvents.forEach {
            getComponent()?.sendData(it.first, it.second)
        }
        pendingJsEvents.clear()
    }

    /**
     * Reports HasReload as 1 for any load after the first and 0 for the first; setCustomMonitorKey
     * needs annieContext with a session key.
     */
    override fun load(url: String?, params: Map<String, Any>?) {
        setCustomMonitorKey(FragmentCustomMonitorKey.HasReload, if (!isFirstLoad()) 1 else 0)
        BulletLogger.annieXInfo(TAG, "load: $versionTag", annieContext)
        super.load(url, params)
    }

    /**
     * When the runtime is not initialized, parsing is skipped, so schemaModel and annieContext
     * stay null and addCardAndBindEvent later creates no card, though its timer still starts.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!AnnieRuntime.isInitialized) {
            return
        }
        BulletLogger.annieXInfo(TAG, "onCreate: $versionTag", annieContext)
        // The presenter's onCreate runs before parseArgs, which then asks the same presenter to
        // parse the schema.
        annieXContainer?.onCreate(savedInstanceState)
        parseArgs()
        if (annieContext == null) {
            BulletLogger.annieXError(
                TAG,
                "AnnieXLiveFragment mAnnieXLiveContext is null",
                annieContext
            )
            MonitorReporter.reportError(
                null, containerId, 100, "AnnieXLiveFragment mAnnieXLiveContext is null", "88888", ""
            )
        }
        // PageMonitor is told "lynx" for Lynx pages and "H5" for everything else.
        schemaModel?.getSchemaUrl()?.let {
            PageMonitor.bind(
                it, this, "fragment",
                if (hybridType == IHybridComponent.HybridType.LYNX) "lynx" else "H5"
            )
        }
        if (schemaModel?.getSchemaUrl() == null) {
            BulletLogger.annieXError(
                TAG,
                "AnnieXLiveFragment mAnnieSchemaOptions.url is null",
                annieContext
            )
            MonitorReporter.reportError(
                null,
                containerId,
                100,
                "AnnieXLiveFragment mAnnieSchemaOptions.url is null",
                "88888",
                ""
            )
        }
    }

    /**
     * The root is inflated without attaching it; the attach listener is added before returning so
     * the first window attach is observed.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.annie_x_live_fragment, container, false)
        rootView.addOnAttachStateChangeListener(attachStateListener.value)
        this.rootView = rootView
        BulletLogger.annieXInfo(TAG, "onCreateView：$versionTag", annieContext)
        containerLayout = rootView.findViewById(R.id.annie_x_live_container)
        annieXContainer?.onCreateView(rootView)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        BulletLogger.annieXInfo(TAG, "onViewCreated：$versionTag", annieContext)
        rootView?.run {
            annieXContainer?.onViewCreated(this, savedInstanceState)
        }
    }

    /**
     * Reached from onActivityCreated directly, or from PreDrawListener on the first pre-draw when
     * screen-height fixing is on.
     */
    private fun addCardAndBindEvent() {
        BulletLogger.annieXInfo(TAG, "addCardAndBindEvent：$versionTag", annieContext)
        val _context = context
        val container = annieXContainer
        val fragmentModel = schemaModel
        val livePageParams = annieContext
        // The card is created only when context, container, model and live context are all
        // present and the activity is not finishing. The visibility timer below starts either way.
        if (_context != null && container != null && fragmentModel != null && livePageParams != null &&
            activity?.isFinishing != true
        ) {
            val annieCard = AnnieXLiveHybridComponent(_context, container, fragmentModel, livePageParams)
            // The scroll listener and the bridge are set up before load, so the page starts with
            // its bridge methods registered.
            bindScrollCallback(annieCard, fragmentModel)
            setComponent(annieCard)
            annieCard.bridge.let {
                registerBridge(it)
            }
            // Registered under containerId; onPause removes it when the activity is finishing, and
            // so does onDestroy.
            FragmentRegistry.registerFragment(containerId, this)
            getComponent()?.load(schemaUrl)
        }
        startVisibilityTimer()
    }

    /**
     * With ENABLE_FIX_SCREEN_HEIGHT, card creation waits for the first pre-draw, when layout has
     * already run; without a root view it happens at once.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        BulletLogger.annieXInfo(TAG, "onActivityCreated: bundle=$savedInstanceState", annieContext)
        if (AnnieConfigSettingKeys.ENABLE_FIX_SCREEN_HEIGHT.value && isPullUpAdapterEnabledOverride()) {
            rootView?.let {
                val listener = PreDrawListener(it, this)
                preDrawListener = listener
                it.viewTreeObserver.addOnPreDrawListener(listener)
            } ?: run {
                addCardAndBindEvent()
            }
        } else {
            addCardAndBindEvent()
        }
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Listeners get every result, with no filtering by request code.
        lifecycleListeners.forEach { it.onResult(requestCode, resultCode, data) }
    }

    /**
     * The presenter is built here with the live context's bundle when present, the activity and
     * this fragment registered as services, and lifecycle, Lynx and web clients that wrap this
     * fragment's own instances; the callback is attached after building.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        annieXContainer = AnnieXPresenterFactory.createPagePresenter {
            annieContext?.bundle?.let { annieXContext ->
                registerBundle(annieXContext)
            }
            activity = requireActivity()
            kitName = "webcast"
            registerService(Activity::class.java, requireActivity())
            registerService(HybridFragment::class.java, this@AnnieXLiveFragment)
            lifeCycle = AnnieXLifeCycle(annieContext, createWebViewClientInstance())
            setLynxClientDelegate(LynxViewClientDelegate(annieContext, createLynxViewClientInstance()))
            setWebViewClient(WebClientWrapper(annieContext, createPageLoadListenerInstance()))
        }.also {
            it.setCallback(containerCallback)
        }
        annieContext?.managerCallback?.onStart()
    }

    /**
     * Posts the presenter's onStop to the main thread instead of calling it inline; the
     * subscription is kept so onDetach can cancel it if it has not run yet.
     */
    override fun onStop() {
        super.onStop()
        val disposable = Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe({
            annieXContainer?.onStop()
        }, {
            BulletLogger.annieXError(TAG, it.toString(), annieContext)
        })
        disposables.add(disposable)
    }

    /**
     * Order matters: the presenter resumes and is shown, visibility enables deferredService, and
     * queued events are flushed only once the card reports ready.
     */
    override fun onResume() {
        super.onResume()
        BulletLogger.annieXInfo(TAG, "onResume: $versionTag", annieContext)
        annieXContainer?.onResume()
        annieXContainer?.onShow()
        onVisibilityChanged(true)
        (getComponent() as? AnnieXLiveHybridComponent)?.let {
            if (it.isReady) {
                sendCachedJsEvents()
            }
        }
    }

    /**
     * While the activity is only paused, the fragment stays in FragmentRegistry.
     */
    override fun onPause() {
        super.onPause()
        annieXContainer?.onPause()
        onVisibilityChanged(false)
        if (activity?.isFinishing == true) {
            FragmentRegistry.unregisterFragment(containerId)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        BulletLogger.annieXInfo(TAG, "onDestroy: $versionTag", annieContext)
        rootView?.removeOnAttachStateChangeListener(attachStateListener.value)
        preDrawListener?.let {
            rootView?.viewTreeObserver?.removeOnPreDrawListener(it)
        }
        if (isPullUpAdapterEnabled() && AnnieRuntime.isInitialized && AnnieConfigSettingKeys.ENABLE_PULL_UP_ADAPTER_STATUS_BAR.value &&
            statusBarAdapted
        ) {
            SystemBarUtils.resetSystemUiVisibility(activity)
            statusBarAdapted = false
        }
        FragmentRegistry.unregisterFragment(containerId)
        release()
    }

    /**
     * Disposing the timer stops it from enabling deferredService after detach; the service is then
     * explicitly disabled.
     */
    override fun onDetach() {
        super.onDetach()
        timerDisposable?.dispose()
        disposables.dispose()
        deferredService?.setEnabled(false)
    }

    /**
     * Reads "annie_x_inner_bundle_schema"; when it is missing, the URI is Uri.EMPTY and schemaUrl
     * stays empty. schemaModel is generated only when the presenter returns schema data.
     */
    private fun parseArgs() {
        val uriInBundle = arguments?.getString("annie_x_inner_bundle_schema")?.let {
            schemaUrl = it
            Uri.parse(it)
        } ?: Uri.EMPTY
        bulletSchema = annieXContainer?.parseSchema(schemaUrl)
        bulletSchema?.let {
            schemaModel = SchemaService.getInstance()
                .generateSchemaModel(it, AnnieSchemaOptions::class.java)
        }

        // Without a passed-in context, builds one from the schema URI and the arguments (flagged
        // container_has_recreated), with a fresh MultiHybridListener as its manager callback,
        // already started and told of the scheme fallback.
        if (annieContext == null) {
            containerRecreated = true
            val args = arguments?.apply { putBoolean("container_has_recreated", true) }
            val liveContext = AnnieUriParam(uriInBundle, null, args)
            val monitor = MultiHybridListener(null)
            monitor.onContextReady(liveContext)
            monitor.onStart()
            monitor.onSchemeFallback(schemaModel?.getAnnieXUrl() ?: "", "", false)
            liveContext.managerCallback = monitor
            annieContext = liveContext
        }

        containerFlavor = FragmentFlavor(
            hybridType == IHybridComponent.HybridType.LYNX,
            InputAdapterHeightCheck()
        )
        // Non-Lynx pages whose merged AnnieX URL fails LiveSecLinkManager's check report a 500
        // view error and finish the activity. Exceptions from the check are logged and reported
        // rather than thrown out of onCreate.
        runCatching {
            schemaModel?.getSchemaUrl()?.let { schema ->
                val mergeUrl = schemaModel?.getAnnieXUrl()
                if (hybridType != IHybridComponent.HybridType.LYNX &&
                    LiveSecLinkManager.checkInvalidScheme(mergeUrl ?: "", schema, getBizKey())
                ) {
                    BulletLogger.annieXError(TAG, "invalid scheme $mergeUrl", annieContext)
                    annieContext?.managerCallback?.onViewError(null, 500, "invalid scheme $mergeUrl")
                    activity?.finish()
                }
            }
        }.onFailure {
            BulletLogger.annieXError(TAG, it.toString(), annieContext)
            MonitorReporter.reportError(
                null,
                containerId,
                100,
                "AnnieXLiveFragment parseArgs error: ${it.message}",
                "88888",
                ""
            )
        }

        BulletLogger.annieXInfo(TAG, "parseArgs: $versionTag", annieContext)
    }

    /**
     * Example: scrollY 120 calls onContentScrolled, scrollY 0 calls onContentScrollToTop, and -5
     * calls neither. In every case the offset is stored and the external scrollListener is
     * notified.
     */
    private fun bindScrollCallback(fragment: AnnieXLiveHybridComponent, model: AnnieSchemaOptions) {
        BulletLogger.annieXInfo(TAG, "bindAnnieCardCallbackNew: $versionTag", annieContext)
        fragment.setOnScrollChangeListener(object : IHybridComponent.ScrollChangeListener {

            override fun onScrollChanged(view: IHybridComponent?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                this@AnnieXLiveFragment.scrollY = scrollY
                if (scrollY > 0) {
                    if (scrollState == 3 || isPullUpAdapterEnabledOverride()) {
                        annieXContainer?.onContentScrolled()
                    }
                } else if (scrollY == 0) {
                    annieXContainer?.onContentScrollToTop()
                }
                scrollListener?.onScrollChanged(view, scrollX, scrollY, oldScrollX, oldScrollY)
            }
        })
    }

    @Suppress("DEPRECATION")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        annieXContainer?.setUserVisibleHint(isVisibleToUser)
    }

    /**
     * Kept until release clears the list.
     */
    override fun addLifecycleListener(listener: HybridFragment.ActivityResultListener) {
        lifecycleListeners.add(listener)
    }

    /**
     * Runs only when sharing is enabled. The URL is set at once; the title, the first description
     * meta tag and the first link href arrive asynchronously as JSON-encoded strings with their
     * quotes stripped, each filling one field of the shared PageMetaInfo. Below KitKat only the
     * URL is set.
     */
    private fun readPageInfo(webView: WebView) {
        if (schemaModel?.isEnableShare() == true) {
            createJsBridgeClient().setUrl(webView.url ?: "")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.evaluateJavascript("document.title", ValueCallback<String> {
                    createJsBridgeClient().setTitle(StatusBarThemeHelper.run { it.stripQuotes() })
                })
                webView.evaluateJavascript("document.getElementsByName('description')[0].content", ValueCallback<String> {
                    createJsBridgeClient().setDescription(StatusBarThemeHelper.run { it.stripQuotes() })
                })
                webView.evaluateJavascript("document.getElementsByTagName('link')[0].href", ValueCallback<String> {
                    createJsBridgeClient().setIconUrl(StatusBarThemeHelper.run { it.stripQuotes() })
                })
            }
        }
    }

    /**
     * WebView calls must run on the main thread, so other threads post to the root view; with no
     * root view nothing happens.
     */
    fun updatePageInfo(webView: WebView) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            readPageInfo(webView)
        } else {
            rootView?.post {
                readPageInfo(webView)
            }
        }
    }

    /**
     * Example: a schema carrying intercept_back=1 sends H5_webcastPageQuit with an empty JSON
     * object and leaves the activity open for the page to handle. A blank URL, or any other value,
     * finishes the activity. Shared by close, handleBackPressed and requestClose.
     */
    private fun handleClose() {
        val url = schemaModel?.getSchemaUrl()
        if (url.isNullOrBlank()) {
            activity?.finish()
        } else if (Uri.parse(url).getQueryParameter("intercept_back") == "1") {
            getComponent()?.sendData("H5_webcastPageQuit", JSONObject())
        } else {
            activity?.finish()
        }
    }

    override fun close() {
        handleClose()
    }

    /**
     * Both drag and swipe-back map to the presenter's single gesture switch, inverted.
     */
    override fun setDragEnabled(enable: Boolean) {
        annieXContainer?.setGestureDisabled(!enable)
    }

    override fun hideLoading() {
        annieXContainer?.hideLoading()
    }

    /**
     * Called from onResume, onPause and onLoadSuccess; it also gates deferredService.
     */
    private fun onVisibilityChanged(visible: Boolean) {
        StatusBarThemeHelper.notifyVisibilityChange(getComponent(), visible)
        deferredService?.setEnabled(visible)
    }

    override fun setStayOnPage(isStay: Boolean) {
        annieXContainer?.setStayOnPage(isStay)
    }

    override fun handleBackPressed() {
        handleClose()
    }

    /**
     * Closes the same way as a back press, whatever the flag is.
     */
    override fun requestClose(canPullDownGesture: Boolean) {
        close()
    }

    override fun setSwipeBackEnabled(enable: Boolean) {
        annieXContainer?.setGestureDisabled(!enable)
    }

    override fun setRadius(radius: Float) {
        getComponent()?.setRadius(radius)
    }

    override fun setCornerRadii(
        lt: Float,
        rt: Float, rb: Float, lb: Float
    ) {
        getComponent()?.setCornerRadii(lt, rt, rb, lb)
    }

    override fun setPermissionCallback(listener: PermissionResultCallback) {
        this.permissionCallback = listener
    }

    @Suppress("DEPRECATION")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // The calendar delegate is called unguarded first; only permissionCallback's exceptions
        // are caught and logged.
        this.calendarBridge?.onRequestPermissionsResult(requestCode, permissions, grantResults)
        try {
            this.permissionCallback?.onRequestPermissionsResult(requestCode, permissions, grantResults)
        } catch (e: Exception) {
            AnnieLogger.log(BaseLogModel(TAG, LogLevel.ERROR, e))
        }
    }

    override fun isPopupContainer(): Boolean {
        return false
    }

    /**
     * Three sources are registered: BridgeService2's default-policy methods as events, each
     * BridgeManagerRegistry listener's container bridges as bridges, and, if it is a
     * StatefulBridgeMethod.Factory, the calendar delegate's permission callback under "calendar".
     * The last two need an attached activity. Each method value is also appended to
     * lifecycleListeners through an unchecked cast.
     */
    @Suppress("UNCHECKED_CAST")
    private fun registerBridge(hybridBridgeManager: BridgeHost) {
        BulletLogger.annieXInfo(TAG, "registerBridge: $versionTag", annieContext)
        val bridgeService = getService(BridgeService2::class.java)
        bridgeService.getBridgeMethods(hybridBridgeManager.getBridge(), RegisterPolicy.DEFAULT).forEach {
            (lifecycleListeners as MutableList<Any?>).add(it.value)
            hybridBridgeManager.registerEvent(it.key, it.value)
        }
        activity?.let { activity ->
            BridgeManagerRegistry.listeners.forEach { bridge ->
                bridge.getContainerBridges(this).forEach {
                    (lifecycleListeners as MutableList<Any?>).add(it.value)
                    hybridBridgeManager.registerBridge(it.key, it.value)
                }
            }
            val calendar = getService(BridgeService2::class.java).createBridgeDelegate(activity, this)
            calendarBridge = calendar
            (calendar?.getPermissionCallback() as? StatefulBridgeMethod.Factory)?.let {
                hybridBridgeManager.registerEvent("calendar", it)
            }
        }
    }

    /**
     * No deferred service is created without a presenter; the 1500 ms timer enables it on the main
     * thread.
     */
    private fun startVisibilityTimer() {
        deferredService = annieXContainer?.let { getService(BridgeService2::class.java).createAnniexCallback(it, activity) }
        val timerObservable = Observable.timer(1500, TimeUnit.MILLISECONDS)
        timerDisposable = timerObservable.observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                deferredService?.setEnabled(true)
            }, {
                BulletLogger.annieXError(TAG, it.toString(), annieContext)
            })
    }

    override fun setTitle(title: String) {
        annieXContainer?.setTitle(title)
    }

    override fun setTitleColor(titleColor: String) {
        annieXContainer?.setTitleColor(titleColor)
    }

    override fun setNavBarColor(navBarColor: String) {
        annieXContainer?.setNavBarColor(navBarColor)
    }

    override fun setStatusBarBgColor(statusBarBgColor: String) {
        annieXContainer?.setStatusBarBgColor(statusBarBgColor)
    }

    override fun setStatusFontMode(statusFontMode: String) {
        annieXContainer?.setStatusFontMode(statusFontMode)
    }

    override fun setOnScrollChangeListener(l: IHybridComponent.ScrollChangeListener) {
        scrollListener = l
    }

    override fun setJSBridgeListener(listener: IHybridComponent.JSBridgeListener) {
        this.jsBridgeListener = listener
        getComponent()?.setJSBridgeListener(listener)
    }

    /**
     * Falls back to "host" when there is no live context.
     */
    override fun getBizKey(): String {
        return annieContext?.getBizKey() ?: "host"
    }

    /**
     * Services are looked up per biz key.
     */
    open fun <T : AnnieService> getService(clazz: Class<out T>): T {
        return Annie.getService(clazz, getBizKey())
    }

    private fun setWhiteBackground() {
        rootView?.setBackgroundColor(Color.parseColor("white"))
    }

    /**
     * Load start shows the status container. Success enables visibility and flushes queued events.
     * Failure marks pageLoaded and paints the background white if retries are disabled. A fallback
     * lets the manager callback intercept it with code 500; otherwise loading and the status
     * container are hidden.
     */
    private fun createWebViewClientInstance(): BaseLifeCycle {
        return object : BaseLifeCycle() {
            override fun onLoadStart(schema: String, container: AnnieContainer) {
                super.onLoadStart(schema, container)
                rootView?.findViewById<FrameLayout>(BulletR.id.status_view_container)?.visibility = View.VISIBLE
            }

            override fun onLoadSuccess(schema: String, container: AnnieContainer) {
                super.onLoadSuccess(schema, container)
                onVisibilityChanged(true)
                sendCachedJsEvents()
            }

            override fun onLoadFail(schema: String, container: AnnieContainer, throwable: Throwable) {
                super.onLoadFail(schema, container, throwable)
                pageLoaded = true
                if (disableWebViewLoad) {
                    setWhiteBackground()
                }
            }

            override fun onFallback(schema: String, container: AnnieContainer, throwable: Throwable) {
                super.onFallback(schema, container, throwable)
                // A missing manager callback counts as not handled.
                val handled = annieContext?.managerCallback?.onInterceptError(
                    500,
                    throwable.message ?: "unknow message"
                ) ?: false
                if (!handled) {
                    if (!AnnieConfigSettingKeys.TRY_FIX_BG_COLOR_ON_RELOAD.value) {
                        rootView?.setBackgroundColor(Color.parseColor("white"))
                    }
                    annieXContainer?.hideLoading()
                    rootView?.findViewById<FrameLayout>(BulletR.id.status_view_container)?.visibility = View.GONE
                }
            }
        }
    }

    private fun createLynxViewClientInstance(): o {
        return DefaultLynxViewClient()
    }

    /**
     * Real page starts make the root transparent until a load failure; about:blank is skipped.
     */
    private fun createPageLoadListenerInstance(): WebViewClient {
        return object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                if (!pageLoaded && url != "about:blank") {
                    rootView?.setBackgroundColor(Color.parseColor("#00000000"))
                }
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                annieXContainer?.hideLoading()
                // After a failure, finishing a page paints white again unless disableWebViewLoad,
                // in which case onLoadFail already did it.
                if (pageLoaded && !disableWebViewLoad) {
                    setWhiteBackground()
                }
                StatusBarThemeHelper.notifyVisibilityChange(getComponent(), true)
                // The first finished page must not be reachable through back navigation.
                if (clearHistoryPending) {
                    view?.clearHistory()
                    clearHistoryPending = false
                }
                if (view != null) {
                    updatePageInfo(view)
                }
            }
        }
    }

    /**
     * Despite the name, returns the one lazily built instance.
     */
    private fun createJsBridgeClient(): PageMetaInfo {
        return jsBridgeHolder.value
    }

    override fun handleMsg(msg: Message) {}

    /**
     * Needs annieContext with a non-null sessionKey, otherwise the first line throws. Each handled
     * key is reported to the monitor and copied into the context bundle; e.g. HasReload with value
     * 1 reports and stores "1". Unlisted keys are ignored.
     */
    open fun setCustomMonitorKey(key: FragmentCustomMonitorKey, value: Any) {
        val id = annieContext?.sessionKey!!
        val monitorService = getService(BridgeProvider::class.java).getMonitor()
        BulletLogger.annieXInfo(
            TAG,
            "setCustomMonitorKey $key, value: ${value}, monitorId: $id",
            annieContext
        )
        when (key) {
            FragmentCustomMonitorKey.RealOpenTime -> {
                // The flag is set before the type check, so a first value that is not a Long uses
                // up the only report.
                if (realOpenTimeReported) {
                    return
                }
                realOpenTimeReported = true
                if (value is Long) {
                    monitorService.report(id, "open_time", value)
                    annieContext?.bundle?.putLong("real_open_time", value)
                } else {
                    BulletLogger.annieXInfo(
                        TAG,
                        "setCustomMonitorKey $key, typeof value is not Long, do nothing",
                        annieContext
                    )
                }
            }

            FragmentCustomMonitorKey.IsContainerPreload -> {
                monitorService.report(id, "is_container_preload", value.toString())
                annieContext?.bundle?.putString("is_container_preload", value.toString())
            }

            FragmentCustomMonitorKey.IsUserOpen -> {
                monitorService.report(id, "is_user_open", value.toString())
                annieContext?.bundle?.putString("is_user_open", value.toString())
            }

            FragmentCustomMonitorKey.IsPrerender -> {
                monitorService.report(id, "is_prerender", value.toString())
                annieContext?.bundle?.putString("is_prerender", value.toString())
            }

            FragmentCustomMonitorKey.HasReload -> {
                monitorService.report(id, "has_reload", value.toString())
                annieContext?.bundle?.putString("has_reload", value.toString())
            }

            else -> {
            }
        }
    }

    /**
     * One-shot: it unregisters itself before building the card and returns true so the frame still
     * draws.
     */
    class PreDrawListener(private val view: View, private val fragment: AnnieXLiveFragment) :
        ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            view.viewTreeObserver.removeOnPreDrawListener(this)
            fragment.addCardAndBindEvent()
            return true
        }
    }

    /**
     * Bundles without the schema key are ignored, keeping whatever arguments were set before, or
     * none.
     */
    override fun setArguments(arguments: Bundle?) {
        if (arguments != null && arguments.getString("annie_x_inner_bundle_schema") != null) {
            super.setArguments(arguments)
        }
    }

    /**
     * Called at the end of onDestroy, after the registry entry is removed.
     */
    override fun release() {
        BulletLogger.annieXInfo(TAG, "release: $versionTag", annieContext)
        notifyPageShown()
        // Cleared after notifyPageShown, which (as for a closed popup) releases the page's bridge,
        // dropping the bridge methods added in registerBridge, its sockets' listener and container.
        lifecycleListeners.clear()
    }

    /**
     * Turns nested scrolling of the hybrid view on or off; this does nothing before the card
     * exists.
     */
    override fun setScrollable(scrollable: Boolean) {
        getComponent()?.getHybridView()?.isNestedScrollingEnabled = scrollable
    }

    override fun onContainerReady() {}

    /**
     * loadUrl and loadSchema both go through the card and do nothing before it exists.
     */
    override fun loadUrl(url: String) {
        getComponent()?.load(url)
    }

    override fun loadSchema(url: String) {
        getComponent()?.load(url)
    }

    override fun setTheme(theme: String) {
        StatusBarThemeHelper.applyStatusBarTheme(activity, theme)
    }

    /**
     * Accepts what Color.parseColor accepts, such as #RRGGBB, #AARRGGBB or a colour name; anything
     * else throws IllegalArgumentException.
     */
    override fun setBackgroundColor(color: String) {
        rootView?.setBackgroundColor(Color.parseColor(color))
    }

    companion object {
        private const val TAG = "AnnieXLiveFragment"
    }
}
