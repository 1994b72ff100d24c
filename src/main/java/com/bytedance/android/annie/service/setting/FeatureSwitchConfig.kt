/*
 * Gson-mapped feature switches for WebView and Lynx monitoring, bridge calls, custom errors and
 * Falcon. The class has a no-argument constructor, so Gson runs each initializer and every switch
 * a JSON payload omits stays true. No accessor reads these private fields within this class.
 */
package com.bytedance.android.annie.service.setting

import com.google.gson.annotations.SerializedName

class FeatureSwitchConfig {
    // webview监控是否启用
    @SerializedName("webview_monitor_enable")
    private var webviewMonitorEnable: Boolean = true

    // web端通信开关
    @SerializedName("webview_jsb")
    private var webviewJsb: Boolean = true

    /**
     * Mapped only from the exact key webview_jsb_pref; any other spelling in the JSON leaves this
     * at true.
     */
    @SerializedName("webview_jsb_pref")
    private var webviewJsbPref: Boolean = true

    // 是否开启web空白监控
    @SerializedName("webview_blank")
    private var webviewBlank: Boolean = true

    // web请求监控配置
    @SerializedName("webview_fetch")
    private var webviewFetch: Boolean = true

    // 是否注入browser
    @SerializedName("webview_inject_browser")
    private var webviewInjectBrowser: Boolean = true

    // Lynx埋点监控是否启用
    @SerializedName("lynx_monitor_enable")
    private var lynxMonitorEnable: Boolean = true

    // 是否开启lynx空白监控
    @SerializedName("lynx_blank")
    private var lynxBlank: Boolean = true

    // lynx请求监控配置
    @SerializedName("lynx_fetch")
    private val lynxFetch: Boolean = true

    // lynx端通信开关
    @SerializedName("lynx_jsb")
    private val lynxJsb: Boolean = true

    /**
     * Mapped only from the exact key lynx_jsb_perf; it defaults to true when that key is absent.
     */
    @SerializedName("lynx_jsb_perf")
    private val lynxJsbPerf: Boolean = true

    // 自定义错误开关
    @SerializedName("custom_error")
    private val customError: Boolean = true

    // Falcon开关
    @SerializedName("falcon")
    private val falcon: Boolean = true
}
