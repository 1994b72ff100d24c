/*
 * Gives each HybridCallback method an empty body, so a subclass overrides only the events it cares
 * about. onCreateStart and onFallbackStart are not overridden here and keep the interface's empty
 * defaults. The two methods that return values get fixed answers: onInterceptError returns false
 * and shouldHandleEvent returns true, so a subclass that overrides neither leaves errors unhandled
 * and accepts every event.
 */
package com.bytedance.android.annie.api.callback

import android.view.View
import com.bytedance.android.annie.api.card.IHybridComponent
import com.bytedance.android.annie.api.param.ContainerParams
import com.bytedance.android.annie.api.resource.AnnieResType
import org.json.JSONObject

/**
 * A method-override adapter of callback for easy usage.
 */
open class HybridCallbackAdapter : HybridCallback {
    /**
     * Empty bodies are no-ops, so calling any of these on a bare adapter has no effect.
     */
    override fun onStart() {}

    override fun onError(code: Int, errorMessage: String) {
    }
    override fun onViewAttached(hybridView: View) {
    }
    override fun onViewError(view: View?, code: Int, errorMessage: String) {
    }

    override fun onComponentCreated(view: View, hybridType: IHybridComponent.HybridType, url: String?) {
    }
    override fun onUrlChanged(view: View?, old: String?, new: String?) {}

    override fun onStateKeys(hybridView: View, stateKeys: Set<String>) {
    }
    override fun onVisibilityChanged(hybridView: View?, visible: Boolean) {}
    override fun onContextReady(annieContext: ContainerParams) {
    }
    override fun onResourceLoad(
        url: String,
        resType: AnnieResType,
        type: IHybridComponent.HybridType,
        params: Map<String, Any?>?
    ) {
    }
    override fun onSchemeFallback(scheme: String, fallbackUrl: String, useInternalProcess: Boolean) {
    }
    override fun onDismissChanged(byForce: Boolean) {}

    override fun onLoadFinished(load: Boolean, resFrom: String) {
    }

    /**
     * Not part of HybridCallback, so a caller can only reach it through a HybridCallbackAdapter
     * reference; all three arguments may be null.
     */
    open fun shouldHandleEvent(event: String?, param: JSONObject?, mapId: String?) = true
    override fun onDetach() {}
    override fun onViewDetached(hybridView: View?) {}
    /**
     * Returning false reports the error as not handled by this callback.
     */
    override fun onInterceptError(code: Int, errorMessage: String) = false
    override fun onStop() {}
    override fun onPause() {}
    override fun onRefresh() {}
    override fun onReload() {}
    override fun onBackPressed() {}
    override fun onLoadSuccess() {}
    override fun onLoadFailed() {}
    override fun onRenderStart() {}
    override fun onRenderEnd() {}
    override fun onTimeout() {}
    override fun onCancel() {}
    override fun onKeyboardShow() {}
    override fun onKeyboardHide() {}
    override fun onResume() {}
    override fun onRelease() {}
}
