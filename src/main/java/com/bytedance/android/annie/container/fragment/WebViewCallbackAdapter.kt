/*
 * Routes web page lifecycle callbacks to the container fragment's UI. Page start and URL updates
 * set the title text, and a configured page title takes precedence over the web view's title. Icon
 * updates show the loading layout with a transparent mask, and data-ready or URL updates hide it
 * depending on disableWebViewLoad. URL updates also clear history once on request, attach a
 * pending card, and may cache the component. Fullscreen custom views go into the fragment's video
 * frame, while SSL errors and close requests go to the fragment.
 */
package com.bytedance.android.annie.container.fragment

import android.graphics.Bitmap
import android.graphics.Color
import android.net.http.SslError
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import com.bytedance.android.annie.AnnieResources
import com.bytedance.android.annie.card.AnnieCardView
import com.bytedance.android.annie.card.web.ForwardingHybridCallback
import com.bytedance.android.annie.runtime.AnnieRuntime
import com.bytedance.android.annie.scheme.vo.refactor.HybridContainerParamVo
import com.bytedance.android.annie.service.setting.AnnieConfigSettingKeys
import com.bytedance.common.utility.k

internal class WebViewCallbackAdapter(
    private val cardView: AnnieCardView,
    private val containerFragment: ContainerFragment,
    private val containerParam: HybridContainerParamVo?,
    private val annieCardView: AnnieCardView
) : ForwardingHybridCallback() {
    override fun onPageStarted(v: WebView?, url: String?) {
        // This local shadows the constructor's containerParam, so title handling uses the
        // fragment's current param.
        val containerParam = containerFragment.getHybridContainerParam()
        if (containerParam?.isTitleEnabled() == true && containerFragment.activity != null) {
            // Empty URLs and about:blank leave the title alone; otherwise the raw URL shows until
            // onUrlUpdated sets a title.
            if (!url.isNullOrEmpty() && url != "about:blank") {
                val titleView = containerFragment.getTitleView()
                titleView?.text = url
            }
        }

    }

    override fun onIconUpdated(v: View?, url: String?, icon: Bitmap?, isReady: Boolean) {
        // A #00000000 color has zero alpha, so the mask is fully transparent while the loading
        // layout shows.
        if (!containerFragment.isPageLoading() && url != "about:blank") {
            val loadingLayout: FrameLayout? =
                containerFragment.view
                    ?.findViewById(AnnieResources.ViewIds.loadingLayout)
            loadingLayout?.visibility = View.VISIBLE
            containerFragment.getLoadingMaskView()?.setBackgroundColor(Color.parseColor("#00000000"))
        }
    }

    override fun onDataReady(v: View?, url: String?, eventName: String?) {
        containerFragment.setWebLoaded(true)
        cardView.mAnnieContext?.sessionTag?.logError("Annie_Web-Lifecycle", "$url - $eventName")
        // A true value hides the mask on data ready; false or null leaves hiding to onUrlUpdated
        // while a page load is reported.
        if (containerFragment.disableWebViewLoad == true) {
            hideLoadingMask()
        }
    }

    /**
     * Reverses onIconUpdated's setup: makes the mask opaque white and removes the loading layout
     * from layout.
     */
    private fun hideLoadingMask() {
        containerFragment.getLoadingMaskView()?.setBackgroundColor(Color.parseColor("white"))
        val loadingLayout: FrameLayout? =
            containerFragment.view
                ?.findViewById(AnnieResources.ViewIds.loadingLayout)
        loadingLayout?.visibility = View.GONE
    }

    override fun onUrlUpdated(v: View?, url: String?) {
        val mTTFlavorView = containerFragment.getFlavorView()
        mTTFlavorView?.hide()
        if (containerFragment.isPageLoading() && containerFragment.disableWebViewLoad != true) {
            hideLoadingMask()
        }
        containerFragment.refreshWebState()
        StatusBarThemeHelper.notifyVisibilityChange(cardView.mCurrentHybridComponent, true)
        if (v is WebView) {
            val title = v.title
            if (title != null) {
                val titleView = containerFragment.getTitleView()
                titleView?.text = title
            }
        }
        val pageTitle = containerFragment.getHybridContainerParam()?.getPageTitle()
        // Applied after the web view title, so a non-blank configured title wins when both exist.
        if (!pageTitle.isNullOrBlank()) {
            val titleView = containerFragment.getTitleView()
            titleView?.text = pageTitle
        }
        // The flag is reset after one clear, so later URL updates keep their back stack.
        if (containerFragment.needsClearHistory()) {
            (v as? WebView)?.clearHistory()
            containerFragment.setNeedsClearHistory(false)
        }
        if (containerFragment.getPendingCard() != null && v is WebView) {
            containerFragment.attachWebView(v)
        }
        // Caching happens only when both the ENABLE_WEB_REUSE_CARD setting and this constructor
        // param's cache flag are true, under its cache key.
        if (AnnieConfigSettingKeys.ENABLE_WEB_REUSE_CARD.value == true) {
            val containerParam=containerParam
            if (containerParam?.isCacheEnabled() == true) {
                val bizKey = containerParam.getCacheKey()
                annieCardView.mCurrentHybridComponent?.let { CardCachePool.putCard(bizKey, it) }
            }
        }
    }


    override fun onShowCustomView(view: View?, callback: WebChromeClient.CustomViewCallback?) {
        // Only an explicit false blocks fullscreen; a missing card or host config lets it proceed.
        if (AnnieRuntime.cards[cardView.bizKey]?.hostConfig?.isFullscreenAllowed == false) {
            return
        }
        // While a custom view is already shown, the new one is dismissed at once through its
        // callback, which must be non-null here.
        if (containerFragment.getCustomViewCallback() != null) {
            callback!!.onCustomViewHidden()
            return
        }
        containerFragment.getTitleView()?.visibility = View.GONE
        containerFragment.setCustomViewCallback(callback)
        containerFragment.getFullscreenVideoFrame()?.addView(view)
        containerFragment.setCustomView(view)
        k.a(containerFragment.activity, true)
        // The frame is made visible and focused only after the view has been added and recorded.
        containerFragment.getFullscreenVideoFrame()?.visibility = View.VISIBLE
        containerFragment.getFullscreenVideoFrame()?.requestFocus()
    }

    override fun onSslError(
        view: WebView?,
        sslErrorHandler: SslErrorHandler?,
        sslError: SslError?
    ) {
        // Only the fragment's web state is refreshed; sslErrorHandler and sslError are not used
        // here.
        containerFragment.refreshWebState()
    }

    override fun onClose() {
        containerFragment.handleWebClose()
    }
}
