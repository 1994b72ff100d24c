/*
 * Debug-side hybrid view callback that sends selected container events to a DebugCardHandler and a
 * ResourceListener, and otherwise defers to the HybridViewCallback defaults. Nearly every override
 * first asks PatchProxy whether changeQuickRedirect supports the call under that method's own
 * number, and returns at once if so; the rest of the body runs only when no redirect applies. Data
 * updates and bridge or JS events go to the handler, the view becoming ready opens the param's
 * URL, and loaded resource info reaches the listener. Every event reports the hybridParam given at
 * construction, not anything the event carries.
 */
package com.bytedance.android.annie.debug.callback

import android.graphics.Bitmap
import android.view.View
import com.bytedance.android.annie.api.card.IHybridComponent
import com.bytedance.android.annie.api.resource.AnnieResType
import com.bytedance.android.annie.card.base.HybridViewCallback
import com.bytedance.android.annie.card.web.resource.ResourceInfo
import com.bytedance.android.annie.debug.service.ResourceListener
import com.bytedance.android.annie.scheme.vo.refactor.BaseHybridParamVoNew
import com.bytedance.android.annie.service.debug.DebugCardHandler
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.web.jsbridge2.ac
import org.json.JSONObject

/**
 * hybridParam may be null, in which case handleHybridParam receives null and onHybridViewReady
 * passes a null URL to openUrl.
 */
class DebugHybridCallback(private val debugService: DebugCardHandler, private val internalDebugInfoProvider: ResourceListener, private val hybridParam: BaseHybridParamVoNew?) : HybridViewCallback {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onStateKeysReady(hybridView: View, stateKeys: Set<String>) {
        if (PatchProxy.proxy(arrayOf(hybridView, stateKeys), this, changeQuickRedirect, false, 7333).isSupported) return

        super.onStateKeysReady(hybridView, stateKeys)

    }

    /**
     * This is the only forwarding override without a PatchProxy guard, so it always reaches the
     * default implementation.
     */
    override fun onVisibilityChanged(view: View?, visible: Boolean) {
        super.onVisibilityChanged(view, visible)
    }

    override fun onResourceRequested(url: String, resType: AnnieResType, type: IHybridComponent.HybridType, map: Map<String, Any>?) {
        if (PatchProxy.proxy(arrayOf(url, resType, type, map), this, changeQuickRedirect, false, 7323).isSupported) return

        super.onResourceRequested(url, resType, type, map)
    }

    override fun onActiveChanged(active: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>(if (active) 1.toByte() else 0.toByte()), this, changeQuickRedirect, false, 7326).isSupported) return

        super.onActiveChanged(active)
    }

    override fun onResourcePerformed(url: String, resType: AnnieResType, type: IHybridComponent.HybridType, performInfo: Map<String, Long>) {
        if (PatchProxy.proxy(arrayOf(url, resType, type, performInfo), this, changeQuickRedirect, false, 7322).isSupported) return

        super.onResourcePerformed(url, resType, type, performInfo)
    }

    override fun onResume() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 7327).isSupported) return

        super.onResume()
    }

    override fun onStop() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 7320).isSupported) return

        super.onStop()
    }

    override fun onShow() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 7318).isSupported) return

        super.onShow()
    }

    override fun onStart() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 7331).isSupported) return

        super.onStart()
    }

    override fun onRefresh() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 7329).isSupported) return

        super.onRefresh()
    }

    override fun onReset() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 7332).isSupported) return

        super.onReset()
    }

    override fun onDataUpdated(view: View?, key: String?, value: String?) {
        if (PatchProxy.proxy(arrayOf(view, key, value), this, changeQuickRedirect, false, 7330).isSupported) return

        // The handler is fed the constructor's hybridParam, not key or value, and only then does
        // the listener get the update through its onUrlUpdated method.
        debugService.handleHybridParam(hybridParam)
        internalDebugInfoProvider.onUrlUpdated(view, key, value)
    }

    /**
     * These lifecycle and update hooks are empty, so they neither call the defaults nor notify the
     * debug handler or listener.
     */
    override fun onCreate() {

    }

    override fun onUrlUpdated(view: View?, url: String?) {

    }

    override fun onIconUpdated(view: View?, url: String?, icon: Bitmap?, isRequestMode: Boolean) {

    }

    override fun onDestroy() {

    }

    override fun onDataReady(view: View?, key: String?, value: String?) {
    }

    override fun onPause() {
    }

    override fun onBridgeCall(call: ac) {
        if (PatchProxy.proxy(arrayOf(call), this, changeQuickRedirect, false, 7316).isSupported) return

        // Each bridge call is handed to the debug handler as is, and the default implementation is
        // not invoked.
        debugService.handleBridgeCall(call)
    }

    override fun onJsEvent(data: JSONObject, call: ac) {
        if (PatchProxy.proxy(arrayOf(data, call), this, changeQuickRedirect, false, 7317).isSupported) return

        // JS events go to handleJsonCall with their payload and the same call object, again
        // bypassing the default.
        debugService.handleJsonCall(data, call)
    }

    override fun onHybridViewReady(hybridView: View) {
        if (PatchProxy.proxy(arrayOf(hybridView), this, changeQuickRedirect, false, 7324).isSupported) return

        // Once the view is ready, the value of getNoQueryUrl is opened, and it is null when
        // hybridParam is null.
        debugService.openUrl(hybridParam?.getNoQueryUrl())
    }

    override fun onResourceInfoReady(view: View?, resourceInfo: ResourceInfo) {
        if (PatchProxy.proxy(arrayOf(view, resourceInfo), this, changeQuickRedirect, false, 7325).isSupported) return

        // The default handling runs first and the listener records the resource afterwards, so
        // listener state follows whatever the base does.
        super.onResourceInfoReady(view, resourceInfo)
        internalDebugInfoProvider.onResourceLoaded(view, resourceInfo)
    }
}
