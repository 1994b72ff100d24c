/*
 * Web-flavoured debug callback built on ForwardingHybridCallback that mirrors page events into a
 * DebugCardHandler and a ResourceListener. Each override is guarded by PatchProxy in the same way,
 * and the constructor's hybridParam is the value reported for data updates and refreshes.
 */
package com.bytedance.android.annie.debug.callback

import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebView
import com.bytedance.android.annie.card.web.ForwardingHybridCallback
import com.bytedance.android.annie.card.web.resource.ResourceInfo
import com.bytedance.android.annie.debug.service.ResourceListener
import com.bytedance.android.annie.scheme.vo.refactor.BaseHybridParamVoNew
import com.bytedance.android.annie.service.debug.DebugCardHandler
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class DebugWebClient(private val debugService: DebugCardHandler,
                     private val internalDebugInfoProvider: ResourceListener,
                     private val hybridParam: BaseHybridParamVoNew?) : ForwardingHybridCallback() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onDataUpdated(view: View?, key: String?, value: String?) {
        if (PatchProxy.proxy(arrayOf(view, key, value), this, changeQuickRedirect, false, 7337).isSupported) return

        debugService.handleHybridParam(hybridParam)
        internalDebugInfoProvider.onUrlUpdated(view, key, value)
    }

    override fun onResourceInfoReady(view: View?, resourceInfo: ResourceInfo) {
        if (PatchProxy.proxy(arrayOf(view, resourceInfo), this, changeQuickRedirect, false, 7335).isSupported) return

        super.onResourceInfoReady(view, resourceInfo)
        internalDebugInfoProvider.onResourceLoaded(view, resourceInfo)
    }

    override fun onLoadResource(view: WebView?, url: String?) {
        if (PatchProxy.proxy(arrayOf(view, url), this, changeQuickRedirect, false, 7338).isSupported) return

        // Every resource the WebView loads is passed to openUrl, and super is not called, so the
        // forwarding base never sees this event.
        debugService.openUrl(url)
    }

    override fun onReceiveValue(url: String?, callback: ValueCallback<String?>?) {
        if (PatchProxy.proxy(arrayOf(url, callback), this, changeQuickRedirect, false, 7336).isSupported) return

        // Any Throwable from evaluateScript is caught here, so a failing evaluation never
        // propagates out of onReceiveValue.
        try {
            debugService.evaluateScript(url, callback)
        } catch (t: Throwable) {
            // evaluation failures are ignored
        }
    }

    override fun onPageRefresh(view: WebView?) {
        if (PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 7334).isSupported) return

        // prefetchHybridParam runs first, and then the listener drops the entry keyed by the
        // param's getNoQueryUrl value, which is null when hybridParam is null.
        debugService.prefetchHybridParam(hybridParam)
        internalDebugInfoProvider.onResourceRemoved(hybridParam?.getNoQueryUrl())
    }
}
