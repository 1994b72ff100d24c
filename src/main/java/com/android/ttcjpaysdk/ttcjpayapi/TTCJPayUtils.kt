package com.android.ttcjpaysdk.ttcjpayapi

import android.content.Context
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.h5.launch.H5Launcher
import org.json.JSONObject

/**
 * The host app's entry to the cashier: who the host is (set, then init), the session's observer
 * and tokens, and the pages it opens.
 */
class TTCJPayUtils private constructor() {
    private var context: Context? = null
    private var serverType = 1
    private var aid: String? = null
    private var did: String? = null
    private var monitor: TTCJPayMonitor? = null
    private var riskInfoParams: Map<String, String>? = null
    private var loginToken: Map<String, String>? = null

    fun setContext(context: Context?) = apply { this.context = context?.applicationContext ?: context }

    /** 1 the online payment server, 2 the test (BOE) one. */
    fun setServerType(serverType: Int) = apply { this.serverType = serverType }

    fun setAid(aid: String?) = apply { this.aid = aid }

    fun setDid(did: String?) = apply { this.did = did }

    fun setMonitor(monitor: TTCJPayMonitor?) = apply { this.monitor = monitor }

    /** Makes the host's settings the ones the cashier's screens read. */
    fun init() {
        CJPayHostInfo.applicationContext = context
        CJPayHostInfo.aid = aid
        CJPayHostInfo.did = did
        CJPayHostInfo.boeEnv = if (serverType == 2) "boe" else null
    }

    fun setRiskInfoParams(riskInfoParams: Map<String, String>?) = apply { this.riskInfoParams = riskInfoParams }

    fun setLanguageTypeStr(language: String?) = apply { CJPayHostInfo.languageTypeStr = language }

    fun setObserver(observer: TTCJPayObserver?) = apply { CJPayCallBackCenter.getInstance().setObserver(observer) }

    fun setLoginToken(loginToken: Map<String, String>?) = apply { this.loginToken = loginToken }

    fun getMonitor(): TTCJPayMonitor? = monitor

    /**
     * Opens the cashier page at url in the cashier's web screen; the outcome reaches the observer.
     */
    fun openH5(url: String, title: String?, hideTitle: String?, backgroundColor: String?) {
        val hostInfo = JSONObject()
            .put("aid", aid ?: "")
            .put("did", did ?: "")
            .put("risk_info_params", JSONObject(riskInfoParams ?: emptyMap<String, String>()))
            .put("login_token", JSONObject(loginToken ?: emptyMap<String, String>()))
            .put("title", title ?: "")
            .put("hide_title", hideTitle ?: "")
            .put("background_color", backgroundColor ?: "")
        H5Launcher.Builder().setContext(context).setUrl(url).setHostInfo(hostInfo).build().launch()
    }

    /** Ends the session: result and observer are dropped. */
    fun releaseAll() {
        CJPayCallBackCenter.getInstance().releaseAll()
    }

    companion object {
        private val INSTANCE = TTCJPayUtils()

        @JvmStatic
        fun getInstance(): TTCJPayUtils = INSTANCE
    }
}
