/*
 * Acts as the debug service for Annie cards. When enabled, showCard posts a floating debug entry
 * onto the card and wraps the card's Lynx and web callbacks with debug callbacks bound to each
 * registered handler, then to a fallback handler. Handlers are grouped by position in
 * debugProvidersMap. showAtPosition asks the first handler for a position, or the fallback, to
 * open its card. The fallback is created lazily and shows a DebugDialogFragment for the card. Most
 * methods first call PatchProxy.proxy with their own id and return the proxied result instead of
 * running their body when that result reports isSupported.
 */
package com.bytedance.android.annie.debug

import android.content.Context
import android.webkit.ValueCallback
import com.bytedance.android.annie.card.AnnieCardView
import com.bytedance.android.annie.debug.callback.DebugHybridCallback
import com.bytedance.android.annie.debug.callback.DebugWebClient
import com.bytedance.android.annie.debug.provider.OfflineState
import com.bytedance.android.annie.debug.service.OfflineLoadListener
import com.bytedance.android.annie.debug.service.OfflineResourceCache
import com.bytedance.android.annie.debug.ui.DebugDialogFragment
import com.bytedance.android.annie.debug.ui.DebugEntryCard
import com.bytedance.android.annie.debug.util.FragmentUtils
import com.bytedance.android.annie.scheme.vo.refactor.BaseHybridParamVoNew
import com.bytedance.android.annie.service.debug.DebugCardHandler
import com.bytedance.android.annie.service.debug.DebugService
import com.bytedance.android.annie.service.debug.DebugTatPosition
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.web.jsbridge2.ac as JsCall
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod
import com.bytedance.ies.web.jsbridge2.StatelessBridgeMethod
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

object DebugCardManager : DebugService {
    /**
     * Passed to every PatchProxy.proxy call in this object; it stays null unless something assigns
     * it.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Read by showCard through isEnabled; when false, showCard neither attaches the entry view nor
     * installs debug callbacks. It starts true, so debugging is on until setEnabled(false) is
     * called.
     */
    private var enabled: Boolean = true

    /**
     * Only TOP_LEFT and TOP_RIGHT get lists here; showAtPosition treats any other position, whose
     * lookup yields null, the same as an empty list and falls back to the default handler.
     */
    private val debugProvidersMap =
        ConcurrentHashMap<DebugTatPosition, MutableList<DebugCardHandler>>().apply {
            put(DebugTatPosition.TOP_LEFT, ArrayList())
            put(DebugTatPosition.TOP_RIGHT, ArrayList())
        }

    /**
     * Fallback handler used when no provider is registered for a position.
     */
    private val defaultProvider: Lazy<DebugCardHandler> = lazy {
        // Runs once, on the first getDefaultProvider call that reaches defaultProvider.value. A
        // supported proxy result replaces the built-in handler, and because Lazy caches its value,
        // that choice holds for the life of the object.
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 7305)
        if (result.isSupported) {
            result.result as DebugCardHandler
        } else object : DebugCardHandler {
            override fun showCard(context: Context, annieCard: AnnieCardView) {
                if (PatchProxy.proxy(
                        arrayOf(context, annieCard),
                        this,
                        changeQuickRedirect,
                        false,
                        7304
                    ).isSupported
                ) {
                    return
                }
                // The card is set on the fragment before FragmentUtils shows it as a dialog with
                // the fixed tag "tag".
                val debugDF = DebugDialogFragment().apply {
                    setAnnieCard(annieCard)
                }
                FragmentUtils.showDialog(context, debugDF, "tag")
            }

            override fun handleHybridParam(hybridParam: BaseHybridParamVoNew?) {
            }

            override fun handleJsonCall(data: JSONObject, jsbCall: JsCall) {
                if (PatchProxy.proxy(
                        arrayOf(data, jsbCall),
                        this,
                        changeQuickRedirect,
                        false,
                        7303
                    ).isSupported
                ) {
                    return
                }
            }

            override fun handleBridgeCall(call: JsCall) {
                if (PatchProxy.proxy(
                        arrayOf(call),
                        this,
                        changeQuickRedirect,
                        false,
                        7302
                    ).isSupported
                ) {
                    return
                }
            }

            override fun prefetchHybridParam(hybridParam: BaseHybridParamVoNew?) {
            }

            override fun openUrl(url: String?) {
            }

            override fun evaluateScript(
                script: String?,
                callback: ValueCallback<String?>?
            ) {
            }
        }
    }

    /**
     * The entry view is attached later through post, while addDebugCards runs at once, so the
     * debug callbacks are installed before the posted attach executes.
     */
    override fun showCard(context: Context, annieCard: AnnieCardView) {
        if (PatchProxy.proxy(
                arrayOf(context, annieCard),
                this,
                changeQuickRedirect,
                false,
                7308
            ).isSupported
        ) {
            return
        }
        if (isEnabled()) {
            // Attaching waits until the card runs its queued runnables. Any Throwable from
            // building or attaching DebugEntryCard is swallowed, so a failing overlay does not
            // propagate out of the posted runnable.
            annieCard.post {
                if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 7301).isSupported) {
                    return@post
                }
                try {
                    DebugEntryCard(context, annieCard).attachToCard()
                } catch (t: Throwable) {
                    // ignore it
                }
            }
            addDebugCards(context, annieCard)
        }
    }

    /**
     * A plain flag write with no proxy check; it affects only later showCard calls, not cards
     * already decorated.
     */
    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun isEnabled(): Boolean {
        return this.enabled
    }

    /**
     * Returns whatever the OfflineResourceCache singleton holds for url, typed as nullable, unless
     * a supported proxy result is returned instead.
     */
    fun getUrlDebugInfo(url: String): OfflineState? {
        val result = PatchProxy.proxy(
            arrayOf(url),
            this,
            changeQuickRedirect,
            false,
            7311
        )
        if (result.isSupported) {
            return result.result as OfflineState?
        }
        return OfflineResourceCache.getInstance().getResourceInfo(url)
    }

    /**
     * For each handler in every position list, a new DebugHybridCallback and a new DebugWebClient
     * are passed to the card, each with a fresh OfflineLoadListener and the card's current
     * mHybridParamVoNew. The fallback handler is installed last, after all registered ones; with
     * empty lists it is the only handler set by this call.
     */
    private fun addDebugCards(
        context: Context,
        annieCard: AnnieCardView
    ) {
        if (PatchProxy.proxy(
                arrayOf(context, annieCard),
                this,
                changeQuickRedirect,
                false,
                7309
            ).isSupported
        ) {
            return
        }
        for (entry in this.debugProvidersMap.entries) {
            for (debugProvider in entry.value) {
                annieCard.setLynxCallback(
                    DebugHybridCallback(
                        debugProvider,
                        OfflineLoadListener(),
                        annieCard.mHybridParamVoNew
                    ))
                annieCard.setWebCallback(
                    DebugWebClient(
                        debugProvider,
                        OfflineLoadListener(),
                        annieCard.mHybridParamVoNew
                    ))
            }
        }
        annieCard.setLynxCallback(
            DebugHybridCallback(
                getDefaultProvider(),
                OfflineLoadListener(),
                annieCard.mHybridParamVoNew
            ))
        annieCard.setWebCallback(
            DebugWebClient(
                getDefaultProvider(),
                OfflineLoadListener(),
                annieCard.mHybridParamVoNew
            ))
    }

    fun showAtPosition(context: Context, annieCard: AnnieCardView, pos: DebugTatPosition) {
        if (PatchProxy.proxy(
                arrayOf(context, annieCard, pos),
                this,
                changeQuickRedirect,
                false,
                7307
            ).isSupported
        ) {
            return
        }
        //默认只处理第一个
        try {
            // Example: TOP_RIGHT with an empty list, or a position absent from the map, opens the
            // default dialog; a list [a, b] calls only a.showCard. Any Throwable from the chosen
            // handler is dropped silently.
            val list = debugProvidersMap[pos]
            if (list == null || list.size <= 0) {
                getDefaultProvider().showCard(context, annieCard)
            } else {
                list[0].showCard(context, annieCard)
            }
        } catch (t: Throwable) {
            // ignore
        }
    }

    /**
     * Every use of the fallback goes through here, so a supported proxy result can substitute a
     * handler on each call, while the normal path reuses the one cached lazy instance.
     */
    private fun getDefaultProvider(): DebugCardHandler {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 7312)
        if (result.isSupported) {
            return result.result as DebugCardHandler
        }

        return defaultProvider.value
    }

    override fun registerBridgeMethod(methodName: String, bridgeMethod: StatefulBridgeMethod.Handler) {
        if (PatchProxy.proxy(
                arrayOf(methodName, bridgeMethod),
                this,
                changeQuickRedirect,
                false,
                7310
            ).isSupported
        ) {
            return
        }
    }

    override fun <P : Any?, R : Any?> registerTypedMethod(
        methodName: String,
        method: StatelessBridgeMethod<P, R>
    ) {
        if (PatchProxy.proxy(
                arrayOf(methodName, method),
                this,
                changeQuickRedirect,
                false,
                7306
            ).isSupported
        ) {
            return
        }
    }
}
