/*
 * Holds the state of one session: request and schema data, context, kit and bridge objects,
 * callbacks, and config and helper objects created with it. Callers set the mutable fields, bind
 * contexts through the private binder keyed by sessionId, and call release to drop the context,
 * service and callbacks. Each method first asks PatchProxy and, when it reports the call as
 * supported, returns at once, with the proxy's result where one is needed.
 */
package com.bytedance.ies.bullet.core

import android.content.Context
import android.net.Uri

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.bullet.core.common.Scenes
import com.bytedance.ies.bullet.core.kit.bridge.CaptureHandler
import com.bytedance.ies.bullet.core.kit.bridge.IBridge3Registry
import com.bytedance.ies.bullet.service.base.BulletKit
import com.bytedance.ies.bullet.service.base.Releasable
import com.bytedance.ies.bullet.service.base.api.UrlBuilder
import com.bytedance.ies.bullet.service.base.utils.ContextHolder
import com.bytedance.ies.bullet.service.monitor.AbsBulletMonitorCallback
import com.bytedance.ies.bullet.service.monitor.MonitorCallbackProvider
import com.bytedance.ies.bullet.service.schema.SchemaData
import com.bytedance.ies.bullet.service.schema.SchemaDataHolder
import com.bytedance.ies.bullet.service.sdk.DecodeArea

class BulletSessionContext : Releasable {

    constructor() {}

    /**
     * Kotlin runs this(), and with it every property initializer, before this assignment, so
     * initializers such as networkHelper and schemaData still see sessionId unset.
     */
    constructor(sessionId: String) : this() {
        this.sessionId = sessionId
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    var requestUri: Uri? = null
    var enabled: Boolean = false
    @Volatile
    var bulletSchema: SchemaData? = null

    var context: Context? = null
    var uri: Uri? = null
    var service: BulletKit? = null
    var bridge: BulletLoadCallback? = null
    var kitBridge: CaptureHandler? = null
    var bridgeRegistry: IBridge3Registry? = null

    @Volatile
    var utils: ContextHolder? = null
    var apiService: UrlBuilder? = null
    var monitorCallback: AbsBulletMonitorCallback = MonitorCallbackProvider.getDefault()
    var settings: SessionSettings = SessionSettings()
    var bid: String? = "default_bid"
    /**
     * bulletSchema is still null when this runs, so the holder is always built from DecodeArea
     * with bid "default_bid" and Uri.EMPTY; later changes to bulletSchema or bid do not touch it.
     */
    var schemaData: SchemaDataHolder = SchemaDataHolder(bulletSchema
            ?: DecodeArea.instance.create(bid, Uri.EMPTY))
    var scenes: Scenes = Scenes.Card
    var items: MutableList<BulletLoadCallback> = mutableListOf()

    /**
     * Unlike schemaData, this reads bid on first access, so a bid set earlier is used; a null bid
     * falls back to "default_bid".
     */
    private val lazyConfig: Lazy<BidHolder> = lazy {
        BidHolder(bid ?: "default_bid")
    }

    val sessionState: BulletParams = BulletParams()
    val cacheHolder: BulletSession = BulletSession()
    val eventHub: ContainerConfig = ContainerConfig()
    val tracker: BulletLoaderConfig = BulletLoaderConfig()
    val processor: LoaderState = LoaderState()
    private val networkHelper: SessionHelper = SessionHelper(this)
    val performance: ScanOverlayView = ScanOverlayView()

    private val sessionBinder = SessionBinder()

    /**
     * Must be set, by the second constructor or directly, before bindCaller or bindScenes, which
     * otherwise throw UninitializedPropertyAccessException.
     */
    lateinit var sessionId: String

    fun bindCaller(caller: Context) {
        if (PatchProxy.proxy(arrayOf(caller), this, changeQuickRedirect, false, 27427).isSupported) {
            return
        }
        sessionBinder.bind(caller, sessionId)
    }

    fun bindScenes(callee: Context, scenes: Scenes) {
        if (PatchProxy.proxy(arrayOf(callee, scenes), this, changeQuickRedirect, false, 27428).isSupported) {
            return
        }
        sessionBinder.bind(callee, sessionId, scenes)
    }

    fun hasTracker(): Boolean {
        val proxy = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 27433)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        if (tracker.fallback != null) {
            return true
        }
        return false
    }

    /**
     * Only bridge, items, service and context are cleared; sessionId, schemaData and the other
     * fields keep their values.
     */
    override fun release() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 27434).isSupported) {
            return
        }
        bridge = null
        items.clear()
        service = null
        context = null
    }
}
