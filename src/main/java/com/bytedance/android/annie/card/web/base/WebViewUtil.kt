/*
 * Builds the URL, headers and user-agent text for WebViews that host hybrid cards, and checks
 * hosts against trust lists. prepareLoadUrl is the main path. It rejects blank URLs and notifies
 * the WebViewListener service. In BOE environments it may rewrite gateway hosts, and it passes
 * some http(s) URLs through AppConfig. It then sets the Referer header and hands off to
 * appendCommonParams, which adds query parameters only when the host is on the inner trust list.
 * The inner and outer checks share isHostMatch, and buildUserAgent appends app, network, locale
 * and theme tokens to a builder the caller supplies.
 */
package com.bytedance.android.annie.card.web.base

import android.content.Context
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.webkit.ValueCallback
import android.webkit.WebView
import com.bytedance.android.annie.Annie
import com.bytedance.android.annie.api.card.IHybridComponent
import com.bytedance.android.annie.card.base.HostTrustList
import com.bytedance.android.annie.param.NameProvider
import com.bytedance.android.annie.runtime.AnnieRuntime
import com.bytedance.android.annie.service.log.AnnieLogger
import com.bytedance.android.annie.service.network.CommonParamsProvider
import com.bytedance.android.annie.service.network.IAnnieNetworkService
import com.bytedance.android.annie.service.params.ParamsReporter
import com.bytedance.android.annie.service.registry.ServiceRegistry
import com.bytedance.android.annie.service.setting.AnnieConfigSettingKeys
import com.bytedance.android.annie.service.webview.WebViewListener
import com.bytedance.common.webview.DefaultUserAgent
import com.bytedance.frameworks.baselib.network.http.util.URIUtils
import com.bytedance.ttnet.config.AppConfig
import java.net.URI
import java.util.Locale

object WebViewUtil {
    @JvmStatic
    fun evaluateTtCommand(
        webView: WebView?,
        cmd: String,
        callback: ValueCallback<String>?
    ) {
        // From KitKat on, the command runs through evaluateJavascript and the callback gets the
        // result; on older versions loadUrl is used and the callback is never called. A null
        // webView makes both branches do nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView?.evaluateJavascript("ttwebview:/*$cmd*/;", callback)
        } else {
            webView?.loadUrl("ttwebview:/*$cmd*/;")
        }
    }

    @JvmStatic
    fun prepareLoadUrl(
        url: String,
        webview: WebView,
        headers: MutableMap<String, String>,
        referer: String?,
        cardKey: String?
    ): String? {
        if (url.isBlank()) return null
        Annie.getService(WebViewListener::class.java).onWebViewReady(webview)
        val httpUrl = isHttpUrl(url)
        // Common params are skipped only when keep_origin_url is exactly "1"; if parsing throws,
        // the params are still added.
        val needAddCommonParams: Boolean = try {
            !TextUtils.equals(Uri.parse(url).getQueryParameter("keep_origin_url"), "1")
        } catch (e: Exception) { true }
        var finalUrl = url
        if (AnnieRuntime.getGlobalConfig().envInfo?.isBoe == true) {
            finalUrl = rewriteBoeHost(finalUrl)
        }
        val context = webview.context
        // The AppConfig step needs all three: a non-null context, no keep_origin_url=1 opt-out and
        // an http or https scheme. Its result replaces finalUrl.
        if (context != null && needAddCommonParams && httpUrl) {
            finalUrl = AppConfig.a(context).d(finalUrl)
        }
        // The caller's headers map is changed in place, and a fixed default is used when no
        // referer is given.
        headers["Referer"] = referer ?: "https://nativeapp.example"
        // A null cardKey becomes an empty loader name for the providers.
        return appendCommonParams(finalUrl, webview, cardKey ?: "")
    }

    @JvmStatic
    fun isInnerAllowedUrl(url: String?): Boolean {
        // When JSB permission checks are disabled, every URL passes, even null or blank ones.
        if (LongClickPolicy.isJsbPermissionCheckDisabled()) return true
        if (url.isNullOrBlank()) return false
        // If the URL has no host, Uri.parse gives null, isHostMatch returns false for every
        // pattern, and the URL is rejected.
        val host = Uri.parse(url).host
        val trustlist = HostTrustList.getInnerHosts()

        trustlist.forEach { pattern ->
            if (isHostMatch(host, pattern)) return true
        }

        return false
    }

    @JvmStatic
    fun isOuterAllowedUrl(url: String?): Boolean {
        // Same flow as isInnerAllowedUrl, but matched against the outer host list.
        if (LongClickPolicy.isJsbPermissionCheckDisabled()) return true
        if (url.isNullOrBlank()) return false
        val host = Uri.parse(url).host
        val trustlist = HostTrustList.getOuterHosts()

        trustlist.forEach { pattern ->
            if (isHostMatch(host, pattern)) return true
        }

        return false
    }

    /**
     * pattern:www.baidu.com
     * host从后向前匹配
     *
     * 里面额外增加了一个点判断
     * 不然option的来源检查就成了wwwoption来源检查
     * www.option.com ==> option.com ==> 检查点前面有没有，有就通过
     * wwwoption.com ==> option.com ==> 检查点前面有没有，没有就拒绝
     */
    private fun isHostMatch(host: String?, pattern: String?): Boolean {
        if (host.isNullOrBlank() || pattern.isNullOrBlank()) return false
        if (host.length < pattern.length) return false
        if (!host.endsWith(pattern)) return false
        // This match is case-sensitive. A pattern equal to the host, for example "option.com",
        // passes without needing a leading dot.
        return pattern == host || host.endsWith(".$pattern")
    }

    @JvmStatic
    fun isHttpUrl(url: String): Boolean {
        return !TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))
    }

    /**
     * 去掉允许列表中host的BOE网关后缀
     */
    private fun rewriteBoeHost(url: String): String {
        val uri = URI.create(url)
        var host = uri.host ?: return url
        // Hosts without the gateway suffix are returned unchanged. Hosts with it are rebuilt from
        // their raw parts, and the suffix is stripped when the host starts with an entry from the
        // allow-list setting.
        if (host.endsWith(".boe-gateway.example")) {
            AnnieConfigSettingKeys.LIVE_WEBVIEW_DEBUG_BOE_ALLOW_LIST.value?.forEach {
                if (host.startsWith(it)) {
                    host = uri.host.replace(".boe-gateway.example", "")
                    return@forEach
                }
            }
            return URIUtils.createURI(
                uri.scheme,
                host,
                uri.port,
                uri.rawPath,
                uri.rawQuery,
                uri.rawFragment
            ).toString()
        }
        return url
    }

    /**
     * 拼接公共参数
     */
    @JvmStatic
    fun appendCommonParams(url: String, webView: WebView?, loaderName: String): String {
        // URLs whose host is not on the inner list are returned untouched, so no common params go
        // to other hosts.
        if (!isInnerAllowedUrl(url)) return url
        val uri = Uri.parse(url)
        // This set is taken from the incoming URL before anything is appended. Later duplicate
        // checks compare against these names only.
        val queries = uri.queryParameterNames
        val uriBuilder = uri.buildUpon()
        val lCommonParams = Annie.getService(CommonParamsProvider::class.java).getParams()
        AnnieLogger.logInfo("WebViewUtil", "===WebViewUtil 拼接公共参数===")
        lCommonParams?.let {
            AnnieLogger.logInfo("WebViewUtil", it.toString())
        }
        lCommonParams.appendNonEmptyParams(queries, uriBuilder)
        // After the global params, each registered provider adds its own map. Its entries follow
        // the same empty and existing-key rules.
        ServiceRegistry.providers.forEach { component ->
            val commonParams = component.provide(url, IHybridComponent.HybridType.H5, webView, loaderName)
            commonParams.appendNonEmptyParams(queries, uriBuilder)
        }

        return uriBuilder.build().toString()
    }

    /**
     * 不允许相同的公共参数
     */
    private fun Map<String, String>.appendNonEmptyParams(
        existQueryParams: Set<String?>,
        u: Uri.Builder
    ) {
        this.forEach {
            // 空的不添加 已经有的不添加
            if (!it.value.isNullOrBlank() && !existQueryParams.contains(it.key)) {
                u.appendQueryParameter(it.key, it.value)
            }
        }
    }

    @JvmStatic
    fun getUserAgent(context: Context, webView: WebView): String {
        val settings = webView.settings
        val appDefault = settings.userAgentString
        // The WebView's own settings string wins. DefaultUserAgent is only the fallback, and an
        // empty string is returned if that is null too.
        if (!TextUtils.isEmpty(appDefault)) {
            return appDefault
        }

        val androidOS =
            DefaultUserAgent.get(context)
        return androidOS ?: ""
    }

    @JvmStatic
    fun buildUserAgent(customUABuilder: StringBuilder, extra: String?): String {
        customUABuilder.let {
            // Tokens are appended in a fixed order, each with a leading space, so the result
            // extends whatever the builder already holds.
            it.append(
                " ${AnnieRuntime.getGlobalConfig().appInfo?.appName}_${AnnieRuntime.getGlobalConfig().appInfo?.versionName}"
            )
            // 追加Version/{versionName}
            it.append(" AppVersion/${AnnieRuntime.getGlobalConfig().appInfo?.versionName}")
            // 追加 JsSdk/2.0
            it.append(" JsSdk/2.0")
            // 追加NetType
            val networkState: String =
                Annie.getService(IAnnieNetworkService::class.java).getNetworkAccessType()
            // The network type is upper-cased with Locale.ROOT, which keeps it the same on every
            // device locale.
            it.append(" NetType/${networkState.uppercase(Locale.ROOT)}")
            // 添加Channel
            it.append(" Channel/${AnnieRuntime.getGlobalConfig().appInfo?.channel}")
            // 添加Language
            it.append(" ByteLocale/${Locale.CHINA.language}")
            // 添加Region
            it.append(" Region/${Locale.CHINA.country}")
            // 添加 App
            it.append(" App/${AnnieRuntime.getGlobalConfig().appInfo?.appName}")
            it.append(" Webcast_ByteLocale/${Locale.CHINA.language}")
            val webcastVersion =  Annie.getService(ParamsReporter::class.java).getTag()
            if (webcastVersion != null) {
                it.append(" WebcastSDK/$webcastVersion")
            }
            if (!AnnieRuntime.getGlobalConfig().appInfo?.appTheme.isNullOrEmpty()) {
                // Any non-empty theme other than "light" gives AppTheme/dark, and an empty or null
                // theme adds no token.
                if (AnnieRuntime.getGlobalConfig().appInfo?.appTheme == "light") {
                    it.append(" AppTheme/light")
                } else {
                    it.append(" AppTheme/dark")
                }
            }

            val accountUA: String? = Annie.getService(NameProvider::class.java).getName()
            if (accountUA != null) {
                // This name is appended as-is with no leading space.
                it.append(accountUA)
            }
        }
        return customUABuilder.toString()
    }
}
