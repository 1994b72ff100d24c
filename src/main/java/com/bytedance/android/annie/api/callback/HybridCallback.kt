/*
 * Defines the events a hybrid container reports to its host: lifecycle steps such as start, pause,
 * resume, stop, detach and release, loading and rendering progress, errors, url and visibility
 * changes, and keyboard and back-press events. Only onCreateStart and onFallbackStart have default
 * bodies, so an implementer must override every other method or extend HybridCallbackAdapter
 * instead.
 */
package com.bytedance.android.annie.api.callback

import android.view.View
import com.bytedance.android.annie.api.card.IHybridComponent
import com.bytedance.android.annie.api.param.ContainerParams
import com.bytedance.android.annie.api.resource.AnnieResType

/**
 * Lifecycle and loading callbacks of a hybrid container.
 */
interface HybridCallback {

    fun onStart()

    fun onError(code: Int, errorMessage: String)

    fun onViewAttached(hybridView: View)

    /**
     * CardFactory calls this with a null view and code 300 when a short link fails to resolve.
     */
    fun onViewError(view: View?, code: Int, errorMessage: String)

    fun onComponentCreated(view: View, hybridType: IHybridComponent.HybridType, url: String?)

    /**
     * Either url may be null, for example when no previous url was loaded.
     */
    fun onUrlChanged(view: View?, old: String?, new: String?)

    fun onStateKeys(hybridView: View, stateKeys: Set<String>)

    fun onVisibilityChanged(hybridView: View?, visible: Boolean)

    fun onContextReady(annieContext: ContainerParams)

    fun onResourceLoad(url: String, resType: AnnieResType, type: IHybridComponent.HybridType, params: Map<String, Any?>?)

    fun onSchemeFallback(scheme: String, fallbackUrl: String, useInternalProcess: Boolean)

    fun onDismissChanged(byForce: Boolean)

    fun onLoadFinished(load: Boolean, resFrom: String)

    fun onDetach()

    fun onViewDetached(hybridView: View?)

    /**
     * Returns true when the error has been handled by the callback.
     */
    fun onInterceptError(code: Int, errorMessage: String): Boolean

    fun onStop()

    fun onPause()

    fun onRefresh()

    fun onReload()

    fun onBackPressed()

    fun onLoadSuccess()

    fun onLoadFailed()

    fun onRenderStart()

    fun onRenderEnd()

    fun onTimeout()

    fun onCancel()

    fun onKeyboardShow()

    fun onKeyboardHide()

    fun onResume()

    fun onRelease()

    /**
     * These two have empty default bodies, so existing implementers compile without overriding
     * them.
     */
    fun onCreateStart() {}

    fun onFallbackStart() {}
}
