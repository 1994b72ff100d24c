/*
 * Checks web URLs against an SCC cloud service and blocks pages it flags. The constructor installs
 * a process-wide network adapter once, then initialises the service from the given config. Callers
 * preload URLs; interceptRequest then reads the cached verdict, answers flagged pages with an
 * empty body and remembers the parsed verdict. getUrlLevel first publishes that remembered verdict
 * to the page config, then returns the level. Every public method strips the URL fragment first,
 * so all calls use the same cache key.
 */
package com.bytedance.ies.bullet.web.security

import android.webkit.WebResourceResponse
import com.bytedance.ies.bullet.base.depend.BulletContext
import com.bytedance.ies.bullet.base.utils.logger.BulletLogger
import com.bytedance.ies.bullet.secure.SccConfig
import com.bytedance.ies.bullet.service.base.PageConfig
import com.bytedance.ies.bullet.service.base.PageConfigHolder
import com.bytedance.ies.bullet.service.base.center.ServiceCenter
import com.bytedance.webx.extension.webview.scc.cloudservice.SccCloudService
import com.bytedance.webx.extension.webview.scc.cloudservice.SccCloudServiceConfig
import com.bytedance.webx.extension.webview.scc.cloudservice.network.NetAdapter
import com.bytedance.webx.extension.webview.scc.cloudservice.network.NetApiFactory
import com.google.gson.JsonObject
import org.json.JSONException
import org.json.JSONObject
import java.io.ByteArrayInputStream

class SccDelegate(sccConfig: JsonObject, networkDepend: BulletContext) {
    /**
     * Parsed verdict; numeric fields default to -1 and text fields to "" when the key is absent.
     */
    data class SccResponse(
            var url: String,
            var code: Int,
            var score: Int,
            var label: String,
            var message: String,
            var logId: String,
            var traceId: String,
            var reason: String,
            var passedTime: Int
    )
    private val cloudService: SccCloudService = SccCloudService()
    /**
     * Overwritten by each interceptRequest that finds a cached result, and set to null if parsing
     * fails; getUrlLevel reads it through reportResult, and it is never cleared.
     */
    private var lastResponse: SccResponse? = null

    init {
        // The SCC SDK network adapter is process-wide, so it is installed only once
        synchronized(SccDelegate::class.java) {
            if (SccCloudServiceConfig.getNetAdapter() == null) {
                BulletLogger.logInfo(TAG, "set SccSDK NetAdapter")
                // Routes the SDK's network API creation through ServiceAdapter, which hands it to
                // the BulletContext.
                SccCloudServiceConfig.setNetAdapter(NetAdapter(3, ServiceAdapter(networkDepend)))
            }
        }
        // Debug mode is set only when the key is present, because get returns null for a missing
        // key and the let is skipped.
        sccConfig.get(SCC_CS_IS_DEBUG)?.asBoolean?.let { SccCloudServiceConfig.setDebug(it) }
        cloudService.init(sccConfig)
    }

    fun preload(url: String) {
        cloudService.preload(stripFragment(url))
    }

    fun interceptRequest(url: String): WebResourceResponse? {
        val checkUrl = stripFragment(url)
        val cacheResponse = cloudService.getResult(checkUrl)
        return cacheResponse?.let {
            val sccResp = parseResponse(checkUrl, it)
            lastResponse = sccResp
            // Black and notice both report through onNotice, and deny through onDeny; each returns
            // an empty text/plain body so no page content loads. A failed parse is null and falls
            // through to the service's own interceptRequest.
            if (sccResp != null && (sccResp.label == "black" || sccResp.label == "notice")) {
                cloudService.onNotice(checkUrl)
                WebResourceResponse("text/plain", "UTF-8", ByteArrayInputStream(ByteArray(0)))
            } else if (sccResp != null && sccResp.label == "deny") {
                cloudService.onDeny(checkUrl)
                WebResourceResponse("text/plain", "UTF-8", ByteArrayInputStream(ByteArray(0)))
            } else {
                cloudService.interceptRequest(checkUrl)
            }
        }
    }

    fun getUrlLevel(url: String): SccConfig.SccLevel {
        // Reports before computing the level, so the verdict from the previous intercept is
        // published; notice is checked before deny, so a URL matching both is NOTICE.
        reportResult()
        val checkUrl = stripFragment(url)
        return if (cloudService.isNotice(checkUrl)) {
            SccConfig.SccLevel.NOTICE
        } else {
            if (cloudService.isDeny(checkUrl)) {
                SccConfig.SccLevel.DENY
            } else {
                SccConfig.SccLevel.SAFE
            }
        }
    }

    /**
     * A missing "data" object throws JSONException, which makes the result null, while other
     * missing keys take their defaults.
     */
    private fun parseResponse(url: String, response: JSONObject): SccResponse? = try {
        SccResponse(url,
                response.optInt("code", -1),
                response.getJSONObject("data").optInt("score", -1),
                response.getJSONObject("data").optString("label",""),
                response.optString("message",""),
                response.optString("scc_logid",""),
                response.optString("scc_trace_id",""),
                response.optString("scc_reason",""),
                response.optInt("scc_passed_time", -1))
    } catch (e: JSONException) {
        BulletLogger.logError(TAG, "parseSccJSONObject cause exception")
        null
    }

    // Reports the verdict of the last intercepted request
    private fun reportResult() {
        // Nothing is reported until an intercept has produced a parsed verdict.
        lastResponse?.run {
            val extraInfo = JSONObject()
            extraInfo.put("url", this.url)
            extraInfo.put("label", this.label)
            extraInfo.put("scc_reason", this.reason)
            extraInfo.put("scc_passed_time", this.passedTime.toString())
            extraInfo.put("scc_logid", this.logId)
            extraInfo.put("scc_trace_id", this.traceId)
            // If no PageConfigHolder is registered under "default_bid", the safe call skips the
            // report.
            ServiceCenter.instance().get("default_bid", PageConfigHolder::class.java)
                    ?.setPageConfig(PageConfig("scc_cloudservice_result", null, "web", extraInfo, null, false, null, null))
        }
    }

    fun clearCache() {
        cloudService.clear()
    }

    fun invalidate(url: String) {
        cloudService.remove(stripFragment(url))
    }

    private fun stripFragment(url: String): String {
        // With no '#', substringBefore returns the whole URL.
        return url.substringBefore('#')
    }

    private class ServiceAdapter(private val networkDepend: BulletContext) : NetApiFactory {
        override fun <T> create(baseUrl: String, api: Class<T>): T {
            return networkDepend.createApi(baseUrl, api)
        }
    }

    companion object {
        private const val TAG = "SccDelegate"
        private const val SCC_CS_IS_DEBUG = "scc_cs_is_debug"
    }
}
