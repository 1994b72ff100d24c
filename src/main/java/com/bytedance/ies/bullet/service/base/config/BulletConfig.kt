/*
 * Gson-mapped container switches whose defaults apply when a JSON key is absent. Several defaults
 * copy an earlier field's initial value at construction time. Gson only assigns fields after the
 * no-arg constructor has run, so a JSON value for one key never changes another key's default.
 */
package com.bytedance.ies.bullet.service.base.config

import android.util.Log
import com.google.gson.annotations.SerializedName

class BulletConfig {
    /**
     * 桥接异步执行相关配置
     */
    @SerializedName("bridge_async_execute")
    val asyncExecute: BridgeConfig? = null

    /**
     * 是否忽略缓存策略
     */
    @SerializedName("schema_ignore_cache_policy")
    val ignoreCachePolicy = false

    /**
     * Defaults to a fresh BridgeAuth when the key is missing.
     */
    @SerializedName("bridge_auth_recovery")
    val bridgeAuthRecovery: BridgeAuth = BridgeAuth()

    /**
     * 是否开启 ipad 规范适配
     */
    @SerializedName("enable_ipad_adapter")
    val enableIpadAdapter: Boolean? = true

    /**
     * 是否开启 popup 变化
     */
    @SerializedName("enable_popup_size_change")
    val enablePopupSizeChange: Boolean? = enableIpadAdapter

    /**
     * dropAlog starts false, and that false is copied down the chain to disableAddSessionId,
     * disableInvisibleViewMonitor and useRealSizeForScreenSizeInGlobalProps.
     */
    @SerializedName("drop_alog")
    val dropAlog: Boolean? = false

    @SerializedName("web_force_deeplink_urls")
    val webForceDeeplinkUrls: List<String> = listOf()

    /**
     * This must stay after dropAlog because initializers run in declaration order, and reading
     * dropAlog before its own initializer runs would give null.
     */
    @SerializedName("disable_add_session_id")
    val disableAddSessionId: Boolean? = dropAlog

    @SerializedName("disable_invisible_view_monitor")
    val disableInvisibleViewMonitor: Boolean? = disableAddSessionId

    /**
     * Inherits true through enableIpadAdapter and enablePopupSizeChange, then passes it on to
     * lynxCdnCacheHttpUrl.
     */
    @SerializedName("extra_location_permission_judge")
    val extraLocationPermissionJudge: Boolean? = enablePopupSizeChange

    /**
     * 是否统一使用http协议的cdn请求
     */
    @SerializedName("lynx_cdn_cache_http_url")
    val lynxCdnCacheHttpUrl: Boolean? = extraLocationPermissionJudge

    /**
     * 是否用真实屏幕信息宽高填充 lynx global props 中的 screenWidth 与 screenHeight
     */
    @SerializedName("use_real_size_for_screen_size_in_global_props")
    val useRealSizeForScreenSizeInGlobalProps: Boolean? = disableInvisibleViewMonitor

    /**
     * XOpen 白名单
     */
    @SerializedName("x_open_white_schemas")
    val xOpenWhiteSchemas: List<String> = listOf(
            "sslocal://lynxview",
            "sslocal://webview",
            "sslocal://lynxview_popup",
            "sslocal://webview_popup",
            "aweme://lynxview",
            "aweme://webview",
            "aweme://lynxview_popup",
            "aweme://webview_popup",
            "bullet://bullet",
            "sslocal://flower/lynxview",
            "sslocal://flower/webview",
            "sslocal://polaris/lynxview",
            "sslocal://polaris/webview",
            "sslocal://polaris/lynx",
            "sslocal://polaris/lynx_page",
            "sslocal://polaris/lynx_popup",
            "sslocal://polaris/lynxview_popup",
            "sslocal://polaris/webview",
            "sslocal://polaris/webview_popup",
            "sslocal://polaris/proxy"
    )

    @SerializedName("x_save_data_url_broadcast_with_file_path")
    val xSaveDataUrlBroadcastWithFilePath: Boolean = true

    /**
     * Defaults to Android's Log.INFO priority; a JSON value replaces it as an integer level.
     */
    @SerializedName("hybrid_logger_level")
    val hybridLoggerLevel: Int = Log.INFO
}
