/*
 * Hosts one hybrid component, Lynx or H5, inside a card view and drives its whole life. The
 * constructor builds the component from mHybridParamVoNew through updateHybridView, load() gives
 * it props, and release() and destroy() tear it down and send the events it collected.
 * loadHybridComponent creates each component and wires in listeners, backgrounds, the JS bridge
 * and monitoring. A failed Lynx component goes to handleError, which can replace it with an H5
 * component built from fallbackSchema. CardWebListener turns component callbacks into calls on
 * containerApi, the HybridCallback taken from mAnnieContext; release() sets it to null, so later
 * callbacks do nothing. Error and fallback pages are built once by showFlavor and kept in
 * flavorPage.
 */
package com.bytedance.android.annie.card

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.bytedance.android.annie.Annie
import com.bytedance.android.annie.api.bridge.BridgeManager
import com.bytedance.android.annie.api.callback.HybridCallback
import com.bytedance.android.annie.api.card.AnnieCard
import com.bytedance.android.annie.api.card.CardCustomMonitorKey
import com.bytedance.android.annie.api.card.IHybridComponent
import com.bytedance.android.annie.api.card.IHybridComponent.HybridType
import com.bytedance.android.annie.api.resource.AnnieResType
import com.bytedance.android.annie.bridge.BridgeHost
import com.bytedance.android.annie.card.base.AbstractHybridCard
import com.bytedance.android.annie.card.base.HybridViewCallback
import com.bytedance.android.annie.card.web.AnnieWebComponent
import com.bytedance.android.annie.card.web.base.CornerRadiusHandler
import com.bytedance.android.annie.card.web.base.WebViewUtil
import com.bytedance.android.annie.card.web.resource.ResourceInfo
import com.bytedance.android.annie.card.web.secLink.LiveSecLinkManager
import com.bytedance.android.annie.container.fragment.StatusBarThemeHelper
import com.bytedance.android.annie.container.fragment.flavor.FlavorFactory
import com.bytedance.android.annie.container.fragment.flavor.FlavorView
import com.bytedance.android.annie.container.fragment.flavor.fail.AbstractPopupFlavor
import com.bytedance.android.annie.param.AnnieContainerParam
import com.bytedance.android.annie.param.SchemeUriParser
import com.bytedance.android.annie.param.toForJsMap
import com.bytedance.android.annie.reporter.ScheduleReporter
import com.bytedance.android.annie.runtime.AnnieRuntime
import com.bytedance.android.annie.scheme.vo.refactor.CardParamVo
import com.bytedance.android.annie.scheme.vo.refactor.HybridKitType
import com.bytedance.android.annie.scheme.vo.refactor.PageType
import com.bytedance.android.annie.service.AnnieService
import com.bytedance.android.annie.service.appruntime.MemoryPressureMonitor
import com.bytedance.android.annie.service.debug.DebugService
import com.bytedance.android.annie.service.event.EventReporter
import com.bytedance.android.annie.service.log.AnnieLogger
import com.bytedance.android.annie.service.pageevent.PageListener
import com.bytedance.android.annie.service.monitor.BridgeProvider
import com.bytedance.android.annie.service.setting.AnnieConfigSettingKeys
import com.bytedance.android.annie.util.ScreenUtils
import com.bytedance.android.annie.util.ThreadUtils
import com.bytedance.android.annie.util.ToastUtils
import com.bytedance.ies.web.jsbridge2.ac
import com.bytedance.ies.web.jsbridge2.g
import com.bytedance.ies.web.jsbridge2.h
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

/**
 * mHybridParamVoNew is a var because handleError replaces it with the params parsed from the
 * fallback scheme; mAnnieContext supplies the container callback, session logging, bundle, dialog
 * container and biz key used throughout.
 */
class AnnieCardView @JvmOverloads constructor(context: Context, var mHybridParamVoNew: CardParamVo?, val mAnnieContext: AnnieContainerParam) : AnnieCard(context), CardStateListener {
    /**
     * Read once from the __initialProps_data_key query parameter of originSchema. It names the
     * CardJsonCache entry that load() reads props from and that release() removes.
     */
    private var initialPropsKey: String? = null
    /**
     * 是否开启边框绘制
     */
    private var strokeEnabled = false
    /**
     * clipEnabled and radius are passed to each new hybrid view that implements
     * CornerRadiusHandler in loadHybridComponent; this class never changes them from false and 0.
     */
    private var clipEnabled = false
    private var radius = 0f

    /**
     * -1 means no orientation is recorded yet. onLayout stores the first value without sending an
     * event, and release() resets it to -1.
     */
    private var lastOrientation = -1
    /**
     * The last props given to load(), or props loaded from CardJsonCache. load(null, null) reuses
     * them, and so does the fallback load in handleError.
     */
    private var props: Map<String, Any?>? = null
    /**
     * 重加载标记
     */
    private var reloadFlag = false
    /**
     * Set by the first RealOpenTime report, so open_time reaches the monitor at most once per
     * card.
     */
    private var realOpenTimeReported = false

    /**
     * Error page created by showFlavor. Once it is set it is never rebuilt, so a later theme has
     * no effect.
     */
    private var flavorPage: FlavorView? = null
    private var errorPageRoot: ViewGroup? = null
    /**
     * 弹窗宽度
     */
    private var dialogWidth: Int = -1

    private var containerApi: HybridCallback? = null
    /**
     * Resolved on first use through getService, so the PageListener is looked up under the biz key
     * in effect at that time.
     */
    private val perfEventLazy = lazy {
        getService(PageListener::class.java)
    }
    /**
     * Set in onIconUpdated. release() subtracts it from the current time to give queued events
     * their duration.
     */
    private var startTimeMillis: Long = 0
    /**
     * Events queued by the lynxReleaseSendLog bridge method, keyed by event name with string
     * params. They are sent only in release().
     */
    private var pendingEvents = mutableMapOf<String, MutableMap<String, String>>()

    /**
     * Message of the last component creation failure; handleError receives it when a Lynx
     * component could not be created.
     */
    private var errorMessage = ""

    /**
     * Kept so that every bridge created later, including the one after an H5 fallback, is
     * announced to all listeners.
     */
    private var jsBridgeListeners = mutableListOf<IHybridComponent.JSBridgeListener>()
    /**
     * Exists only when the memory leak reporter setting is on, and is removed from the activity
     * lifecycle in release().
     */
    private var lifeCycleObserver: LifecycleObserver? = null
    /**
     * Read by the delayed leak check, and guards release() so its body runs only once.
     */
    @Volatile
    private var released = false
    /**
     * Set while a load failure is shown. It stops onUrlUpdated and onIconUpdated from hiding the
     * loading view, and is cleared by the retry handler or by onCreate.
     */
    private var hasError = false
    /**
     * Makes onAppear report UserOpenTime and LoadScene only on the first appearance.
     */
    private var needsOpenReport = true
    /**
     * A web callback given while the current component is not H5; handleError applies it to the H5
     * component it creates.
     */
    private var pendingWebCallback: HybridViewCallback? = null
    /**
     * clickListener and touchListener are stored so that hybrid views created later get them as
     * well.
     */
    private var clickListener: OnClickListener? = null

    private var touchListener: OnTouchListener? = null

    /**
     * Order matters: containerApi is taken from the context before updateHybridView runs, so
     * onStart, onCreateStart and the component callbacks during construction reach the container.
     */
    init {
        containerApi = mAnnieContext.managerCallback
        strokeEnabled = AnnieConfigSettingKeys.STROKE_SWITCH.value
        lastOrientation = -1

        mAnnieContext.sessionTag.logInfo("AnnieCard", "===init start: ${getUrl() ?: "empty"}===")
        containerApi?.onStart()
        CardInstanceTracker.onCardCreated()
        // Default close action that hides a popup error page; showErrorPage passes it to the popup
        // as its close callback.
        if (mAnnieContext.onCloseCallback == null) {
            mAnnieContext.onCloseCallback = {
                (flavorPage as? AbstractPopupFlavor)?.hide()
            }
        }
        updateHybridView()
        // In stroke mode, setWillNotDraw(false) lets this ViewGroup's onDraw run, and the 6 px
        // padding keeps the child from covering the 6 px border drawn there.
        if (strokeEnabled) {
            setWillNotDraw(false)
            setPadding(6, 6, 6, 6)
        }
        MemoryPressureMonitor.registerCallbacks(context)
        // Leak check: if release() has not run 3000 ms after the activity's ON_DESTROY, the leak
        // is logged and reported with the activity name and url path. In debug builds it is also
        // shown as a toast, and with the checker setting on it is thrown.
        if (AnnieConfigSettingKeys.MEMORY_LEAK_REPORTER.value) {
            lifeCycleObserver = object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onActivityDestroy() {
                    postDelayed({
                        if (!released) {
                            val componentName = (context as Activity).componentName
                            // The path is empty when the url is null or empty, so the report still
                            // carries a value.
                            val path = mHybridParamVoNew?.url?.takeIf { it.isNotEmpty() }?.let { Uri.parse(it).path } ?: ""
                            val msg = "发生了内存泄露: Activity#onDestroy() 之后未释放" +
                                    "AnnieCard, 可点击页面右上角标志A-Lynx->容器设置->关闭内存泄露检测 禁止抛出此异常; 该泄露场景严重时会造成OOM崩溃, \n" +
                                    " Activity: $componentName\n 泄露的页面是 $path"
                            AnnieLogger.logError("AnnieCard", msg)
                            getService(BridgeProvider::class.java).getBridgeService().reportCustom(
                                    this@AnnieCardView,
                                    "event_annie_debug_memory_leak",
                                    mHybridParamVoNew?.url,
                                    JSONObject().apply {
                                        put("path", path)
                                        put("activity", componentName)
                                    }, JSONObject().apply { put("msg", msg) },
                                    null,
                                    null,
                                    0
                            )
                            if (AnnieRuntime.getGlobalConfig().envInfo?.isDebug == true) {
                                ToastUtils.showToast(context, msg)
                                if (AnnieConfigSettingKeys.MEMORY_LEAK_CHECKER.value) {
                                    throw IllegalStateException(msg)
                                }
                            }
                        }
                    }, 3000)
                }
            }
            // Only an AppCompatActivity context gets the observer; with any other context the leak
            // check never runs.
            lifeCycleObserver?.let {
                (context as? AppCompatActivity)?.lifecycle?.addObserver(it)
            }
        }
        // Reads the screen size into the dialog container once at construction;
        // onConfigurationChanged later passes new configurations to it for non-popup pages.
        mAnnieContext.dialogContainer.initScreenSize(resources)
        mAnnieContext.sessionTag.logInfo("AnnieCard", "===init end: ${getUrl() ?: "empty"}===")
    }

    companion object {
        private const val LOG_TAG = "AnnieCard"
    }

    /**
     * Null when there are no params. POPUP, CARD and null decide where the error page is placed
     * and whether configuration changes are handled.
     */
    fun getPageType(): PageType? {
        return mHybridParamVoNew?.pageType
    }

    /**
     * 更新container
     */
    private fun updateHybridView() {
        // Any kit type other than LYNX maps to an H5 component.
        mHybridParamVoNew?.run {
            val type = if (hybridType == HybridKitType.LYNX) {
                IHybridComponent.HybridType.LYNX
            } else {
                IHybridComponent.HybridType.H5
            }
            // 类型未变时复用当前组件，只更新参数
            if (mCurrentHybridComponent?.hybridType == type) {
                // When the type is unchanged, the existing component takes the new params and the
                // method returns early, so the end log below is skipped.
                mHybridParamVoNew?.apply {
                    (mCurrentHybridComponent as? AbstractHybridCard)?.updateParams(this)
                }
                return
            }
            // When the type changes, the old view and component are torn down before the new one
            // is built, so two components never exist at once.
            removeAllViews()
            (mCurrentHybridComponent as? AbstractHybridCard)?.onDestroy()
            mCurrentHybridComponent = null
            loadHybridComponent(hybridKitType = type)
        }
        mAnnieContext.sessionTag.logInfo("AnnieCard", "===initView end: ${getUrl() ?: "empty"}===")
    }

    private fun parseInitialPropsKey() {
        // Parsed only once; later calls keep the first key even if the params are replaced.
        if (initialPropsKey != null) return
        mHybridParamVoNew?.originSchema?.let { url ->
            if (url.isNotBlank())
                initialPropsKey = Uri.parse(url).getQueryParameter("__initialProps_data_key")
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // Each layout pass compares the current orientation with the last one recorded. For
        // example, after portrait is recorded, a landscape layout sends orientationChanged with
        // screenOrientation set to landscape.
        val orientation = resources.configuration?.orientation ?: -1
        if (lastOrientation == -1) { // 初始化
            lastOrientation = orientation
            return
        }
        if (!(orientation == lastOrientation)) {
            lastOrientation = orientation
            val jsonObject = JSONObject()
            val orientationValue = when (lastOrientation) {
                Configuration.ORIENTATION_LANDSCAPE -> "landscape"
                Configuration.ORIENTATION_PORTRAIT -> "portrait"
                else -> ""
            }

            // Orientation values other than landscape and portrait update lastOrientation but send
            // no event.
            if (!TextUtils.equals(orientationValue, "")) {
                jsonObject.put("screenOrientation", orientationValue)
                sendEvent("orientationChanged", jsonObject)
            }
        }
    }

    /**
     * The border is drawn in this view's onDraw, before children are drawn, at the full width and
     * height; the padding set in init keeps children off it.
     */
    override fun onDraw(canvas: Canvas) {
        //通过 setting 开关来配置是否启用边框
        if (strokeEnabled) {
            val paint = Paint()
            paint.strokeWidth = 6f
            paint.color = Color.parseColor("#FF0000")
            canvas.drawLine(0f, 0f, width.toFloat(), 0f, paint)
            canvas.drawLine(0f, 0f, 0f, height.toFloat(), paint)
            canvas.drawLine(width.toFloat(), 0f, width.toFloat(), height.toFloat(), paint)
            canvas.drawLine(0f, height.toFloat(), width.toFloat(), height.toFloat(), paint)
        }
        super.onDraw(canvas)
    }
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        if (getPageType() != PageType.POPUP) {
            //只处理非弹窗容器的配置变化
            mAnnieContext.sessionTag.logInfo("AnnieCard", "onConfigurationChanged, widthDp:${newConfig?.screenWidthDp ?: -1}, heightDp: ${newConfig?.screenHeightDp ?: -1}")
            // Passes newConfig and this view to the dialog container so it can adapt the screen
            // size, only for non-popup pages.
            mAnnieContext.dialogContainer.adaptLynxScreenSize(newConfig, this)
        }
    }
    /**
     * Only AbstractHybridCard components take a size; the call does nothing for other components
     * or when none exists.
     */
    override fun setSize(width: Int, height: Int) {
        (mCurrentHybridComponent as? AbstractHybridCard)?.setSize(width, height)
    }

    /**
     * Creates the component of the given type and wires it into this view; it runs at construction
     * and again from handleError with H5. A failed Lynx creation goes on to handleError, while a
     * failed H5 creation only reports through containerApi and the themed error page.
     */
    private fun loadHybridComponent(hybridKitType: IHybridComponent.HybridType) {
        containerApi?.onCreateStart()
        parseInitialPropsKey()
        reportContainerLoad(hybridKitType)
        // In debug builds with thread checks enabled, creating a component off the main thread
        // throws.
        if (AnnieRuntime.isThreadCheckEnabled() && AnnieRuntime.getGlobalConfig().envInfo?.isDebug == true
                && Looper.myLooper() != Looper.getMainLooper()) {
            throw RuntimeException("不能在子线程创建Annie组件")
        }
        try {
            mCurrentHybridComponent = AnnieRuntime.cardFactory.createComponent(hybridKitType, mHybridParamVoNew, getContext(), createHybridCallback(hybridKitType), mAnnieContext)
        } catch (ex: Throwable) {
            // With an error page theme, a retry handler is installed that clears hasError,
            // rebuilds the component if it is still missing, and then reloads with the saved
            // props.
            mHybridParamVoNew?.errorPageTheme?.let {
                showErrorPage({
                    hasError = false
                    if (this.mCurrentHybridComponent == null) {
                        this.updateHybridView()
                    }
                    load(null, null)
                }, it)
            }
            containerApi?.onViewError(null, 200, ex.message ?: "unknown container error")
            errorMessage = ex.message ?: "unknown container error"
            mAnnieContext.sessionTag.logError("AnnieCard", "type: $hybridKitType, reason: $errorMessage")
        }
        containerApi?.onRefresh()
        hybridView?.let { view ->
            (view as? CornerRadiusHandler)?.setClipEnabled(clipEnabled, radius)
        }
        // Only a missing Lynx component reaches handleError. A missing H5 component stays empty,
        // so the H5 fallback cannot loop back here.
        if (mCurrentHybridComponent == null && hybridKitType == IHybridComponent.HybridType.LYNX) {
            handleError(200, this.errorMessage)
            return
        }
        // The lynxReleaseSendLog bridge method only queues events. For example, eventName click
        // with noLivePrefix true is stored as noLivePrefixclick. A repeated name replaces the
        // earlier params, and a missing params value becomes an empty map. The queue is sent in
        // release().
        mCurrentHybridComponent?.registerAsyncMethod("lynxReleaseSendLog", object : g<JsonObject, Any>() {
            override fun a(params: JsonObject, context: h): Any? {
                params.get("eventName")?.takeIf { it.isJsonPrimitive && !TextUtils.isEmpty(it.asJsonPrimitive.asString) }?.let {
                    val noPrefix = params.get("noLivePrefix")?.takeIf { n -> n.isJsonPrimitive }
                            ?.asJsonPrimitive?.asBoolean ?: false
                    val eventName = if (noPrefix) "noLivePrefix" + it.asString else it.asString
                    val m = params.get("params")
                    val eventParams: MutableMap<String, String> = Gson().fromJson(m, object : TypeToken<MutableMap<String, String>>() {}.type) ?: mutableMapOf()
                    pendingEvents[eventName] = eventParams
                }
                return null
            }
        })
        mCurrentHybridComponent?.let {
            // A component without a view skips the view wiring and backgrounds but still gets the
            // bridge and monitor setup below.
            val view = it.hybridView ?: return@let
            containerApi?.onComponentCreated(view, hybridKitType, mHybridParamVoNew?.pageType?.pageType)
            addView(view)
            touchListener?.let { listener -> view.setOnTouchListener(listener) }
            clickListener?.let { listener -> view.setOnClickListener(listener) }
            // Non-popup pages paint a background on this view and on a FrameLayout parent. If
            // gradientBgColor splits into two or three comma-separated colors, a gradient is used;
            // for example, a,b gives a two-color IntArray. Otherwise webBgColor is used when it is
            // set.
            if (!isPopup()) {
                mHybridParamVoNew?.gradientBgColor?.split(",")?.takeIf { it.isNotEmpty() && (it.size == 2 || it.size == 3) }?.run {
                    val colors = IntArray(this.size)
                    this.forEachIndexed { index, s ->
                        colors[index] = StatusBarThemeHelper.parseColorOrDefault(s, -1, Color.parseColor("#00000000"))
                    }
                    // The gradient spans the display height in pixels, and gradientColorPercent
                    // defaults to 0.
                    val height = ScreenUtils.getDisplayMetrics(context).heightPixels
                    val drawable = StatusBarThemeHelper.createGradientDrawable(height, mHybridParamVoNew?.gradientColorPercent ?: 0, colors) as Drawable
                    setBackgroundDrawable(drawable)
                    val layout = (parent as? FrameLayout)
                    layout?.setBackgroundDrawable(drawable)
                    // return@let leaves the outer let, so webBgColor is never applied over a
                    // gradient.
                    return@let
                }
                mHybridParamVoNew?.webBgColor?.let { color ->
                    val colorInt = StatusBarThemeHelper.parseColorOrDefault(color, -1, 0)
                    setBackgroundColor(colorInt)
                    val layout = (parent as? FrameLayout)
                    layout?.setBackgroundColor(colorInt)
                }
            }
        }
        attachDebugTools()
        // Each new bridge is announced to all stored JSBridgeListeners and bound to the latch
        // listener. A BridgeHost also gets this view as a CardStateListener, so
        // onPageVisibilityChange receives its visibility changes.
        getJSBridgeManger()?.let { manager ->

            jsBridgeListeners.forEach {
                it.onBridgeReady(manager)
            }

            mAnnieContext.latchListener?.bindJsBridge(manager.getBridge())

            if (manager is BridgeHost) {
                manager.cardVisibilityManager.addListener(this as CardStateListener)
            }

        }
        // Registration with ScheduleReporter follows the bridge setup. mReleasedFlag is reset here
        // and set again by release().
        registerMonitor()
        mReleasedFlag = false
    }

    override fun isPopup(): Boolean {
        return getPageType() == PageType.POPUP
    }

    private fun createHybridCallback(type: IHybridComponent.HybridType): HybridViewCallback = CardWebListener(type)

    /**
     * Sends the container load event with the scheme, the kit as lynx or web, the full url, and
     * the url cut at its first ?; for example, page/index?x=1 gives page/index. Missing values
     * become empty strings, and a setting moves the send onto an Rx computation thread.
     */
    private fun reportContainerLoad(type: IHybridComponent.HybridType) {
        val containerLoadType = if (type == IHybridComponent.HybridType.LYNX) "lynx"
        else "web"
        val schemeUrl = mHybridParamVoNew?.originSchema ?: ""
        val loadCodePath = mHybridParamVoNew?.url ?: ""
        val pagePath = mHybridParamVoNew?.url?.split("?")?.get(0) ?: ""

        if (AnnieConfigSettingKeys.SEND_LOG_IN_CHILD_THREAD.value) {
            Schedulers.computation().scheduleDirect {
                val params = mapOf("scheme" to schemeUrl, "container_type" to containerLoadType,
                        "original_url" to loadCodePath, "url" to pagePath,
                        "page_type" to mHybridParamVoNew?.pageType?.pageType.orEmpty())
                getService(EventReporter::class.java).sendEvent("livesdk_live_container_load", params)
            }
        } else {
            val params = mapOf("scheme" to schemeUrl, "container_type" to containerLoadType,
                    "original_url" to loadCodePath, "url" to pagePath,
                    "page_type" to mHybridParamVoNew?.pageType?.pageType.orEmpty())
            getService(EventReporter::class.java).sendEvent("livesdk_live_container_load", params)
        }
    }

    /**
     * Applied at once only to an H5 component; otherwise it waits in pendingWebCallback until
     * handleError builds the H5 fallback.
     */
    override fun setWebCallback(webCallback: HybridViewCallback) {
        if (mCurrentHybridComponent?.hybridType == IHybridComponent.HybridType.H5) {
            (mCurrentHybridComponent as? AbstractHybridCard)?.handleEvent(webCallback)
        } else {
            pendingWebCallback = webCallback
        }
    }

    /**
     * A Lynx callback given while the component is not Lynx is dropped, not kept.
     */
    override fun setLynxCallback(lynxCallback: HybridViewCallback) {
        if (mCurrentHybridComponent?.hybridType == IHybridComponent.HybridType.LYNX) {
            (mCurrentHybridComponent as? AbstractHybridCard)?.handleEvent(lynxCallback)
        }
    }

    fun setDialogWidth(width: Int) {
        this.dialogWidth = width
    }

    /**
     * Resumes the component on every appearance, but the open-time and load-scene keys are
     * reported only once. LoadScene is 2 when preloaded and 0 otherwise, and a missing open_time
     * reports 0.
     */
    override fun onAppear() {
        (mCurrentHybridComponent as? AbstractHybridCard)?.onResume()
        if (needsOpenReport) {
            setCustomMonitorKey(CardCustomMonitorKey.UserOpenTime, mAnnieContext.bundle?.getLong("open_time") ?: 0L)
            setCustomMonitorKey(CardCustomMonitorKey.LoadScene, if (isPreloaded()) 2 else 0)
            needsOpenReport = false
        }
    }

    override fun onHide() {
        (mCurrentHybridComponent as? AbstractHybridCard)?.onPause()
    }

    /**
     * 1. Lynx 容器有兜底链接时通知容器回调
     * 2. 若有降级策略，进行降级
     * 3. 若无降级策略，显示 Error Page
     */
    private fun handleError(errorCode: Int, toast: String?) {
        // For Lynx with a non-blank fallbackSchema, the container is told about the error and the
        // scheme fallback. return@run leaves only this block, so the downgrade below still runs
        // with the same scheme.
        mHybridParamVoNew?.run {
            if (hybridType == HybridKitType.LYNX) {
                val protectUrl = fallbackSchema.takeIf { it.isNullOrBlank().not() }
                if (protectUrl != null) {
                    containerApi?.onError(errorCode, toast.orEmpty())
                    containerApi?.onContextReady(mAnnieContext)
                    containerApi?.onFallbackStart()
                    containerApi?.onSchemeFallback(protectUrl, "", true)
                    return@run
                }
            }
        }
        val downgradeScheme = mHybridParamVoNew?.fallbackSchema
        val hasDowngradeScheme = !TextUtils.isEmpty(downgradeScheme)
        // Downgrade: the current component is destroyed and the params are replaced by those
        // parsed from the fallback. The fallback is parsed as a card url when
        // WebViewUtil.isHttpUrl accepts it, and as a card scheme otherwise.
        if (hasDowngradeScheme) {
            this.removeAllViews()
            (mCurrentHybridComponent as? AbstractHybridCard)?.onDestroy()
            mCurrentHybridComponent = null
            if (downgradeScheme != null) {
                mHybridParamVoNew = if (WebViewUtil.isHttpUrl(downgradeScheme)) {
                    SchemeUriParser.parseUrlAsCard(downgradeScheme)
                } else {
                    SchemeUriParser.parseCardScheme(Uri.parse(downgradeScheme))
                }
            }
            // The new url and originSchema are checked by LiveSecLinkManager. An invalid scheme is
            // logged and reported to the container, and the error page is shown instead of
            // loading.
            val invalidScheme = mHybridParamVoNew?.url?.let { originalUrl ->
                val scheme = mHybridParamVoNew?.originSchema
                if (LiveSecLinkManager.checkInvalidScheme(originalUrl, scheme, getBizKey())) {
                    mAnnieContext.sessionTag?.logError("AnnieCard", "invalid scheme $scheme")
                    containerApi?.onViewError(null, 500, "invalid scheme $scheme")
                    true
                } else {
                    false
                }
            } ?: false
            if (invalidScheme) {
                showFlavorPage()
                return
            }
            // The fallback is always built as H5. A web callback stored by setWebCallback is
            // applied to it, and it loads with the saved props.
            loadHybridComponent(hybridKitType = IHybridComponent.HybridType.H5)
            pendingWebCallback?.let {
                (mCurrentHybridComponent as? AnnieWebComponent)?.handleEvent(it)
            }
            mCurrentHybridComponent?.load(null, props)
        } else {
            // With no fallback, the error page is shown and the container gets the error through
            // onInterceptError.
            showFlavorPage()
            containerApi?.onInterceptError(errorCode, toast.orEmpty())
        }
    }

    private fun getJSBridgeManger(): BridgeManager? {
        return mCurrentHybridComponent?.let { (it as AbstractHybridCard).getBridge() }
    }

    /**
     * Debug builds hand this card to DebugService.showCard.
     */
    private fun attachDebugTools() {
        if (AnnieRuntime.getGlobalConfig().envInfo?.isDebug == true) {
            getService(DebugService::class.java).showCard(getContext(), this)
        }
    }

    override fun setOnScrollChangeListener(l: IHybridComponent.ScrollChangeListener) {
        mCurrentHybridComponent?.setOnScrollChangeListener(l)
    }

    /**
     * Returns false when no component exists.
     */
    override fun canGoBack(): Boolean {
        return mCurrentHybridComponent?.canGoBack() ?: false
    }

    override fun goBack() {
        mCurrentHybridComponent?.goBack()
    }

    override fun updateGlobalProps(event: Map<String, Any>) {
        mCurrentHybridComponent?.updateParams(event)
    }

    /**
     * The listener is kept for later bridges and is told at once if a bridge already exists.
     */
    override fun setJSBridgeListener(listener: IHybridComponent.JSBridgeListener) {
        jsBridgeListeners.add(listener)
        getJSBridgeManger()?.let {
            listener.onBridgeReady(it)
        }
    }

    /**
     * Non-null params replace the saved props. If no props are saved, the CardJsonCache entry
     * under initialPropsKey is converted with toForJsMap. For example, load(url, mapA) followed by
     * load(null, null) passes mapA again. HasReload is 1 when isLoaded() is already true.
     */
    override fun load(url: String?, params: Map<String, Any>?) {
        setCustomMonitorKey(CardCustomMonitorKey.HasReload, if (isLoaded()) 1 else 0)
        reloadFlag = true
        if (params != null) {
            props = params
        }
        if (props == null) {
            initialPropsKey?.let {
                props = CardJsonCache.get(it)?.toForJsMap()
            }
        }
        mAnnieContext.sessionTag.logInfo("AnnieCard", "===load: ${url ?: "empty"}===")
        super.load(url, params ?: props)
    }

    /**
     * Runs its body only once per card. It removes the initial-props cache entry, notifies the
     * perf listener and containerApi, and sends queued bridge events. Afterwards containerApi is
     * null, so component callbacks no longer reach the container.
     */
    override fun release() {
        if (released) {
            return
        }
        released = true
        CardInstanceTracker.onCardReleased()
        initialPropsKey?.let {
            CardJsonCache.remove(it)
        }
        super.release()
        val url = mAnnieContext.schemaUrl
        if (!url.isNullOrEmpty()) {
            getPerfEvent().onUrlChanged(url)
        } else {
            mAnnieContext.sessionTag.logInfo("AnnieCard", "annie card released but url is null")
        }
        containerApi?.onRelease()
        // Events that already carry a duration keep it; the others get the end time minus
        // startTimeMillis in ms, for example 12500 - 10000 gives 2500.
        if (pendingEvents.isNotEmpty()) {
            val endTimeMillis = System.currentTimeMillis()
            pendingEvents.forEach { entry ->
                entry.value.takeUnless {
                    it.containsKey("duration")
                }?.put("duration", (endTimeMillis - startTimeMillis).toString())
                getService(EventReporter::class.java).sendEvent(entry.key, entry.value)
            }
            pendingEvents.clear()
        }
        mAnnieContext.latchListener?.dispose()
        mAnnieContext.managerCallback = null
        containerApi = null
        lastOrientation = -1
        mReleasedFlag = true
        mAnnieContext.sessionTag.logInfo("AnnieCard", "AnnieCard release")
        pendingWebCallback = null
        jsBridgeListeners.clear()
        // The observer is detached from the activity lifecycle so it is no longer called for this
        // card.
        lifeCycleObserver?.let {
            (getContext() as? AppCompatActivity)?.lifecycle?.removeObserver(it)
        }
        unregisterMonitor()
    }

    /**
     * 按容器 id 注册当前卡片
     */
    private fun registerMonitor() {
        // Only cards flagged isRegisterCard that have a containerId are registered with
        // ScheduleReporter; unregisterMonitor applies the same check.
        mHybridParamVoNew?.run {
            if (isRegisterCard) {
                containerId?.let {
                    ScheduleReporter.register(it, this@AnnieCardView)
                }
            }
        }
    }

    private fun unregisterMonitor() {
        mHybridParamVoNew?.run {
            if (isRegisterCard) {
                containerId?.let {
                    ScheduleReporter.unregister(it)
                }
            }
        }
        // The memory pressure callbacks registered in init are removed here for every card,
        // whether it was registered or not.
        MemoryPressureMonitor.unregisterCallbacks(getContext())
    }

    /**
     * A setting chooses between clipping this view through super and passing the radius to the
     * component.
     */
    override fun setRadius(radius: Float) {
        if (AnnieConfigSettingKeys.ANNIE_CARD_USE_CLIP_PATH.value) {
            super.setRadius(radius)
        } else {
            mCurrentHybridComponent?.setRadius(radius)
        }
    }

    override fun setRadii(topLeftRadius: Float, topRightRadius: Float, bottomRightRadius: Float, bottomLeftRadius: Float) {
        if (AnnieConfigSettingKeys.ANNIE_CARD_USE_CLIP_PATH.value) {
            super.setRadii(topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius)
        } else {
            mCurrentHybridComponent?.setCornerRadii(topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius)
        }
    }

    /**
     * The listener goes to the current hybrid view and is stored for views created later; this
     * view's own click listener is not set.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        clickListener = listener
        hybridView?.setOnClickListener(listener)
    }

    /**
     * Unlike clicks, touches are also set on this view itself.
     */
    override fun setOnTouchListener(listener: OnTouchListener?) {
        super.setOnTouchListener(listener)
        touchListener = listener
        hybridView?.setOnTouchListener(listener)
    }
    /**
     * Sends pageVisibilityChange with visible and source, then viewAppeared or viewDisappeared
     * depending on visible.
     */
    override fun onPageVisibilityChange(visible: Boolean, visibleChangeReason: String) {
        val json = JSONObject()
        json.put("visible", visible)
        json.put("source", visibleChangeReason)
        this.sendEvent("pageVisibilityChange", json)
        if (visible) {
            this.sendEvent("viewAppeared", JSONObject())
        } else {
            this.sendEvent("viewDisappeared", JSONObject())
        }
    }

    override fun bindActivity(activity: Activity) {
        getJSBridgeManger()?.bindActivity(activity)
    }

    /**
     * Calls release() first, then removes the children, drops the references, and sets
     * destroyedFlag.
     */
    override fun destroy() {
        release()
        if (this is ViewGroup) {
            this.removeAllViews()
        }
        initialPropsKey = null
        clickListener = null
        mCurrentHybridComponent = null
        destroyedFlag = true
    }
    /**
     * Non-card pages hide the flavor view; card pages set its inflated view to GONE on the main
     * thread.
     */
    fun hideFlavorPage() {
        if (getPageType() != PageType.CARD) {
            flavorPage?.hide()
        } else {
            ThreadUtils.runOnMainThread {
                flavorPage?.inflatedView?.setVisibility(View.GONE)
            }
        }
    }

    fun showFlavorPage() {
        flavorPage?.show()
    }

    fun setErrorPageRetryHandler(retryHandler: () -> Unit) {
        (flavorPage as? AbstractPopupFlavor)?.setShowCallback(retryHandler)
    }

    fun setErrorPageCloseHandler(closeHandler: () -> Unit) {
        (flavorPage as? AbstractPopupFlavor)?.setCloseCallback(closeHandler)
    }

    fun setErrorPageRoot(root: ViewGroup?) {
        errorPageRoot = root
    }

    /**
     * Themes other than sjb, light and dark show nothing. Otherwise the page is built once and
     * made visible, and a popup page gets retryHandler and the context's close callback.
     */
    override fun showErrorPage(retryHandler: () -> Unit, theme: String) {
        if (listOf("sjb", "light", "dark").contains(theme).not()) {
            return
        }

        showFlavor(theme)

        flavorPage?.inflatedView?.setVisibility(View.VISIBLE)
        flavorPage?.show()
        (flavorPage as? AbstractPopupFlavor)?.setShowCallback(retryHandler)
        (flavorPage as? AbstractPopupFlavor)?.also { popupPage ->
            mAnnieContext.onCloseCallback?.let { onClose ->
                popupPage.setCloseCallback(onClose)
            }
        }
    }

    /**
     * Builds the page at most once. It attaches to errorPageRoot only when a root is set and the
     * page type is known and not CARD, and to this view otherwise. isBottom is a substring check
     * for gravity=bottom in originSchema, and inflation runs through ThreadUtils.runOnMainThread.
     */
    fun showFlavor(theme: String) {
        if (flavorPage != null) return

        val retainedErrorPageRoot = errorPageRoot

        val flavorRoot = if (retainedErrorPageRoot != null && getPageType() != null && getPageType() != PageType.CARD) {
            retainedErrorPageRoot
        } else {
            this
        }
        val context = getContext()
        val isBottom = mHybridParamVoNew?.originSchema?.contains("gravity=bottom") ?: false
        val params = hashMapOf(
                "theme" to theme,
                "is_popup" to (mHybridParamVoNew?.pageType == PageType.POPUP).toString(),
                "is_bottom_popup" to isBottom.toString(),
                "popup_width" to dialogWidth.toString())
        val flavorFailPage = FlavorFactory.createFailView(
                flavorRoot,
                context,
                params,
                getBizKey())
        ThreadUtils.runOnMainThread(RetryRunnable(flavorFailPage))
        flavorPage = flavorFailPage
    }

    /**
     * Nothing is reported without a kitName, which serves as the monitor id. UserOpenTime and
     * RealOpenTime need a Long and LoadScene needs an Int; a value of another type is only logged.
     * Most keys also copy their value into the bundle.
     */
    override fun setCustomMonitorKey(key: CardCustomMonitorKey, value: Any) {
        if (mAnnieContext.kitName == null) {
            return
        }
        val monitorId = mAnnieContext.kitName!!
        val monitor = getService(BridgeProvider::class.java).getMonitor()
        mAnnieContext.sessionTag.logInfo("AnnieCard", "setCustomMonitorKey $key, value: $value, monitorId: $monitorId")
        when (key) {
            CardCustomMonitorKey.UserOpenTime -> {
                if (value is Long) {
                    monitor.report(monitorId, "user_open_time", value)
                    mAnnieContext.bundle?.putString("user_open_time", value.toString())
                } else {
                    mAnnieContext.sessionTag.logInfo("AnnieCard", "setCustomMonitorKey $key, typeof value is not Long, do nothing")
                }
            }
            // RealOpenTime is marked as reported before its type check, so a first call with a
            // non-Long value still blocks later ones.
            CardCustomMonitorKey.RealOpenTime -> {
                if (realOpenTimeReported) {
                    return
                } else {
                    realOpenTimeReported = true
                }
                if (value is Long) {
                    monitor.report(monitorId, "open_time", value)
                    mAnnieContext.bundle?.putLong("real_open_time", value)
                } else {
                    mAnnieContext.sessionTag.logInfo("AnnieCard", "setCustomMonitorKey $key, typeof value is not Long, do nothing")
                }
            }
            CardCustomMonitorKey.LoadScene -> {
                if (value is Int) {
                    monitor.report(monitorId, "scene", value)
                } else {
                    mAnnieContext.sessionTag.logInfo("AnnieCard", "setCustomMonitorKey $key, typeof value is not Int, do nothing")
                }
            }
            CardCustomMonitorKey.IsUserOpen -> {
                monitor.report(monitorId, "is_user_open", value.toString())
                mAnnieContext.bundle?.putString("is_user_open", value.toString())
            }
            CardCustomMonitorKey.IsContainerPreload -> {
                monitor.report(monitorId, "is_container_preload", value.toString())
                mAnnieContext.bundle?.putString("is_container_preload", value.toString())
            }
            CardCustomMonitorKey.IsPrerender -> {
                monitor.report(monitorId, "is_prerender", value.toString())
                mAnnieContext.bundle?.putString("is_prerender", value.toString())
            }
            CardCustomMonitorKey.HasReload -> {
                monitor.report(monitorId, "has_reload", value.toString())
                mAnnieContext.bundle?.putString("has_reload", value.toString())
            }
            CardCustomMonitorKey.HintSecLink -> {
                monitor.report(monitorId, "hint_seclink", value.toString())
                mAnnieContext.bundle?.putString("hint_seclink", value.toString())
            }
            else -> {
            }
        }
    }

    override fun getBizKey(): String = mAnnieContext.getBizKey()

    private fun getUrl(): String? {
        return mHybridParamVoNew?.url
    }

    /**
     * Services are looked up under this card's biz key.
     */
    override fun <T : AnnieService> getService(clazz: Class<out T>): T {
        return Annie.getService(clazz, getBizKey())
    }

    private fun getPerfEvent(): PageListener {
        return perfEventLazy.value
    }

    class EventParamsType : TypeToken<Map<String, String>>()

    /**
     * Receives one component's view callbacks for a fixed kit type and forwards most of them to
     * containerApi, often under a different method name. Load failure, page start and page finish
     * also drive the loading view, the error page and perf events.
     */
    inner class CardWebListener(
        private val hybridType: HybridType
    ) : HybridViewCallback {
        override fun onResourcePerformed(url: String, resType: AnnieResType, type: HybridType, performInfo: Map<String, Long>) {
            super.onResourcePerformed(url, resType, type, performInfo)
        }

        override fun onHybridViewReady(hybridView: View) {
            super.onHybridViewReady(hybridView)
            containerApi?.onViewAttached(hybridView)
        }

        override fun onStateKeysReady(hybridView: View, stateKeys: Set<String>) {
            super.onStateKeysReady(hybridView, stateKeys)
            containerApi?.onStateKeys(hybridView, stateKeys)
        }

        override fun onJsEvent(data: JSONObject, call: ac) {
        }

        /**
         * Handled as a load failure. It sets hasError and shows the themed error page, whose retry
         * clears hasError and reloads. Then Lynx goes to handleError, while H5 shows the loading
         * view and reports to the container.
         */
        override fun onDataReady(view: View?, url: String?, error: String?) {
            hasError = true
            mHybridParamVoNew?.errorPageTheme?.let { theme ->
                showErrorPage({
                    hasError = false
                    reload()
                }, theme)
            }
            mAnnieContext.sessionTag.logError(LOG_TAG, "===onLoadFailed: ${error ?: ""}")
            if (hybridType == HybridType.LYNX) {
                handleError(400, error ?: "")
            } else {
                showLoadingView()
                containerApi?.onUrlChanged(view, url, error)
            }
            endPerfMonitor(url)
        }

        /**
         * Marks the load as successful; the loading view stays up while hasError is set.
         */
        override fun onUrlUpdated(view: View?, url: String?) {
            if (!hasError) { hideLoadingView() }
            loadSuccess = true
            containerApi?.onViewDetached(view)
            endPerfMonitor(url)
            mAnnieContext.sessionTag.logInfo(LOG_TAG, "===onPageFinished, url: $url, view: $view")
        }

        /**
         * Records startTimeMillis, the start point for the durations of events sent in release().
         */
        override fun onIconUpdated(view: View?, url: String?, icon: Bitmap?, favion: Boolean) {
            if (!hasError) { hideLoadingView() }
            startTimeMillis = System.currentTimeMillis()
            containerApi?.onVisibilityChanged(view, favion)
            mAnnieContext.sessionTag.logInfo(LOG_TAG, "===onPageStart, url: $url, view: $view===")
        }

        override fun onBridgeCall(call: ac) {
        }

        /**
         * Hides the loading view even while hasError is set.
         */
        override fun onDataUpdated(view: View?, url: String?, jsonStr: String?) {
            hideLoadingView()
            containerApi?.onKeyboardHide()
        }

        override fun onResourceInfoReady(view: View?, resourceInfo: ResourceInfo) {
            containerApi?.run {
                onLoadFinished(resourceInfo.isOffline, resourceInfo.resFrom)
            }
        }

        override fun onVisibilityChanged(
            view: View?,
            visibility: Boolean
        ) {
            containerApi?.run {
                onDismissChanged(visibility)
            }
        }

        override fun onResourceRequested(
            url: String,
            resType: AnnieResType,
            type: HybridType,
            performInfo: Map<String, Any>?
        ) {
            containerApi?.run {
                onResourceLoad(url, resType, type, performInfo)
            }
        }

        /**
         * When visibility is true, a debug build shows a toast and the container gets a view
         * error; HintSecLink is then reported as 2 when visibility is true and 1 otherwise.
         */
        override fun onActiveChanged(visibility: Boolean) {
            mAnnieContext.sessionTag.logError(LOG_TAG, "===hint seclink ${mHybridParamVoNew?.originSchema}")
            if (visibility) {
                if (AnnieRuntime.isInitialized && AnnieRuntime.getGlobalConfig().envInfo?.isDebug == true) {
                    Toast.makeText(
                        context,
                        "命中seclink，关闭容器鉴权或者添加jsb白名单",
                        Toast.LENGTH_SHORT
                    ).show()
                }
                containerApi?.run {
                    onViewError(null, 501, "hint seclink ${mHybridParamVoNew?.originSchema}")
                }
            }
            // 场景进行中是否命中secLink，1-no 2-yes
            this@AnnieCardView.setCustomMonitorKey(CardCustomMonitorKey.HintSecLink, if (visibility) "2" else "1")
        }

        /**
         * Also clears hasError, so the next page start and finish can hide the loading view again.
         */
        override fun onCreate() {
            super.onCreate()
            hasError = false
            containerApi?.onTimeout()
        }

        /**
         * This and the following lifecycle callbacks call super and then forward to one fixed
         * containerApi method each.
         */
        override fun onStop() {
            super.onStop()
            containerApi?.onBackPressed()
        }

        override fun onStart() {
            super.onStart()
            containerApi?.onLoadFailed()
        }

        override fun onResume() {
            super.onResume()
            containerApi?.onReload()
        }

        override fun onPause() {
            super.onPause()
            containerApi?.onKeyboardShow()
        }

        override fun onDestroy() {
            super.onDestroy()
            containerApi?.onCancel()
        }

        override fun onShow() {
            super.onShow()
            containerApi?.onLoadSuccess()
        }

        override fun onRefresh() {
            super.onRefresh()
            containerApi?.onRenderStart()
        }

        override fun onReset() {
            super.onReset()
            containerApi?.onRenderEnd()
        }

        /**
         * Skipped for a null or empty url; otherwise it reports the page event and the view attach
         * to the PageListener with the kit's monitor string and biz key.
         */
        private fun endPerfMonitor(url: String?) {
            if (url.isNullOrEmpty()) {
                mAnnieContext.sessionTag.logInfo(LOG_TAG, "===endPerfMonitor url is null, skip it")
                return
            }
            getPerfEvent().onPageEvent(url, hybridType.toMonitorString(), bizKey)
            getPerfEvent().onViewAttached(url, hybridType.toMonitorString(), this@AnnieCardView, bizKey)
        }
    }

    /**
     * Wraps inflate() in a Runnable so showFlavor can pass it to ThreadUtils.runOnMainThread.
     */
    class RetryRunnable(private val flavor: AbstractPopupFlavor) : Runnable {
        override fun run() {
            flavor.inflate()
        }
    }

}
