/*
 * Passes the shared HybridViewCallback methods to an optional delegate and adds Web-only hooks
 * with empty bodies for subclasses. With a null delegate every call is a no-op, so subclasses such
 * as GeolocationPermissionClient override only the hooks they need. AnnieWebComponent wraps each
 * registered callback in this type and calls the Web-only hooks directly from its WebView and
 * Chrome clients, in the order those events arrive.
 */
package com.bytedance.android.annie.card.web

import android.graphics.Bitmap
import android.net.http.SslError
import android.view.View
import android.webkit.GeolocationPermissions
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import com.bytedance.android.annie.api.card.IHybridComponent
import com.bytedance.android.annie.api.resource.AnnieResType
import com.bytedance.android.annie.card.base.HybridViewCallback
import com.bytedance.android.annie.card.web.resource.ResourceInfo
import com.bytedance.ies.web.jsbridge2.ac
import org.json.JSONObject

/**
 * 将 [HybridViewCallback] 的回调转发给 delegate（[onJsEvent] 与 [onBridgeCall] 除外），
 * 并为 Web 层回调提供空实现。
 */
open class ForwardingHybridCallback(private val delegate: HybridViewCallback? = null): HybridViewCallback {

    //region ForwardingHybridCallback 内层
    override fun onDestroy() {
        delegate?.onDestroy()
    }

    override fun onUrlUpdated(hybridView: View?, currentUrl: String?) {
        delegate?.onUrlUpdated(hybridView,currentUrl)
    }

    override fun onIconUpdated(
        hybridView: View?,
        url: String?,
        icon: Bitmap?,
        byWebView: Boolean,
    ) {
        delegate?.onIconUpdated(hybridView,url, icon, byWebView)
    }

    override fun onDataReady(hybridView: View?, key: String?, dataJson: String?) {
        delegate?.onDataReady(hybridView,key, dataJson)
    }

    override fun onDataUpdated(hybridView: View?, key: String?, changedDataJson: String?) {
        delegate?.onDataUpdated(hybridView,key, changedDataJson)
    }

    override fun onStateKeysReady(hybridView: View, stateKeys: Set<String>) {
        delegate?.onStateKeysReady(hybridView,stateKeys)
    }

    override fun onHybridViewReady(hybridView: View) {
        delegate?.onHybridViewReady(hybridView)
    }

    override fun onJsEvent(data: JSONObject, call: ac) {
    }

    override fun onBridgeCall(call: ac) {
    }

    override fun onCreate() {
        delegate?.onCreate()
    }

    override fun onResume() {
        delegate?.onResume()
    }

    override fun onPause() {
        delegate?.onPause()
    }

    override fun onStart() {
        delegate?.onStart()
    }

    override fun onStop() {
        delegate?.onStop()
    }

    override fun onShow() {
        delegate?.onShow()
    }

    override fun onRefresh() {
        delegate?.onRefresh()
    }

    override fun onReset() {
        delegate?.onReset()
    }

    override fun onVisibilityChanged(hybridView: View?, visible: Boolean) {
        delegate?.onVisibilityChanged(hybridView,visible)
    }

    override fun onActiveChanged(isActive: Boolean) {
        delegate?.onActiveChanged(isActive)
    }

    override fun onResourceInfoReady(hybridView: View?, resourceInfo: ResourceInfo) {
        delegate?.onResourceInfoReady(hybridView,resourceInfo)
    }

    override fun onResourcePerformed(url: String, resType: AnnieResType, type: IHybridComponent.HybridType, performInfo: Map<String, Long>) {
        delegate?.onResourcePerformed(url, resType, type,performInfo)
    }

    override fun onResourceRequested(url: String, resType: AnnieResType, type: IHybridComponent.HybridType, extras: Map<String, Any>?) {
        delegate?.onResourceRequested(url, resType, type, extras)
    }


    open fun onWebViewReady(webView: WebView){}
    //endregion


    //region Web 层独有
    open fun onProgressChanged(webView: WebView?, newProgress:Int) {

    }

    open fun onShowCustomView(view: View?, callback: WebChromeClient.CustomViewCallback?) {

    }
    open fun onScaleChanged(view: WebView?, oldScale: String?, newScale: Boolean) {

    }
    open fun onTitleReceived(view: WebView?, title: String?) {

    }
    open fun onReceiveValue(key: String?, refer: ValueCallback<String?>?) {

    }
    open fun onResponseReceived(
        view: WebView?,
        request: WebResourceRequest?,
        response: WebResourceResponse?,
    ) {

    }

    open fun onSslError(
        webView: WebView?,
        handler: SslErrorHandler?,
        error: SslError?,
    ) {

    }

    /**
     * AnnieWebComponent calls this overload first for every request that reaches its request-based
     * interception.
     */
    open fun onRequestIntercepted(webView: WebView?, request: WebResourceRequest?) {

    }

    open fun onRequestError(
        webView: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?,
    ) {

    }

    open fun onLoadResource(webView: WebView?, resurl: String?) {

    }


    /**
     * 页面可见了
     */
    open fun onPageCommitVisible(view: WebView?) {

    }

    /**
     * 切换了历史记录
     */
    open fun onHistoryUpdated(view: WebView?, resurl: String?, isReload: Boolean) {

    }

    /**
     * Called just before bridge initialization in AnnieWebComponent's constructor.
     */
    open fun onBridgeInitStart() {}

    /**
     * Called right after bridge initialization, before the PIA session gets the bridge.
     */
    open fun onBridgeInitEnd() {}

    /**
     * Called at the start of each load().
     */
    open fun onDataSent() {}

    /**
     * AnnieWebComponent calls this overload with a null view and request for main-frame or ".html"
     * loads.
     */
    open fun onRequestIntercepted(webView: WebView?, url: String?, request: WebResourceRequest?) {}

    /**
     * Receives the offline flag derived from the main resource's source.
     */
    open fun onOfflineStatusChanged(view: WebView?, offline: Boolean) {}

    /**
     * Called after each intercepted request with the current offline flag.
     */
    open fun onInterceptFinished(view: WebView?, url: String?, offline: Boolean) {}

    /**
     * Called by AnnieWebComponent just before it loads the card url, not from
     * WebViewClient.onPageStarted.
     */
    open fun onPageStarted(view: WebView?, urld: String?) {

    }

    /**
     * Called when load() has done its work, which can be before the page itself finishes loading.
     */
    open fun onPageFinished(view: WebView?) {

    }

    open fun onFormResubmit(view: WebView?) {

    }

    /**
     * 页面刷新了
     */
    open fun onPageRefresh(view: WebView?) {

    }

    open fun onUnhandledKey(view: WebView?) {

    }

    /**
     * 关闭窗口
     */
    open fun onClose() {

    }
    ////endregion

    open fun onGeolocationPermissionRequested(origin: String?, callback: GeolocationPermissions.Callback?) {

    }

    /**
     * Called when the WebView hides the geolocation prompt.
     */
    open fun onDismiss() {

    }

    companion object

}
