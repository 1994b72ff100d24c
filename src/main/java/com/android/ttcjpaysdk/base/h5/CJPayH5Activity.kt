/*
 * Opens a payment page in a WebView that buildIntent's Intent describes, reading the url, title,
 * entry flow and host info (JSON text that parseHostInfo reads back) from the extras. Script calls
 * from the page enter through PageBridge, move to the UI thread, and go to JsBridgeRegistry, whose
 * handlers act on the screen through the CJPayH5Host methods. Each answer returns to the page as a
 * call to window.ttcjpayBridgeCallback. Those methods also set state that onBackPressed reads: a
 * back block, the dialog text and the history switch. A finishing screen with no pay result yet
 * reports cancel, then releases the registry subscription, the bridge and the WebView.
 */
package com.android.ttcjpaysdk.base.h5

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.android.ttcjpaysdk.base.CJPayActivityManager
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.h5.bean.CJWebviewInfoBean
import com.android.ttcjpaysdk.base.h5.host.CJPayH5Host
import com.android.ttcjpaysdk.base.h5.jsb.CJPayH5JsbBridge
import com.android.ttcjpaysdk.base.h5.jsb.MediaBridge
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder
import com.bytedance.sdk.bridge.JsBridgeRegistry
import com.bytedance.sdk.bridge.annotation.BridgePrivilege
import com.bytedance.sdk.bridge.model.CaptureHandler
import org.json.JSONObject
import java.lang.ref.WeakReference

/**
 * The cashier's web screen: shows the payment page that the payment server serves. The page
 * calls the cashier bridge (`ttcjpay.*`) through the `ttcjpayBridge` JS interface and reports its
 * outcome there; a page closed before any outcome counts as cancelled (101).
 */
class CJPayH5Activity : AppCompatActivity(), CJPayH5Host {
    private lateinit var webView: WebView
    private lateinit var loading: ProgressBar
    private lateinit var bridge: CJPayH5JsbBridge
    private var hostInfo: CJPayHostInfo? = null
    /**
     * The url from the Intent; getUrl and PageBridge use it while the WebView has no url of its
     * own yet.
     */
    private var pageUrl: String = ""
    private var webViewId: String? = null
    /**
     * Title, message, confirm label and cancel label, in that order, which is the order
     * onBackPressed reads them by index.
     */
    private var backBlock: Array<String?>? = null
    /**
     * Once set, back presses are ignored; no code here clears it.
     */
    private var nativeBackBlocked = false
    private var historyDisabled = false
    private var backToMerchant = false
    private var prefetchPath: String? = null
    private var hostAppBridgeContext: CaptureHandler? = null
    private var loginBridgeContext: CaptureHandler? = null

    /** Which flow opened this page. */
    @JvmField
    var enterFrom: String? = null

    /** The page waiting for the outcome of a WeChat H5 payment. */
    @JvmField
    var wxH5PayBridgeContext: CaptureHandler? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered so that closeWebViews and CJPayActivityManager.finishAll can reach this
        // screen; onDestroy removes it.
        CJPayActivityManager.add(this)
        // Null when the extra is missing or not valid JSON; getAppId and getMerchantId then answer
        // "".
        hostInfo = parseHostInfo(intent.getStringExtra(EXTRA_HOST_INFO))
        enterFrom = intent.getStringExtra(EXTRA_ENTER_FROM)
        intent.getStringExtra(EXTRA_TITLE)?.let { title = it }
        webView = WebView(this)
        // The page bridge below is a JavaScript interface, so the page's script must be able to
        // run.
        webView.settings.javaScriptEnabled = true
        loading = ProgressBar(this).apply { visibility = View.GONE }
        setContentView(FrameLayout(this).apply {
            addView(webView)
            addView(loading, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER))
        })
        // The bridge is subscribed and the interface added before loadUrl, so a page that calls
        // the bridge as soon as it loads finds its handlers.
        bridge = CJPayH5JsbBridge(this, this)
        JsBridgeRegistry.registerSubscriber(bridge, this)
        webView.addJavascriptInterface(PageBridge(), JS_INTERFACE)
        // The observer gets only a weak reference, so holding it does not keep the WebView alive.
        CJPayCallBackCenter.getInstance().observer?.onWebViewInit(WeakReference(webView))
        // A missing url loads the empty string.
        pageUrl = intent.getStringExtra(EXTRA_URL) ?: ""
        webView.loadUrl(pageUrl)
    }

    /** The page's script calls `ttcjpayBridge.call(JSON.stringify({func, params, __callback_id}))`. */
    inner class PageBridge {
        /**
         * WebView runs interface methods on one of its own threads, not the UI thread, so the work
         * below is posted with runOnUiThread.
         */
        @JavascriptInterface
        fun call(message: String?) {
            // A null or malformed message is dropped, and the page gets no answer; null becomes
            // "", which JSONObject rejects.
            val json = try {
                JSONObject(message ?: "")
            } catch (e: Exception) {
                return
            }
            val callbackId = json.optString("__callback_id")
            val func = json.optString("func")
            val params = json.optJSONObject("params")
            runOnUiThread {
                // Read at call time, so the privilege follows the page now shown, even after the
                // WebView has navigated away from the first url.
                val url = webView.url ?: pageUrl
                val context = CaptureHandler(this@CJPayH5Activity, url, callbackId, privilegeOf(url)) { id, result ->
                    runOnUiThread {
                        // The id is quoted into a JavaScript string and the result is spliced in
                        // unchanged. For example, id "7" with result {"code":0} runs
                        // window.ttcjpayBridgeCallback("7",{"code":0}). The && guard skips pages
                        // that define no callback.
                        webView.evaluateJavascript("window.ttcjpayBridgeCallback && window.ttcjpayBridgeCallback(" +
                            JSONObject.quote(id) + "," + result + ")", null)
                    }
                }
                JsBridgeRegistry.call(func, params, context)
            }
        }
    }

    /** Pages of the payment server may call every method; other pages only public ones. */
    private fun privilegeOf(url: String): String =
        if (H5UrlChecker.isValidUrl(url)) BridgePrivilege.PRIVATE else BridgePrivilege.PUBLIC

    private fun parseHostInfo(text: String?): CJPayHostInfo? {
        val json = try {
            // Null text returns null before any parsing.
            JSONObject(text ?: return null)
        } catch (e: Exception) {
            return null
        }
        return CJPayHostInfo().apply {
            appId = json.optString("app_id")
            merchantId = json.optString("merchant_id")
            titleStr = json.optString("title")
            val risk = json.optJSONObject("risk_info_params")
            // Each key of risk_info_params becomes a map entry whose value is read as text;
            // without that object the map is null.
            riskInfoParams = risk?.keys()?.asSequence()?.associateWith { risk.optString(it) }
        }
    }

    fun getUrl(): String = webView.url ?: pageUrl

    fun setBackToMerchant(back: Boolean) {
        backToMerchant = back
    }

    /**
     * FLAG_SECURE keeps the window out of screenshots and screen recordings, so enabling capture
     * clears it.
     */
    fun setCaptureEnabled(enabled: Boolean) {
        if (enabled) window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE) else window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }

    fun setHostAppBridgeContext(context: CaptureHandler?) {
        hostAppBridgeContext = context
    }

    fun setPrefetchPath(path: String?) {
        prefetchPath = path
    }

    override fun getAppId(): String = hostInfo?.appId ?: ""

    override fun getMerchantId(): String = hostInfo?.merchantId ?: ""

    override fun getHostInfo(): CJPayHostInfo? = hostInfo

    override fun isSchemeUrl(url: String?): Boolean {
        val scheme = Uri.parse(url ?: "").scheme ?: return false
        return scheme != "http" && scheme != "https"
    }

    /**
     * Starts another instance of this screen that carries this screen's host info.
     */
    override fun openWebView(bean: CJWebviewInfoBean) {
        startActivity(buildWebViewIntent(bean, hostInfo))
    }

    /**
     * The host info JSON gets its risk_info_params replaced by the map, or by {} when there is
     * none. If toJson gives null, no host info is set at all. The bean also travels as the
     * Serializable "webviewInfo" extra.
     */
    override fun buildWebViewIntent(bean: CJWebviewInfoBean, hostInfo: CJPayHostInfo?): Intent =
        buildIntent(H5ParamBuilder().setContext(this).setUrl(bean.url).setTitle(bean.title)
            .setHostBackUrl(bean.hostBackUrl).setCallbackId(bean.callbackId)
            .setHostInfo(CJPayHostInfo.toJson(hostInfo)?.put("risk_info_params", JSONObject(hostInfo?.riskInfoParams ?: emptyMap<String, String>()))))
            .putExtra("webviewInfo", bean)

    /**
     * Only screens whose id was set through setWebViewInfo and appears in ids are finished; this
     * screen too, if its id is listed.
     */
    override fun closeWebViews(ids: List<String>) {
        CJPayActivityManager.openActivities().filterIsInstance<CJPayH5Activity>()
            .filter { it.webViewId != null && it.webViewId in ids }
            .forEach { it.finish() }
    }

    /**
     * overridePendingTransition must follow finish to take effect. Only the value 1 drops the
     * transition.
     */
    override fun closePage(disableAnimation: Int) {
        finish()
        if (disableAnimation == 1) {
            overridePendingTransition(0, 0)
        }
    }

    override fun setWebViewInfo(id: String?) {
        webViewId = id
    }

    override fun setDisableDragBack(disable: Int) {
        // This screen has no drag-to-go-back gesture.
    }

    override fun setBackBlock(title: String?, context: String?, policy: Int, confirm: String?, cancel: String?, enableAnimation: String?) {
        backBlock = arrayOf(title, context, confirm, cancel)
    }

    /**
     * Uses the page callback with the fixed id 'visible' and empty params.
     */
    override fun notifyVisible() {
        webView.evaluateJavascript("window.ttcjpayBridgeCallback && window.ttcjpayBridgeCallback('visible', {})", null)
    }

    override fun onCloseCallback(service: String?) {
        CJPayCallBackCenter.getInstance().sendEvent("ttcjpay.closeCallback", JSONObject().put("service", service ?: ""))
    }

    override fun showLoading() {
        loading.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        loading.visibility = View.GONE
    }

    override fun disableHistory() {
        historyDisabled = true
    }

    override fun setLoginBridgeContext(context: CaptureHandler?) {
        loginBridgeContext = context
    }

    /**
     * Null title or subtitle is shown and returned as "", and the returned map always holds both
     * keys.
     */
    override fun setTitle(title: String?, subTitle: String?): Map<String, String> {
        setTitle(title ?: "")
        return mapOf("title" to (title ?: ""), "subTitle" to (subTitle ?: ""))
    }

    override fun blockNativeBack() {
        nativeBackBlocked = true
    }

    /**
     * Code 0 is not reported; any other code is sent with the url and message, with null values
     * sent as "".
     */
    override fun onPageStatus(code: Int, url: String?, errorMsg: String?) {
        if (code != 0) {
            CJPayCallBackCenter.getInstance().sendEvent("ttcjpay.sendPageStatus",
                JSONObject().put("code", code).put("url", url ?: "").put("err_msg", errorMsg ?: ""))
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Order of checks: a native block swallows the press; otherwise a stored back block asks
        // first, where confirm finishes the screen and cancel only closes the dialog; next comes
        // web history unless history was disabled; last comes the default finish.
        val block = backBlock
        when {
            nativeBackBlocked -> return
            block != null -> AlertDialog.Builder(this).setTitle(block[0]).setMessage(block[1])
                .setPositiveButton(block[2]) { _, _ -> finish() }
                .setNegativeButton(block[3], null)
                .show()
            !historyDisabled && webView.canGoBack() -> webView.goBack()
            else -> @Suppress("DEPRECATION") super.onBackPressed()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // MediaBridge claims results with its own request code; any other result goes to the
        // default handling.
        if (!MediaBridge.onActivityResult(this, requestCode, resultCode, data)) {
            @Suppress("DEPRECATION")
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onDestroy() {
        // isFinishing separates leaving the screen from a destroy for a configuration change.
        // Cancel (101) is sent only when no result is recorded, so an outcome the page already
        // reported is kept.
        if (isFinishing && CJPayCallBackCenter.getInstance().payResult == null) {
            CJPayCallBackCenter.getInstance().setResultCode(CODE_CANCEL).notifyResult()
        }
        // Unsubscribed before release, so the registry no longer sends calls to a bridge that has
        // been released.
        JsBridgeRegistry.unregisterSubscriber(bridge)
        bridge.release()
        webView.destroy()
        CJPayActivityManager.remove(this)
        super.onDestroy()
    }

    companion object {
        const val EXTRA_URL = "link"
        const val EXTRA_HOST_INFO = "host_info"
        const val EXTRA_CALLBACK_ID = "callback_id"
        const val EXTRA_HOST_BACK_URL = "host_back_url"
        const val EXTRA_TITLE = "title"
        const val EXTRA_ENTER_FROM = "enter_from"
        const val JS_INTERFACE = "ttcjpayBridge"
        private const val CODE_CANCEL = 101

        @JvmStatic
        fun buildIntent(builder: H5ParamBuilder): Intent {
            var url = builder.url ?: ""
            builder.extendParams?.takeIf { it.isNotEmpty() && url.isNotEmpty() }?.let { extra ->
                val uri = Uri.parse(url).buildUpon()
                extra.forEach { (key, value) -> uri.appendQueryParameter(key, value) }
                url = uri.build().toString()
            }
            return Intent(builder.context, CJPayH5Activity::class.java)
                .putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_HOST_INFO, builder.hostInfo?.toString())
                .putExtra(EXTRA_CALLBACK_ID, builder.callbackId)
                .putExtra(EXTRA_HOST_BACK_URL, builder.hostBackUrl)
                .putExtra(EXTRA_TITLE, builder.title)
                .putExtra(EXTRA_ENTER_FROM, builder.enterFrom)
        }
    }
}
