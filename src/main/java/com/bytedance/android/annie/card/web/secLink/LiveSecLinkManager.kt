/*
 * Controls SecLink for hybrid web pages: it initializes the SecLink facade, rewrites URLs and
 * hands off URL overrides, and it also checks URLs for schemes or domains that are not allowed.
 * The OPEN_HYBRID_SECLINK_CONFIG setting gates all of the facade work. initSecLink must succeed
 * before resolveUrl or overrideUrlLoading do anything, because both return early while the facade
 * reports SecLink disabled. The two check methods ignore that setting and depend only on the
 * cached V2 mode: 0 passes everything, 1 reports off-thread and passes, and the remaining modes
 * differ between the two methods.
 */
package com.bytedance.android.annie.card.web.secLink

import android.net.Uri
import android.text.TextUtils
import android.webkit.WebView
import com.bytedance.android.annie.Annie
import com.bytedance.android.annie.card.base.HostTrustList
import com.bytedance.android.annie.card.web.base.WebViewUtil
import com.bytedance.android.annie.runtime.AnnieRuntime
import com.bytedance.android.annie.service.log.AnnieLogger
import com.bytedance.android.annie.service.monitor.BridgeProvider
import com.bytedance.android.annie.service.setting.AnnieConfigSettingKeys
import com.bytedance.webx.seclink.SecLinkFacade
import com.bytedance.webx.seclink.base.ISecLinkStrategy
import org.json.JSONObject

object LiveSecLinkManager {

    private val config = DefaultSecLinkConfig()

    private val allowedSchemes = listOf("https", "http")

    /**
     * Read once on first access and then kept for the life of the process, so later changes to the
     * setting are not seen here.
     */
    private val secLinkModeLazy by lazy {
        AnnieConfigSettingKeys.LIVE_HYBRID_SECLINK_V2_MODE.value
    }

    fun getSecLinkMode(): Int? {
        return secLinkModeLazy
    }

    @JvmStatic
    fun initSecLink() {
        if (!isSecLinkConfigOpen()) return
        // Skips init when the facade already reports SecLink enabled, so repeated calls do not
        // re-initialize it or add the host lists again.
        if (SecLinkFacade.isSafeLinkEnable()) return
        val aid = config.aid
        val context = AnnieRuntime.application
        // Init needs a non-empty aid and an application; an app id missing from the global config
        // yields an empty aid, so SecLink stays off.
        if (!TextUtils.isEmpty(aid) && context != null) {
            SecLinkFacade.init(context, aid, config.lang, config.secLinkHost);
            // Both trusted host lists go into the facade's allow list right after init.
            HostTrustList.getInnerHosts().apply { SecLinkFacade.addAllowList(this) }
            HostTrustList.getOuterHosts().apply { SecLinkFacade.addAllowList(this) }
        }
    }

    @JvmStatic
    fun resolveUrl(url: String?, strategy: ISecLinkStrategy?): String? {
        // Each gate falls back to the untouched input.
        if (!isSecLinkConfigOpen()) return url
        if (!SecLinkFacade.isSafeLinkEnable()) return url
        if (TextUtils.isEmpty(url)) return url
        val resolvedUrl =
            strategy?.handleLoadUrl(url) ?: ""
        // A null strategy or an empty rewrite also returns the original url, so a caller never
        // gets an empty string for a non-empty input.
        return if (!TextUtils.isEmpty(resolvedUrl)) resolvedUrl else url
    }

    @JvmStatic
    fun overrideUrlLoading(webView: WebView?, url: String?, strategy: ISecLinkStrategy) {
        if (!isSecLinkConfigOpen()) return
        if (!SecLinkFacade.isSafeLinkEnable()) return
        strategy.handleOverrideUrlLoading(url)
    }

    @JvmStatic
    fun createStrategy(webView: WebView?, url: String?): ISecLinkStrategy? {
        // Callers must handle null here, because a closed config yields no strategy.
        if (!isSecLinkConfigOpen()) return null
        return SecLinkFacade.generateAsyncStrategy(webView, url)
    }

    @JvmStatic
    private fun isSecLinkConfigOpen(): Boolean {
        return AnnieConfigSettingKeys.OPEN_HYBRID_SECLINK_CONFIG.value
    }

    @JvmStatic
    fun checkInvalidScheme(url: String, scheme: String?, bizKey: String): Boolean {
        // Blank URLs are never flagged.
        if (url.isBlank()) return false
        val mode = getSecLinkMode()
        if (mode == 0) return false
        val uri = Uri.parse(url)
        if (uri.scheme in allowedSchemes) return false
        // Mode 1 only warns; any other value, including a null mode, makes this return true and
        // intercepts.
        when (mode) {
            // warn
            1 -> {
                // The report runs on the RxJava computation scheduler inside runCatching, so a
                // logging or service failure never changes the returned result. virtual_aid falls
                // back to "host" when bizKey has no card or no value.
                io.reactivex.schedulers.Schedulers.computation().scheduleDirect {
                    runCatching {
                        AnnieLogger.logError("LiveSecLinkManager", "invalid scheme $scheme")
                        val bridgeService = Annie.getService(BridgeProvider::class.java).getBridgeService()
                        bridgeService.reportCustom(
                            null,
                            "ttlive_hybrid_invalid_scheme",
                            null,
                            JSONObject().apply {
                                put("url", url)
                            },
                            null,
                            null,
                            JSONObject().apply {
                                put(
                                    "virtual_aid",
                                    AnnieRuntime.cards[bizKey]?.infoConfig?.virtualAid ?: "host"
                                )
                            },
                            0
                        )
                    }
                }
                return false
            }
            // intercept
            else -> return true
        }
    }

    @JvmStatic
    fun checkUnsafeDomain(url: String?, bizKey: String = "host"): Boolean {
        if (url.isNullOrBlank()) return false
        val mode = getSecLinkMode()
        if (mode == 0) return false
        // A URL counts as safe if it matches either the inner or the outer allowed list in
        // WebViewUtil.
        val isSafe = WebViewUtil.isInnerAllowedUrl(url) || WebViewUtil.isOuterAllowedUrl(url)
        if (isSafe) return false
        // Unlike checkInvalidScheme, only mode 2 intercepts here; a null mode or any other value
        // lets the URL through.
        when (mode) {
            // warn
            1 -> {
                io.reactivex.schedulers.Schedulers.computation().scheduleDirect {
                    runCatching {
                        // The log line carries the mode, while the url itself goes only into the
                        // custom report.
                        AnnieLogger.logError("LiveSecLinkManager", "hint secLink mode ${getSecLinkMode()}")
                        val bridgeService = Annie.getService(BridgeProvider::class.java).getBridgeService()
                        bridgeService.reportCustom(
                            null,
                            "ttlive_hybrid_unsafe_domain",
                            null,
                            JSONObject().apply {
                                put("url", url)
                            },
                            null,
                            null,
                            JSONObject().apply {
                                put(
                                    "virtual_aid",
                                    AnnieRuntime.cards[bizKey]?.infoConfig?.virtualAid ?: "host"
                                )
                            },
                            0
                        )
                    }
                }
                return false
            }
            // intercept
            2 -> {
                return true
            }
            else -> return false
        }
    }
}
