package com.bytedance.android.annie.card

import android.graphics.Bitmap
import android.view.View
import android.widget.Toast
import com.bytedance.android.annie.api.card.CardCustomMonitorKey
import com.bytedance.android.annie.api.card.IHybridComponent.HybridType
import com.bytedance.android.annie.api.resource.AnnieResType
import com.bytedance.android.annie.card.base.HybridViewCallback
import com.bytedance.android.annie.card.web.resource.ResourceInfo
import com.bytedance.android.annie.container.fragment.flavor.fail.AbstractPopupFlavor
import com.bytedance.android.annie.runtime.AnnieRuntime
import com.bytedance.ies.web.jsbridge2.ac
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

class AnnieCardView(
        name: String,
        throwable: Throwable? = null,
        context: AnnieContext
) : AbstractHybridView(name, HybridType.WEB, throwable, context) {
    /**
     * The subclass keeps the Map<String, String> type argument at runtime, which Gson needs
     * because generic types are otherwise erased.
     */
    class EventParamsType : TypeToken<Map<String, String>>()

    inner class CardWebListener(
        private val hybridType: HybridType
    ) : HybridViewCallback {
        override fun onResourcePerformed(url: String, resType: AnnieResType, type: HybridType, performInfo: Map<String, Long>) {
            super.onResourcePerformed(url, resType, type, performInfo)
        }

        override fun onHybridViewAttached(hybridView: View) {
            super.onHybridViewAttached(hybridView)
            containerApi?.onViewAttached(hybridView)
        }

        override fun onStateKeysReady(hybridView: View, stateKeys: Set<String>) {
            super.onStateKeysReady(hybridView, stateKeys)
            containerApi?.onStateKeys(hybridView, stateKeys)
        }

        override fun onJsEvent(data: JSONObject, call: ac) {
        }

        /**
         * Load failure. hasError is set first so later page callbacks keep the loading view
         * instead of hiding it over the failed page.
         */
        override fun onDataReady(view: View?, url: String?, error: String?) {
            hasError = true
            // A retry handler is installed only when an error page theme is configured. It clears
            // hasError before reloading so the reload's own callbacks can hide the loading view
            // again.
            mHybridParamVoNew?.errorPageTheme?.let { theme ->
                executeOnRetry({
                    hasError = false
                    reload()
                }, theme)
            }
            mAnnieContext.getLogger().logError(LOG_TAG, "===onLoadFailed: ${error ?: ""}")
            // Lynx errors are forwarded with code 400; other types show the loading view and
            // notify the container.
            if (hybridType == HybridType.LYNX) {
                forwardError(400, error ?: "")
            } else {
                showLoadingView()
                containerApi?.onUrlChanged(view, url, error)
            }
            endPerfMonitor(url)
        }

        override fun onUrlUpdated(view: View?, url: String?) {
            // While a failure is pending, the loading view stays visible.
            if (!hasError) { hideLoadingView() }
            loadSuccess = true
            containerApi?.onViewDetached(view)
            endPerfMonitor(url)
            mAnnieContext.getLogger().logInfo(LOG_TAG, "===onPageFinished, url: $url, view: $view")
        }

        override fun onIconUpdated(view: View?, url: String?, icon: Bitmap?, favion: Boolean) {
            if (!hasError) { hideLoadingView() }
            // Start time of the page load, taken when the page starts.
            startTimeMillis = System.currentTimeMillis()
            containerApi?.onVisibilityChanged(view, favion)
            mAnnieContext.getLogger().logInfo(LOG_TAG, "===onPageStart, url: $url, view: $view===")
        }

        override fun onBridgeCall(call: ac) {
        }

        override fun onDataUpdated(view: View?, url: String?, jsonStr: String?) {
            hideLoadingView()
            containerApi?.onKeyboardHide()
        }

        override fun onResourceInfoReady(view: View?, resourceInfo: ResourceInfo) {
            containerApi?.run {
                onResourceReady(resourceInfo.offline, resourceInfo.resFrom)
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
         * A true value means a seclink hit. It shows a debug-only toast and reports error 501 with
         * the origin schema. The monitor key is written for both true and false.
         */
        override fun onActiveChanged(visibility: Boolean) {
            mAnnieContext.getLogger().logError(LOG_TAG, "===hint seclink ${mHybridParamVoNew?.originSchema}")
            if (visibility) {
                // isInitialized is checked first so the config is only read once the runtime is
                // set up.
                if (AnnieRuntime.isInitialized && AnnieRuntime.getConfig().getDebugConfig().isDebug()) {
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

        override fun onCreate() {
            super.onCreate()
            hasError = false
            containerApi?.onTimeout()
        }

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
         * A null or empty url records nothing, so a failed load without a url leaves the monitor
         * untouched.
         */
        private fun endPerfMonitor(url: String?) {
            if (url.isNullOrEmpty()) {
                mAnnieContext.getLogger().logInfo(LOG_TAG, "===endPerfMonitor url is null, skip it")
                return
            }
            perfMonitor.onPageEvent(url, hybridType.toMonitorString(), bizKey)
            perfMonitor.onViewAttached(url, hybridType.toMonitorString(), this@AnnieCardView, bizKey)
        }
    }

    companion object {
        private const val LOG_TAG = "AnnieCard"
    }

    /**
     * Running it inflates the given popup flavor.
     */
    class RetryRunnable(private val flavor: AbstractPopupFlavor) : Runnable {
        override fun run() {
            flavor.inflate()
        }
    }

}
