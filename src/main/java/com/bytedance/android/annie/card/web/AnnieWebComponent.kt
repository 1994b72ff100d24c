package com.bytedance.android.annie.card.web

import com.bytedance.android.annie.card.web.base.BrowserHelper
import com.bytedance.android.annie.card.web.base.WebViewUtil
import com.bytedance.android.annie.resource.ResourceLoaderHelper
import com.bytedance.android.annie.service.log.TaggedLogger
import com.bytedance.android.annie.service.setting.AnnieConfigSettingKeys

internal class AnnieWebComponent {

    /**
     * These lambdas read the setting on every call, so they see its current value rather than one
     * captured at construction.
     */
    private val AllowWebUseNetworkPaused = fun(): Boolean {
            return AnnieConfigSettingKeys.ALLOW_WEB_USE_NETWORK_PAUSED.value
        }

    private val ForestResolutionEnabled = fun(): Boolean {
        return ResourceLoaderHelper.isForestResolutionEnabled()
    }

    /**
     * 通知所有监听器后，按 params 组装请求头并在 mWebView 中加载 url。
     */
    private class LoadUrlTask(
        private val url: String,
        private val mWebComponent: AnnieWebComponent,
        private val forceGlobal: Boolean
    ) : Runnable {
        override fun run() {
            // Every listener gets onDestroy before the new url is prepared and loaded.
            for (listener in mWebComponent.getListeners()) {
                listener.onDestroy()
            }
            // When params is null, both arguments are null.
            val headers = BrowserHelper.collectHeaders(
                mWebComponent.params?.resolveHeaderUrl(),
                mWebComponent.params?.headStr
            )
            var targetUrl = WebViewUtil.prepareLoadUrl(
                url, mWebComponent.mWebView,
                headers, mWebComponent.params?.referer, mWebComponent.params?.loaderName
            )
            // A null result means nothing is logged or loaded. A blank result is logged but still
            // not loaded.
            if (targetUrl != null) {
                TaggedLogger.logInfo(
                    mWebComponent.getAnnieContext().logTag,
                    "WebComponent",
                    "===mWebView loadUrl: $targetUrl==="
                )
                if (!targetUrl.isBlank()) {
                    // The two-argument loadUrl is used only when there are headers to send.
                    if (headers.isNotEmpty()) {
                        mWebComponent.mWebView.loadUrl(targetUrl, headers)
                    } else {
                        mWebComponent.mWebView.loadUrl(targetUrl)
                    }
                }
            }
        }
    }
}
