package com.bytedance.timon.network.impl.exemption

import com.bytedance.timonbase.GsonHolder
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * 功能说明：判断请求是否可以豁免 ttnet 纯模式过滤的工具类。
 * 具体实现：缓存外部传入的豁免名单配置和纯模式开关，按 path、host 以及请求头进行判定。
 */
object ExemptionFilter {

    private var config: ExemptionConfig? = null
    private var pureModeEnabled: Boolean = false

    /**
     * 功能说明：更新豁免判定所使用的配置。
     * 具体实现：解析配置中的 ttnet 纯模式开关和豁免名单；
     *          配置为空时关闭纯模式开关，豁免名单保持不变。
     */
    fun updateConfig(config: JsonObject?) {
        // A null config or a missing key turns pure mode off, so the bypass header stops counting.
        pureModeEnabled = config?.get("enable_ttnet_pure_mode_filter")?.asBoolean ?: false

        // The exemption list is replaced only when this key is present. Otherwise the previously
        // parsed list stays in force.
        config?.get("network_exemption_list")?.let { raw ->
            this.config = GsonHolder.gson.fromJson(raw, ExemptionConfig::class.java)
        }
    }

    /**
     * 功能说明：判断给定请求是否豁免。
     * 具体实现：path 命中豁免名单、host 命中豁免名单或请求头带有绕过标记，任一成立即返回 true。
     */
    fun isExempt(path: String, host: String, requestHeaders: Map<String, List<String>>?): Boolean {
        // The path and host checks depend only on the list's own enable flag, not on pure mode.
        // The header check depends only on pure mode.
        return isPathExempt(path) || isHostExempt(host) || hasBypassHeader(requestHeaders)
    }

    /**
     * 功能说明：判断豁免名单是否启用。
     */
    private fun isEnabled(): Boolean {
        return config?.enable == true
    }

    /**
     * 功能说明：判断当前 path 是否在 path 豁免名单中，名单未启用时返回 false。
     */
    private fun isPathExempt(path: String?): Boolean {
        // Skip the lookup when the exemption list is disabled
        if (!isEnabled()) {
            return false
        }
        // The match is exact and case-sensitive. A missing path list never exempts.
        return config?.pathList?.contains(path) == true
    }

    /**
     * 功能说明：判断当前 host 是否在 host 豁免名单中，名单未启用时返回 false。
     */
    private fun isHostExempt(host: String?): Boolean {
        // Skip the lookup when the exemption list is disabled
        if (!isEnabled()) {
            return false
        }
        return config?.hostList?.contains(host) == true
    }

    /**
     * 功能说明：纯模式开启时，判断请求头中是否带有值为 "1" 的绕过标记。
     */
    private fun hasBypassHeader(requestHeaders: Map<String, List<String>>?): Boolean {
        if (!pureModeEnabled) {
            return false
        }

        val headers = requestHeaders?.get("x-metasec-bypass-ttnet-features")
        // Any one value equal to "1" is enough when the header is repeated. The name is looked up
        // as an exact map key.
        return headers?.firstOrNull { it == "1" }?.let { true } ?: false
    }

    private data class ExemptionConfig(
        @SerializedName("enable") val enable: Boolean,
        @SerializedName("path_exemption_list") val pathList: List<String>?,
        @SerializedName("host_exemption_list") val hostList: List<String>?,
    )
}
