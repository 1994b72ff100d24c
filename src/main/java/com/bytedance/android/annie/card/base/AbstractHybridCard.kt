/*
 * Base class for hybrid card components. At construction it creates a data store and registers
 * itself in ComponentRegistry under the business key from the container param; onDestroy undoes
 * this and also disposes any event subscriber and closes the socket for that key. Bridge
 * registration and event sending go through the subclass's getBridge and silently do nothing while
 * it returns null. buildShareData connects the card to shared state and pushes later changes to
 * the page as stateObserverChange events. Most methods first call PatchProxy.proxy, and when it
 * reports isSupported they return its result instead of running their own body.
 */
package com.bytedance.android.annie.card.base

import android.net.Uri
import android.view.View
import com.bytedance.android.annie.Annie
import com.bytedance.android.annie.api.card.IHybridComponent
import com.bytedance.android.annie.bridge.BridgeHost
import com.bytedance.android.annie.card.web.base.WebViewUtil
import com.bytedance.android.annie.param.AnnieContainerParam
import com.bytedance.android.annie.scheme.vo.refactor.CardParamVo
import com.bytedance.android.annie.service.AnnieService
import com.bytedance.android.annie.service.bridge.BridgeService2
import com.bytedance.android.annie.service.bridge.EventSubscriber
import com.bytedance.android.annie.service.data.DataProviderService
import com.bytedance.android.annie.service.setting.AnnieConfigSettingKeys
import com.bytedance.android.annie.websocket.SocketManager
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod
import com.bytedance.ies.web.jsbridge2.StatelessBridgeMethod
import org.json.JSONArray

abstract class AbstractHybridCard(private val annieContext: AnnieContainerParam) : IHybridComponent {

    /**
     * Read once from annieContext at construction. It keys the registry entry, the socket closed
     * in onDestroy, and getContainerId.
     */
    private var containerId: String = annieContext.getBizKey()
    private var dataStore: DataProviderService
    /**
     * Created by the legacy branch of buildShareData and kept for reuse. It is disposed in
     * onDestroy.
     */
    private var hybridService: EventSubscriber? = null

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    init {
        dataStore = DataProviderService(annieContext.getBizKey())
        // This runs in the base constructor, so the subclass fields of the registered object are
        // not yet initialized at this point.
        ComponentRegistry.register(containerId, this)
    }

    /**
     * 获取容器ID
     * @return 容器ID
     */
    override fun getContainerId(): String {
        return containerId
    }

    open fun onDestroy() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 6315).isSupported) { return }

        hybridService?.dispose()
        dataStore.release()

        ComponentRegistry.unregister(containerId)
        SocketManager.getInstance().close(containerId, null)
    }

    override fun <P, R> registerAsyncMethod(name: String, method: StatelessBridgeMethod<P, R>) {
        if (PatchProxy.proxy(arrayOf(name, method), this, changeQuickRedirect, false, 6299).isSupported) { return }

        // A null bridge drops the registration silently. registerSyncMethod and sendData behave
        // the same way.
        getBridge()?.registerBridge(name, method)
    }

    override fun registerSyncMethod(name: String, method: StatefulBridgeMethod.Handler) {
        if (PatchProxy.proxy(arrayOf(name, method), this, changeQuickRedirect, false, 6300).isSupported) { return }

        getBridge()?.registerEvent(name, method)
    }

    override fun <T> sendData(name: String, data: T) {
        if (PatchProxy.proxy(arrayOf(name, data), this, changeQuickRedirect, false, 6313).isSupported) { return }

        getBridge()?.sendEvent(name, data)
    }

    override fun getHybridView(): View {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 6307)
        // Without a hook result, every call builds a fresh view through createView instead of
        // returning a cached one.
        return if (result.isSupported) { result.result as View } else createView()
    }

    /**
     * 获取BridgeHost
     *
     * @return BridgeHost   */
    abstract fun getBridge(): BridgeHost?

    fun buildShareData(url: String?, extra: String?): Map<String, Any?> {
        val result = PatchProxy.proxy(arrayOf(url, extra), this, changeQuickRedirect, false, 6314)
        if (result.isSupported) { return result.result as Map<String, Any?> }

        // Null or empty URLs, and URLs rejected by WebViewUtil.isInnerAllowedUrl, get an empty map
        // before any subscription is made.
        if (url.isNullOrEmpty()) return emptyMap()

        if (!WebViewUtil.isInnerAllowedUrl(url)) {
            return emptyMap()
        }

        // Returns the initialProps JSON array, preferring the one in extra's query and falling
        // back to the url's. For example, if extra carries initialProps=[], the array is empty, so
        // the url's value is used instead. An unparsable value in either place becomes null rather
        // than an exception.
        fun parseInitialProps(extra: String?): JSONArray? {
            var initialPropsArray: JSONArray? = null
            if (!extra.isNullOrBlank()) {
                val extraInitialProps = Uri.parse(extra)
                    .getQueryParameter("initialProps") // 从extra中优先获取initialProps
                if (extraInitialProps != null) {
                    // 容错，如果extra的initialProps解析有问题，继续fallback到url中的initialProps
                    initialPropsArray = runCatching { JSONArray(extraInitialProps) }.getOrNull()
                    if (initialPropsArray != null && initialPropsArray.length() > 0) {
                        return initialPropsArray
                    }
                }
            }
            // 从url中解析initialProps
            val urlInitialProps = Uri.parse(url)
                .getQueryParameter("initialProps")
            initialPropsArray = if (urlInitialProps != null) {
                runCatching { JSONArray(urlInitialProps) }.getOrNull()
            } else null
            return initialPropsArray
        }

        // This setting picks the data path: true uses the per-card data store, and false uses a
        // BridgeService2 event subscriber.
        if (AnnieConfigSettingKeys.LIVE_HYBRID_USE_NEW_DATA_SHARE.value) {
            val bridgeManager = getBridge() ?: return emptyMap()
            // Any failure while parsing the initial props is swallowed, and state is observed
            // without them.
            val initialProps = runCatching { parseInitialProps(extra) }.getOrNull()
            dataStore.observe(url, initialProps, bridgeManager) {
                sendData("stateObserverChange", it)
            }
            // Returns the store's current props at once, without waiting for the observer
            // callback.
            return dataStore.buildProps()
        } else {
            var taskService = hybridService
            if (taskService == null) {
                val bridgeManager = getBridge() ?: return emptyMap()
                taskService = Annie.getService(BridgeService2::class.java)
                    .createEventSubscriber(bridgeManager, url)
                // Only a non-null subscriber is cached, so a null result from
                // createEventSubscriber is retried on the next call.
                if (taskService != null) {
                    hybridService = taskService
                }
            }
            if (taskService != null) {
                val initialProps = runCatching { parseInitialProps(extra) }.getOrNull()
                taskService.subscribeState(url, initialProps) {
                    sendData("stateObserverChange", it)
                }
                return taskService.getStates()
            }
        }
        // Reached only when the legacy branch could not obtain a subscriber.
        return emptyMap()
    }

    abstract override fun getBizKey(): String

    fun getAnnieContext(): AnnieContainerParam {
        return annieContext
    }

    open fun <T : AnnieService> getService(clazz: Class<out T>): T {
        val result = PatchProxy.proxy(arrayOf(clazz), this, changeQuickRedirect, false, 6310)
        if (result.isSupported) { return result.result as T }
        // Resolves the service scoped to the subclass's getBizKey, which need not equal the
        // container id taken from annieContext.
        return Annie.getService(clazz, bizKey)
    }

    /**
     * 创建view
     */
    abstract fun createView(): View

    /**
     * 组件加载
     */
    open fun onLoad() {}

    /**
     * 组件卸载
     */
    open fun onUnload() {}

    /**
     * 设置view大小
     *
     * @param width  宽
     * @param height 高   */
    abstract fun setSize(width: Int, height: Int)

    /**
     * 事件处理
     */
    abstract fun handleEvent(eventHandler: HybridViewCallback)

    /**
     * JS事件监听
     */
    override fun setJSBridgeListener(listener: IHybridComponent.JSBridgeListener) {
        // Outside the hook, the listener is neither stored nor used here.
        if (PatchProxy.proxy(arrayOf(listener), this, changeQuickRedirect, false, 6308).isSupported) { return }
    }

    /**更新参数需要子类cardcontainer实现
     *
     * @param params card parameters
     */
    open fun updateParams(params: CardParamVo) {
        if (PatchProxy.proxy(arrayOf(params), this, changeQuickRedirect, false, 6304).isSupported) { return }
    }

    /**
     * Set padding style
     */
    override fun setPadding(left: Float, top: Float, right: Float, bottom: Float) {
        if (PatchProxy.proxy(arrayOf(left, top, right, bottom), this, changeQuickRedirect, false, 6306).isSupported) { return }
        // Outside the hook, this falls through to IHybridComponent's default implementation.
        // setOnScrollChangeListener, setRadius, isAttached and isActive do the same.
        super.setPadding(left, top, right, bottom)
    }

    /**
     * set the listener for scroll changing
     *
     * @param l scroller listener
     */
    override fun setOnScrollChangeListener(l: IHybridComponent.ScrollChangeListener) {
        if (PatchProxy.proxy(arrayOf(l), this, changeQuickRedirect, false, 6305).isSupported) { return }
        super.setOnScrollChangeListener(l)
    }

    /**
     * set the radius of the view
     */
    override fun setRadius(radius: Float) {
        if (PatchProxy.proxy(arrayOf(radius), this, changeQuickRedirect, false, 6303).isSupported) { return }
        super.setRadius(radius)
    }

    /**
     * start-up card in lifecycle
     */
    open fun onStart() {
        // In the base class, onStart and onPause do nothing beyond the PatchProxy check; they are
        // open so that subclasses can supply behaviour.
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 6309).isSupported) { return }
    }

    override fun isAttached(): Boolean {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 6302)
        return if (result.isSupported) { result.result as Boolean } else super.isAttached()
    }

    override fun isActive(): Boolean {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 6311)
        return if (result.isSupported) { result.result as Boolean } else super.isActive()
    }

    /**
     * On pause
     */
    open fun onPause() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 6312).isSupported) { return }
    }

    open fun onResume() {}
}
