/*
 * Wraps an AnnieContainer so that it can serve as an IHybridComponent, building a BridgeHost and a
 * DataProviderService at construction and registering them with the container. Most interface
 * calls go straight to the container, and bridge registration goes to the BridgeHost. Each load
 * points annieContext at the new uri and sets up data-share observation, whose state changes come
 * back through sendData as "stateObserverChange" events. For Lynx views, onPreDraw waits for a
 * measured size before it fixes the screen metrics, and notifyPageShown tears down the session,
 * data share, bridge, socket listener and container.
 */
package com.bytedance.android.annie.business.container

import android.content.Context
import android.net.Uri
import android.view.View
import android.view.ViewTreeObserver
import com.bytedance.android.annie.Annie
import com.bytedance.android.annie.api.card.IHybridComponent
import com.bytedance.android.annie.bridge.BridgeHost
import com.bytedance.android.annie.business.ability.schema.model.AnnieSchemaModel
import com.bytedance.android.annie.card.web.base.WebViewUtil
import com.bytedance.android.annie.param.AnnieUriParam
import com.bytedance.android.annie.service.bridge.BridgeService2
import com.bytedance.android.annie.service.bridge.EventSubscriber
import com.bytedance.android.annie.service.data.DataProviderService
import com.bytedance.android.annie.service.log.AnnieLogger
import com.bytedance.android.annie.service.network.IAnnieNetworkService
import com.bytedance.android.annie.service.setting.AnnieConfigSettingKeys
import com.bytedance.android.annie.util.ScreenUtils
import com.bytedance.android.annie.websocket.SocketManager
import com.bytedance.android.anniex.container.base.AnnieContainer
import com.bytedance.ies.bullet.core.kit.bridge.BridgeEvent
import com.bytedance.ies.bullet.service.base.utils.KitType
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod
import com.bytedance.ies.web.jsbridge2.StatelessBridgeMethod
import com.zenlafen.tasm.LynxView
import org.json.JSONArray
import org.json.JSONObject

class AnnieXLiveHybridComponent(
    context: Context,
    private val container: AnnieContainer,
    private val cardModel: AnnieSchemaModel,
    private val annieContext: AnnieUriParam,
) : ViewTreeObserver.OnPreDrawListener, IHybridComponent {
    /**
     * Old data-share subscriber, created on the first load that needs it and reused on later
     * loads; notifyPageShown disposes it.
     */
    private var serviceSession: EventSubscriber? = null
    private var ready = false
    val isReady: Boolean
        get() = ready
    /**
     * Keyed by the biz key and released in notifyPageShown.
     */
    private val dataShareHelper: DataProviderService
    val bridge: BridgeHost

    /**
     * The config map calls getUrl and getHybridType, which query the container, so the container
     * must already know its id and kit type here.
     */
    init {
        dataShareHelper = DataProviderService(annieContext.getBizKey())
        annieContext.managerCallback?.onReload()
        bridge = BridgeHost(annieContext, this, context)
        bridge.initialize()
        // Lynx gets the location with common params appended and offline 0, while web gets the raw
        // AnnieX url and offline false.
        val containerConfig = mapOf<String, Any?>(
            "containerID" to getUrl(),
            "forestSessionId" to getUrl(),
            "location" to (if (getHybridType() == IHybridComponent.HybridType.LYNX) appendCommonParams(
                cardModel.getAnnieXUrl()
            ) else cardModel.getAnnieXUrl()),
            "offline" to if (getHybridType() == IHybridComponent.HybridType.LYNX) 0 else false,
        )
        // Registers the uri param, this component and the bridge by class, so the container can
        // look them up by type.
        container.putExtraParams(containerConfig)
        container.registerDependency(
            AnnieUriParam::class.java,
            annieContext
        )
        container.registerDependency(IHybridComponent::class.java, this)
        container.registerDependency(BridgeHost::class.java, bridge)
    }

    override fun isHybridLoaded(): Boolean {
        return container.isLoaded()
    }

    override fun onHybridReady() {
        val view = container.getView()
        if (view is LynxView) {
            handleLynxView(view as LynxView)
        }
    }

    override fun onHybridReset() {
        container.reset()
    }

    override fun setJSBridgeListener(listener: IHybridComponent.JSBridgeListener) {}
    /**
     * Any kit type other than WEB, including unknown ones, is reported as LYNX.
     */
    override fun getHybridType(): IHybridComponent.HybridType {
        val kitType = container.getKitType()
        return when (kitType) {
            KitType.WEB -> IHybridComponent.HybridType.H5
            KitType.LYNX -> IHybridComponent.HybridType.LYNX
            else -> IHybridComponent.HybridType.LYNX
        }
    }

    /**
     * Returns the container id rather than a loaded url; the same value keys containerID,
     * forestSessionId and the socket listener.
     */
    override fun getUrl(): String {
        return container.getContainerId()
    }

    override fun getContainerId(): String = getUrl()

    override fun getHybridView(): View {
        return container.getView()
    }

    /**
     * Releases the data-share session and helper, then the context link and bridge, then the
     * socket listener, and releases the container last.
     */
    override fun notifyPageShown() {
        serviceSession?.dispose()
        dataShareHelper.release()
        annieContext.detachContainer()
        bridge.release()
        SocketManager
            .getInstance()
            .setListener(getUrl(), null)
        container.release()
    }

    override fun <P, R> registerAsyncMethod(name: String, method: StatelessBridgeMethod<P, R>) {
        bridge.registerBridge(name, method)
    }

    override fun registerSyncMethod(name: String, method: StatefulBridgeMethod.Handler) {
        bridge.registerEvent(name, method)
    }

    /**
     * The event captures name and data when it is built, so each later read of params returns the
     * same object.
     */
    override fun <T> sendData(name: String, data: T) {
        container.sendEvent(object :
            BridgeEvent {
            private val eventName: String = name

            // A string payload is parsed into a JSON object once, when the event is created
            private val eventParams: Any? = if (data is String) {
                // JSONObject throws JSONException if the string is not a JSON object, for example
                // "hello", so that error reaches the caller of sendData.
                JSONObject(data as String)
            } else {
                data
            }

            override val name: String
                get() = eventName

            override val params: Any?
                get() = eventParams
        })
    }

    /**
     * A null url reloads the current page, while a non-null url first updates annieContext.uri and
     * then loads it.
     */
    override fun load(url: String?, params: Map<String, Any>?) {
        val name = url
        if (name != null) {
            annieContext.uri = Uri.parse(name)
            container.loadUrl(name)
        } else {
            container.reload()
        }
        // Data-share setup always uses the card model's urls, not the url passed in.
        buildDataShareParams(cardModel.getAnnieXUrl(), cardModel.getSchemaUrl())
    }

    override fun updateParams(map: Map<String, Any?>?) {
    }

    override fun closeSelf() {
        container.close()
    }

    override fun getBizKey(): String {
        return annieContext.getBizKey()
    }

    private fun appendCommonParams(url: String): String {
        val uri = Uri.parse(url)
        val urlStringNames = uri.queryParameterNames
        val builder = uri.buildUpon()
        val params = Annie.getService(IAnnieNetworkService::class.java).getCommonParams()
        AnnieLogger.logInfo(
            "AnnieXLiveHybridComponent",
            "===AnnieXLiveHybridComponent 拼接公共参数==="
        )
        params?.let { AnnieLogger.logInfo("AnnieXLiveHybridComponent", it.toString()) }
        // Only add common params that carry a value and are not already in the url
        for ((key, value) in params) {
            if (!value.isNullOrBlank() && !urlStringNames.contains(key)) {
                builder.appendQueryParameter(key, value)
            }
        }
        return builder.build().toString()
    }

    /**
     * Returns empty when the url is empty or fails WebViewUtil.isInnerAllowedUrl; otherwise it
     * starts observing and returns the current props or states.
     */
    private fun buildDataShareParams(
        url: String?,
        oriScheme: String?,
    ): Map<String, Any?> {
        if (url.isNullOrEmpty()) return emptyMap()
        if (!WebViewUtil.isInnerAllowedUrl(url)) return emptyMap()
        // The setting picks between the DataProviderService path and the older BridgeService2
        // EventSubscriber path.
        if (AnnieConfigSettingKeys.LIVE_HYBRID_USE_NEW_DATA_SHARE.value) {
            val host = bridge ?: return emptyMap()
            val initialProps = parseInitialProps(url, oriScheme)
            // Each state change is forwarded to the page as a "stateObserverChange" event.
            dataShareHelper.observe(url, initialProps, host) { state ->
                sendData("stateObserverChange", state)
            }
            return dataShareHelper.buildProps()
        } else {
            var subscriber = serviceSession
            if (subscriber == null) {
                val host = bridge ?: return emptyMap()
                // If the service returns no subscriber, serviceSession stays null, the next line
                // returns empty, and a later load tries again.
                subscriber = Annie.getService(BridgeService2::class.java).createEventSubscriber(host, url)
                subscriber?.let {
                    serviceSession = it
                }
            }
            subscriber ?: return emptyMap()
            val initialProps = parseInitialProps(url, oriScheme)
            subscriber.subscribeState(url, initialProps) { state ->
                sendData("stateObserverChange", state)
            }
            return subscriber.getStates()
        }
    }

    // Prefers a non-empty "initialProps" array from the original scheme, falling back to the url's
    private fun parseInitialProps(url: String, oriScheme: String?): JSONArray? {
        // The outer runCatching turns any exception thrown while parsing either uri into a null
        // result.
        return runCatching {
            // Example: initialProps "[]" in the scheme is empty, so the url's initialProps is used
            // instead; text that is not a JSON array also falls through.
            val fromSchema = oriScheme?.takeIf { it.isNotBlank() }
                ?.let { Uri.parse(it).getQueryParameter("initialProps") }
                ?.let { param -> runCatching { JSONArray(param) }.getOrNull() }
                ?.takeIf { it.length() > 0 }
            fromSchema ?: run {
                val fromContainer = Uri.parse(url).getQueryParameter("initialProps")
                fromContainer?.let { param ->
                    runCatching { JSONArray(param) }.getOrNull()
                }
            }
        }.getOrNull()
    }

    /**
     * Always returns true, so the draw pass is never cancelled.
     */
    override fun onPreDraw(): Boolean {
        val view = container.getView()
        if (view is LynxView) {
            // A 0x0 Lynx view keeps the listener, so it is checked again on the next pre-draw;
            // views that are not Lynx keep it too.
            if (view.width == 0 && view.height == 0) {
                return true
            }
            // The listener is removed before the metrics update, so it applies only once per
            // registration.
            view.viewTreeObserver.removeOnPreDrawListener(this)
            // With the setting on, Lynx gets the full screen size; with it off, it gets its own
            // measured width and height.
            if (AnnieConfigSettingKeys.ANNIE_OPEN_PRE_DRAW_FOR_LYNX.value) {
                view.updateScreenMetrics(
                    ScreenUtils.screenWidth,
                    ScreenUtils.screenHeight
                )
            } else {
                view.updateScreenMetrics(view.width, view.height)
            }
            view.requestLayout()
        }
        return true
    }

    private fun handleLynxView(view: LynxView) {}

    companion object
}
