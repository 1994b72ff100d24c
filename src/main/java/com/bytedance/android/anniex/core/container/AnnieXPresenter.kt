/*
 * Hosts one web or Lynx page for a fragment or popup and takes it through loading, failure and
 * teardown. The host fills the presenter through its setters and register calls, and onCreateView
 * has to run before loadUrl: without it the kit view is still made but never added, and no loading
 * or error view shows. loadUrl parses the schema on the first call and makes the kit view once. A
 * WebView then reports success or failure through PageClient, while a Lynx page counts as loaded
 * as soon as rendering is requested. The loaded and failed flags, the status container and the kit
 * view are shared by these steps, and reset and release drop the view and its bridge so the next
 * load builds them again.
 */
package com.bytedance.android.anniex.core.container

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.bytedance.android.annie.container.fragment.StatusBarThemeHelper
import com.bytedance.android.annie.bridge.BridgeHost
import com.bytedance.android.anniex.container.base.AnnieContainer
import com.bytedance.android.anniex.container.util.ContainerRegistry
import com.bytedance.android.anniex.core.lifecycle.ContainerLifeCycle
import com.bytedance.ies.bullet.R
import com.bytedance.ies.bullet.base.bridge.createPageBridge
import com.bytedance.ies.bullet.core.context.ContextRegistry
import com.bytedance.ies.bullet.core.kit.bridge.BridgeEvent
import com.bytedance.ies.bullet.service.base.utils.KitType
import com.bytedance.ies.bullet.service.schema.SchemaData
import com.bytedance.ies.bullet.service.sdk.SchemaService
import com.bytedance.sdk.xbridge.cn.protocol.BaseBridgeContainer
import com.zenlafen.react.bridge.JavaOnlyArray
import com.zenlafen.tasm.LynxView
import com.zenlafen.tasm.LynxViewClient
import org.json.JSONObject
import java.util.UUID

/**
 * The AnnieX container of a page or popup fragment. It parses the fragment's schema, and on load
 * makes the page's kit view in the fragment's layout (`annie_x_live_container`): a web page with
 * the host's web client, or, for a Lynx schema (`…lynxview…?url=`), the template on the Lynx view
 * with the extra params as initial data. The callback's loading view covers it
 * (`status_view_container`) until the page has loaded, and its error view when the page fails; a
 * schema's `fallback_url` is loaded in place of a failed page. The life cycle hears each step; events
 * go to the page through the registered BridgeHost. A Lynx page's "bridge" module is its page bridge, over the
 * container's context and registered dependencies (the card, its BridgeHost).
 */
class AnnieXPresenter : AnnieContainer {
    /**
     * Supplied through setCallback. Its loading and error views take turns in the status
     * container, closeContainer serves close, and createDialog backs onCreateDialog.
     */
    interface Callback {
        fun createErrorView(): View

        fun createLoadingView(): View

        fun closeContainer()

        fun createDialog(savedInstanceState: Bundle?): Dialog? = null

        fun reportMetrics(metrics: Map<String, Any>): Int? = null
    }

    /**
     * When set, this is the context for the kit view and the target of the title and bar colour
     * calls. Otherwise the context comes from the bound fragment.
     */
    var activity: Activity? = null
    /**
     * This is the name SchemaService parses the schema under, so it must be set before parseSchema
     * or the first loadUrl.
     */
    var kitName: String = "default"
    var lifeCycle: ContainerLifeCycle? = null
    private var bundle: Bundle? = null
    private val services = HashMap<Class<*>, Any?>()
    /**
     * Entries are keyed by class. The BridgeHost entry carries web events and is bound to the
     * WebView, and a Lynx kit view copies every entry into its bridge registry only when it is
     * made.
     */
    private val dependencies = HashMap<Class<*>, Any?>()
    /**
     * Insertion-ordered. Null values are dropped when the map becomes the Lynx initial data.
     */
    private val extraParams = LinkedHashMap<String, Any?>()
    private var lynxClient: LynxViewClient? = null
    private var webClient: WebViewClient? = null
    private var callback: Callback? = null
    private var fragment: Fragment? = null
    private val containerId = UUID.randomUUID().toString()
    /**
     * Stays empty until parseSchema or the first loadUrl. Later loadUrl calls keep it, so
     * lifecycle calls and the fallback_url lookup use this first schema.
     */
    private var schema: String = ""
    private var kitType: KitType? = null
    private var kitView: View? = null
    private var bridge: BaseBridgeContainer<*, *>? = null
    private var kitParent: ViewGroup? = null
    private var statusParent: ViewGroup? = null
    private var loaded = false
    /**
     * Set by a main-frame web error so that the onPageFinished which follows does not count that
     * page as loaded.
     */
    private var failed = false
    var gestureDisabled = false
        private set
    var stayOnPage = false
        private set
    /**
     * Starts true. Only onContentScrolled and onContentScrollToTop change it.
     */
    var contentAtTop = true
        private set

    /**
     * With neither an activity nor a bound fragment the !! throws, and requireContext throws for a
     * detached fragment.
     */
    override val context: Context
        get() = activity ?: fragment!!.requireContext()

    fun registerBundle(bundle: Bundle) {
        this.bundle = bundle
    }

    fun <T> registerService(clazz: Class<T>, service: T) {
        services[clazz] = service
    }

    fun setLynxClientDelegate(client: LynxViewClient) {
        lynxClient = client
    }

    fun setWebViewClient(client: WebViewClient) {
        webClient = client
    }

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    fun bindFragment(fragment: Fragment) {
        this.fragment = fragment
    }

    fun parseSchema(schema: String): SchemaData {
        this.schema = schema
        // Lynx is chosen when the host contains "lynx": a host of "lynxview" gives LYNX, while a
        // null host gives WEB.
        kitType = if (Uri.parse(schema).host?.contains("lynx") == true) KitType.LYNX else KitType.WEB
        return SchemaService.getInstance().parseSchema(kitName, Uri.parse(schema))
    }

    fun onCreate(savedInstanceState: Bundle?) {}

    /** Finds where the kit view and the loading and error views go in the fragment's layout. */
    fun onCreateView(root: View) {
        // Falls back to the root itself when the layout lacks annie_x_live_container, and to null
        // when the root is not a ViewGroup.
        kitParent = root.findViewById(R.id.annie_x_live_container) ?: root as? ViewGroup
        statusParent = root.findViewById(R.id.status_view_container)
    }

    fun onViewCreated(view: View, savedInstanceState: Bundle?) {}

    fun onActivityCreated(savedInstanceState: Bundle?) {}

    fun onCreateDialog(savedInstanceState: Bundle?): Dialog? = callback?.createDialog(savedInstanceState)

    /**
     * Only a WebView is resumed or paused here. A Lynx view is left alone.
     */
    fun onResume() {
        (kitView as? WebView)?.onResume()
    }

    fun onPause() {
        (kitView as? WebView)?.onPause()
    }

    fun onStop() {}

    fun onShow() {}

    fun onShow(dialog: DialogInterface) {}

    /** A dismissed popup's page goes with it. */
    fun onDismiss(dialog: DialogInterface) {
        // release returns at once when no kit view exists, so a dismiss before any load does
        // nothing.
        release()
    }

    fun setUserVisibleHint(isVisibleToUser: Boolean) {}

    fun onConfigurationChanged(newConfig: Configuration) {}

    /** Tells the page that it is shown. */
    fun dispatchVisible() {
        sendEvent(Event("viewAppeared", JSONObject()))
    }

    fun toggleLoading() {
        // A visible container counts as loading and is hidden, even when it holds the error view.
        // Otherwise a fresh loading view is shown.
        if (statusParent?.visibility == View.VISIBLE) hideLoading() else showStatus(callback?.createLoadingView())
    }

    /** The page's title, in the host activity's title. */
    fun setTitle(title: String) {
        activity?.title = title
    }

    fun setTitleColor(color: String) {
        // runCatching swallows the exception parseColor throws on a malformed string such as
        // "#12", so the colour stays unchanged.
        runCatching { activity?.setTitleColor(Color.parseColor(color)) }
    }

    fun setNavBarColor(color: String) {
        runCatching { activity?.window?.navigationBarColor = Color.parseColor(color) }
    }

    fun setStatusBarBgColor(color: String) {
        StatusBarThemeHelper.setStatusBarColor(activity, color)
    }

    /** "light" or "dark" status bar icons. */
    fun setStatusFontMode(mode: String) {
        StatusBarThemeHelper.applyStatusBarTheme(activity as? FragmentActivity, mode)
    }

    /** Whether the host's back and swipe gestures may leave the page. */
    fun setGestureDisabled(disabled: Boolean) {
        gestureDisabled = disabled
    }

    fun setStayOnPage(stay: Boolean) {
        stayOnPage = stay
    }

    /** Whether the page's content is scrolled to its top. */
    fun onContentScrolled() {
        contentAtTop = false
    }

    fun onContentScrollToTop() {
        contentAtTop = true
    }

    fun hideLoading() {
        // Hides the whole container, so an error view goes too.
        statusParent?.visibility = View.GONE
    }

    private fun showStatus(view: View?) {
        val parent = statusParent ?: return
        // Removes every child except the one being shown, so loading and error views never stack.
        // A null view empties the container but still makes it visible.
        for (i in parent.childCount - 1 downTo 0) {
            if (parent.getChildAt(i) !== view) parent.removeViewAt(i)
        }
        if (view != null && view.parent == null) parent.addView(view)
        parent.visibility = View.VISIBLE
    }

    override fun getContainerId(): String = containerId

    override fun loadSchema(schema: String) = loadUrl(schema)

    /**
     * Loads the page of a schema (its `url` query) or a page url into the kit view, making the
     * view on the first load.
     */
    override fun loadUrl(url: String) {
        // Only the first load parses, so later urls keep the first schema's kit type.
        if (schema.isEmpty()) parseSchema(url)
        val uri = Uri.parse(url)
        val page = if (uri.scheme == "http" || uri.scheme == "https") url else uri.getQueryParameter("url") ?: url
        // Cleared before every load so that a failure on the previous page cannot block
        // onPageLoaded.
        loaded = false
        failed = false
        showStatus(callback?.createLoadingView())
        // The view is made on the first load and reused for every later one.
        val view = kitView ?: createKitView(page)
        if (view is WebView) {
            view.loadUrl(page)
        } else if (view is LynxView) {
            lifeCycle?.onLoadStart(schema, this)
            // Null values are filtered out first, so {a=1, b=null} is sent as {"a":1}.
            view.renderTemplateUrl(page, JSONObject(extraParams.filterValues { it != null }).toString())
            // A Lynx load counts as a success right away. It cannot reach onPageFailed, which only
            // PageClient calls.
            onPageLoaded()
        }
    }

    private fun createKitView(page: String): View {
        // onKitViewCreate is sent before the view exists; the ready and runtime steps follow once
        // it is attached.
        lifeCycle?.onKitViewCreate(schema, this)
        val view = if (kitType == KitType.LYNX) {
            LynxView(context).also { view ->
                val registry = ContextRegistry().apply { registerWeak(Context::class.java, context) }
                @Suppress("UNCHECKED_CAST") dependencies.forEach { (clazz, dependency) -> registry.registerWeak(clazz as Class<Any?>, dependency) }
                // The page bridge gets a registry holding the context plus every registered
                // dependency, keyed by class.
                bridge = createPageBridge(context, containerId, view, page, registry)
            }
        } else {
            WebView(context).apply {
                settings.javaScriptEnabled = true
                // PageClient wraps the host's webClient, so the host still sees each callback.
                webViewClient = PageClient()
                (dependencies[BridgeHost::class.java] as? BridgeHost)?.getBridge()?.setWebView(this)
            }
        }
        kitView = view
        // Index 0 keeps the kit view beneath the status views when both share a parent, such as
        // when the root itself is used.
        kitParent?.addView(view, 0, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        ContainerRegistry.addContainer(this)
        lifeCycle?.onKitViewReady(schema, this)
        lifeCycle?.onRuntimeReady(schema, this)
        return view
    }

    private fun onPageLoaded() {
        loaded = true
        hideLoading()
        lifeCycle?.onLoadSuccess(schema, this)
    }

    private fun onPageFailed(throwable: Throwable) {
        failed = true
        lifeCycle?.onLoadFail(schema, this, throwable)
        // The fallback is read from the schema. If the WebView already shows the fallback url, a
        // second failure shows the error view instead of loading the fallback again.
        val fallback = Uri.parse(schema).getQueryParameter("fallback_url")
        if (!fallback.isNullOrEmpty() && (kitView as? WebView)?.url != fallback) {
            lifeCycle?.onFallback(schema, this, throwable)
            (kitView as? WebView)?.loadUrl(fallback)
        } else {
            showStatus(callback?.createErrorView())
        }
    }

    private inner class PageClient : WebViewClient() {
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            lifeCycle?.onLoadStart(schema, this@AnnieXPresenter)
            webClient?.onPageStarted(view, url, favicon)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            // Clearing the flag lets the fallback's finish count as loaded: the error sets failed,
            // that page's finish skips onPageLoaded and clears the flag, and the fallback's finish
            // then loads.
            if (!failed) onPageLoaded()
            failed = false
            webClient?.onPageFinished(view, url)
        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            // Subresource errors only reach the host client and do not fail the page.
            if (request?.isForMainFrame == true) onPageFailed(Throwable(error?.description?.toString()))
            webClient?.onReceivedError(view, request, error)
        }

        /**
         * Without a host client this returns false, and the WebView loads the url itself.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean =
            webClient?.shouldOverrideUrlLoading(view, request) ?: false
    }

    /**
     * A WebView reloads its current page. With a Lynx view, or no view at all, loadUrl renders the
     * schema again.
     */
    override fun reload() {
        (kitView as? WebView)?.reload() ?: loadUrl(schema)
    }

    override fun close() {
        callback?.closeContainer()
    }

    /**
     * Leaves failed and the status views as they are. The next loadUrl makes a new kit view and
     * bridge.
     */
    override fun reset() {
        (kitView as? WebView)?.destroy()
        bridge?.release()
        bridge = null
        kitParent?.removeView(kitView)
        kitView = null
        loaded = false
    }

    override fun release() {
        // Does nothing before a kit view exists. onKitViewDestroy comes before teardown, and
        // onRelease after it.
        kitView ?: return
        lifeCycle?.onKitViewDestroy(schema, this)
        reset()
        lifeCycle?.onRelease(schema)
    }

    override fun getKitView(): View? = kitView

    /**
     * Falls back to the kit parent, and then to an empty view, so callers never get null.
     */
    override fun getView(): View = kitView ?: kitParent ?: View(context)

    override fun getKitType(): KitType? = kitType

    override fun isLoaded(): Boolean = loaded

    /**
     * Only sets the flag. The loading view stays until hideLoading is called.
     */
    override fun notifyLoadSuccess() {
        loaded = true
    }

    /**
     * Returns the live map, so callers see later puts.
     */
    override fun getExtraParams(): Map<String, Any?> = extraParams

    override fun putExtraParams(params: Map<String, Any?>) {
        // Later keys overwrite earlier ones. The change only reaches a Lynx page on its next
        // render.
        extraParams.putAll(params)
    }

    override fun <T> registerDependency(clazz: Class<T>, dependency: T) {
        dependencies[clazz] = dependency
    }

    /** Sends an event to the page: a web page through its bridge, a Lynx page as a global event. */
    override fun sendEvent(event: BridgeEvent) {
        val view = kitView
        if (view is LynxView) {
            // The params travel as the single element of the global event's argument array.
            view.sendGlobalEvent(event.name, JavaOnlyArray().apply { add(event.params) })
        } else {
            (dependencies[BridgeHost::class.java] as? BridgeHost)?.sendEvent(event.name, event.params)
        }
    }

    private class Event(override val name: String, override val params: Any?) : BridgeEvent
}
