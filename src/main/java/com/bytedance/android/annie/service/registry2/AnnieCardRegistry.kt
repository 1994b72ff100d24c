/*
 * Singleton that assembles the bridge and web-view callback lists a card needs, each method first
 * letting PatchProxy return the whole list. Unpatched, the lists come from services looked up
 * through Annie.getService: BridgeProvider for API and JS bridges, and the card package's
 * CardProvider, imported under the alias HybridComponentProvider, for view bridges and cards.
 * Monitor bridges start with a JsbCallMonitor whose BizEventListener forwards logged events to the
 * EventReporter registered for a business key.
 */
package com.bytedance.android.annie.service.registry2

import android.content.Context
import android.view.View
import com.bytedance.android.annie.Annie
import com.bytedance.android.annie.api.callback.HybridCallbackAdapter
import com.bytedance.android.annie.card.base.HybridViewCallback
import com.bytedance.android.annie.monitor.JsbCallMonitor
import com.bytedance.android.annie.monitor.LogProvider
import com.bytedance.android.annie.service.event.EventReporter
import com.bytedance.android.annie.service.card.CardProvider as HybridComponentProvider
import com.bytedance.android.annie.service.monitor.BridgeProvider
import com.bytedance.android.annie.card.web.GeolocationPermissionClient
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.web.jsbridge2.BridgeCallListener

object AnnieCardRegistry {

    @JvmField
    var quickRedirect: ChangeQuickRedirect? = null

    fun getApiBridges(): List<HybridCallbackAdapter> {
        val result = PatchProxy.proxy(
            arrayOf<Any?>(),
            this,
            quickRedirect,
            false,
            9294
        )
        if (result.isSupported) {
            // The cast is unchecked at the element level, so a patch must return a list of
            // HybridCallbackAdapter or callers fail later when reading it.
            return result.result as List<HybridCallbackAdapter>
        }

        return Annie.getService(BridgeProvider::class.java).getApiServices()
    }

    fun getMonitorBridges(bizKey: String): List<BridgeCallListener?> {
        val result = PatchProxy.proxy(
            arrayOf<Any?>(bizKey),
            this,
            quickRedirect,
            false,
            9296
        )
        if (result.isSupported) {
            return result.result as List<BridgeCallListener?>
        }

        // The monitor is added first, so for bizKey "live" the list is
        // [JsbCallMonitor(BizEventListener("live")), then each provider JS bridge method in
        // order].
        val bridges = mutableListOf<BridgeCallListener?>()
        bridges.add(JsbCallMonitor(BizEventListener(bizKey)))
        bridges.addAll(Annie.getService(BridgeProvider::class.java).getJsBridgeMethods())
        return bridges
    }

    fun getBridgesForView(view: View): List<BridgeCallListener?>? {
        val result = PatchProxy.proxy(
            arrayOf<Any?>(view),
            this,
            quickRedirect,
            false,
            9298
        )
        if (result.isSupported) {
            return result.result as List<BridgeCallListener?>?
        }

        // Returns whatever the card provider gives for this view, which may be null.
        val cardService = Annie.getService(HybridComponentProvider::class.java)
        return cardService.getCardsForView(view)
    }

    fun getWebCards(context: Context): List<HybridViewCallback> {
        val result = PatchProxy.proxy(
            arrayOf<Any?>(context),
            this,
            quickRedirect,
            false,
            9300
        )
        if (result.isSupported) {
            return result.result as List<HybridViewCallback>
        }

        // The geolocation permission client is always the first entry, ahead of the provider's
        // cards.
        val cards = mutableListOf<HybridViewCallback>()
        cards.add(GeolocationPermissionClient(context))

        cards.addAll(Annie.getService(HybridComponentProvider::class.java).getCards())
        return cards
    }

    /**
     * Log sink keyed by identity, the bizKey passed to getMonitorBridges, that forwards events to
     * the matching EventReporter.
     */
    class BizEventListener(private val identity: String) : LogProvider {

        companion object {
            @JvmField
            var quickRedirect: ChangeQuickRedirect? = null
        }

        override fun logEvent(eventName: String, params: Map<String, String>?) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(eventName, params),
                    this,
                    quickRedirect,
                    false,
                    9293
                ).isSupported
            ) {
                return
            }

            // Events without params are dropped rather than sent with an empty map.
            if (params == null) return

            // The reporter is looked up again on every event by identity, so this listener caches
            // none.
            val report = Annie.getService(EventReporter::class.java, identity)

            report.sendEvent(eventName, params)
        }
    }
}
