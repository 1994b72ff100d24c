/*
 * Gson-mapped log reporting filters with permissive defaults: the report switch is on, and all
 * blacklists, whitelists and maps start empty. A field keeps its default whenever its JSON key is
 * absent.
 */
package com.bytedance.ies.bullet.service.base.config

import com.google.gson.annotations.SerializedName

/**
 * 日志上报配置
 */
class LogConfig {
    /**
     * 上报开关
     * 使用开关控制，默认打开
     */
    @SerializedName("log_switch")
    val isLogSwitch: Boolean = true

    /**
     * 事件名黑名单
     * 默认都允许上报
     */
    @SerializedName("event_blacklist")
    val eventBlacklist: Array<String> = arrayOf()

    /**
     * 事件名白名单
     */
    @SerializedName("event_whitelist")
    val eventWhitelist: Array<String> = arrayOf()

    /**
     * url白名单
     */
    @SerializedName("url_whitelist")
    val urlWhitelist: Array<String> = arrayOf()

    /**
     * channel白名单
     */
    @SerializedName("channel_whitelist")
    val channelWhitelist: Array<String> = arrayOf()

    @SerializedName("match_rules")
    private val matchRules: Map<String, String> = LinkedHashMap()

    /**
     * 容器 AB 配置
     */
    @SerializedName("container_ab_config")
    val containerAbConfig: Map<String, String> = LinkedHashMap()

    @SerializedName("forward_report_init")
    val forwardReportInit: Boolean = true

    /**
     * instance is built with the no-arg constructor, so it holds the defaults above and not values
     * read from JSON.
     */
    companion object {
        val instance: LogConfig = LogConfig()
    }
}
