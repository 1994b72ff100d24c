/*
 * Preloads a card resource in the background when the page url or container scheme asks for it. A
 * preload mode is resolved first. The query parameter enable_preload is read from the url, then
 * from the scheme, and forest or webview defaults are used as a fallback. When the mode is "main"
 * or "all" and the preload setting is on, an io-thread job loads the resource. Lynx hosts load a
 * json bundle, with "all" also reading per-page options from a sibling preload.json. Other hosts
 * load as H5 and record the url in a lazily created cache that isPrefetched reads. Failures go
 * through reportError, which logs and sends a custom monitor event on the computation scheduler.
 */
package com.bytedance.android.annie.service.preload

import android.net.Uri
import com.bytedance.android.annie.Annie
import com.bytedance.android.annie.api.card.IHybridComponent.HybridType
import com.bytedance.android.annie.api.resource.AnnieResType
import com.bytedance.android.annie.card.web.resource.ForestResourcePolicy
import com.bytedance.android.annie.param.AnnieContainerParam
import com.bytedance.android.annie.resource.ResourceLoaderHelper
import com.bytedance.android.annie.runtime.AnnieRuntime
import com.bytedance.android.annie.service.log.AnnieLogger
import com.bytedance.android.annie.service.monitor.BridgeProvider
import com.bytedance.android.annie.service.resource.RequestConfig
import com.bytedance.android.annie.service.setting.AnnieConfigSettingKeys
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

object PreloadManager {
    /**
     * Only these two modes start a preload; any other value, including the empty string returned
     * when resolution fails, is just logged.
     */
    private val preloadModes = listOf("main", "all")

    /**
     * Built on first use of prefetch or isPrefetched, so both share one cache for the life of the
     * process.
     */
    private val prefetcher by lazy {
        PreloadUrlCache()
    }

    /**
     * Mode resolution and the setting check run on the caller thread, while the loading runs on
     * the io scheduler, so this returns without waiting for the load.
     */
    fun preloadCard(scheme: Uri, url: String, annieContext: AnnieContainerParam): Unit {
        val preloadMode = scheme.resolvePreloadMode(url)
        if (preloadModes.contains(preloadMode)) {
            if (AnnieConfigSettingKeys.LIVE_ENABLE_PRELOAD.value) {
                annieContext.position = 2
                AnnieLogger.logInfo("preload", "start preload", true)
                Schedulers.io().scheduleDirect {
                    try {
                        val uri = Uri.parse(url)
                        // canDiff is true only when the url is not disallowed and
                        // forest_download_engine, taken from the url before the scheme, is not
                        // "downloader".
                        val canDiff =
                            !ResourceLoaderHelper.isUrlDisallowed(url) && scheme.findQueryParam(uri, "forest_download_engine") !=
                                    "downloader"

                        // Stays null unless the resource is locked; a blank or missing
                        // forest_session_id then falls back to the container's sessionKey.
                        var forestSessionId: String? = null
                        if (scheme.isResourceLocked(uri)) {
                            forestSessionId = scheme.getForestSessionId(uri).takeUnless {
                                it.isBlank()
                            } ?: annieContext.sessionKey
                        }
                        // For "main" the config read is skipped and settings is (null, null). For
                        // "all", first is the response size, later reported as the version, and
                        // second is the page's JSON options.
                        val cacheErrorCode = if (scheme.host == "webcast_lynxview") {
                            val settings = if (preloadMode == "main") {
                                Pair(null, null)
                            } else {
                                loadPreloadConfig(url, annieContext, forestSessionId)
                            }
                            ResourceLoaderHelper.loadForestResourceWithOption(
                                url,
                                settings.second,
                                "json",
                                annieContext.getBizKey(),
                                annieContext.sessionKey,
                                forestSessionId,
                                HybridType.LYNX,
                                canDiff
                            ).also {
                                // Code 302 is reported with the options JSON in the message;
                                // monitorId is null and the biz key is "host".
                                if (it == 302) {
                                    reportError(
                                        it,
                                        "config json format error ${settings.second}",
                                        url,
                                        settings.first,
                                        null,
                                        "host"
                                    )
                                }
                            }
                        } else {
                            // The url is added to the cache before loading. The flag is true only
                            // for "all".
                            prefetch(url)
                            ResourceLoaderHelper.loadResourceWithFlags(
                                url,
                                preloadMode != "main",
                                annieContext.sessionKey,
                                forestSessionId,
                                HybridType.H5,
                                canDiff
                            )
                        }
                        // Any nonzero code, including a 302 already reported above, also gets this
                        // local log.
                        if (cacheErrorCode != 0) {
                            AnnieLogger.logError("preload", "forest init failed", true)
                        }

                    } catch (throwable: Throwable) {
                        // The exception is only logged; nothing is sent through reportError, and
                        // it does not propagate out of the scheduled job.
                        AnnieLogger.logErrorThrowable("preload", throwable, true)
                    }
                }
                // Logged right after scheduling, so this line does not wait for the background
                // load to finish.
                AnnieLogger.logInfo("preload", "finish preload", true)
            } else {
                // When the setting is off, code 100 is sent with the container's session key and
                // biz key.
                reportError(
                    100,
                    "disable by setting",
                    url,
                    null,
                    annieContext.sessionKey,
                    annieContext.getBizKey()
                )
                AnnieLogger.logInfo("preload", "disable by setting", true)
            }
        } else {
            AnnieLogger.logInfo("preload", "no enable preload by query = $preloadMode", true)
        }
    }

    /**
     * Checks run in order: url, then scheme, then the forest default, then the webview policy. For
     * example, a url without enable_preload and a scheme with ?enable_preload=all resolve to
     * "all".
     */
    private fun Uri.resolvePreloadMode(url: String): String {
        return runCatching {
            var enablePreloadUri =
                if (url.isNotBlank()) Uri.parse(url).getQueryParameter("enable_preload")
                    ?: "" else ""
            if (enablePreloadUri.isBlank()) {
                enablePreloadUri = getQueryParameter("enable_preload") ?: ""
            }

            if (enablePreloadUri.isBlank()) {
                // The hybrid type follows the scheme host, and loader_name comes from the scheme,
                // not the url.
                val forestUsed = ResourceLoaderHelper.shouldUseForest(
                    url,
                    if (host == "webcast_lynxview") {
                        HybridType.LYNX
                    } else HybridType.H5,
                    getQueryParameter("loader_name")
                )
                if (forestUsed && AnnieConfigSettingKeys.FOREST_ENABLE_DEFAULT_PRELOAD.value) {
                    enablePreloadUri = "main"
                }
            }
            if (enablePreloadUri.isBlank()) {
                if (host == "webcast_webview") {
                    ForestResourcePolicy.resolveResFrom(url)
                } else {
                    enablePreloadUri
                }
            } else {
                enablePreloadUri
            }
        }.recoverCatching {
            AnnieLogger.logErrorThrowable("preload", it)
            ""
        }.getOrDefault("")
    }

    /**
     * Returns (response size, this page's config object), or (null, null) after reporting why no
     * config was found.
     */
    private fun loadPreloadConfig(url: String, annieContext: AnnieContainerParam?, forestSessionId: String?): Pair<Long?, JSONObject?> {
        val cUrl = Uri.parse(url)
        val path = cUrl.path ?: ""
        val geckoInfo = ResourceLoaderHelper.getResourceInfo(url, path)
        val purl =
            cUrl.buildUpon().path(path.substring(0, path.length - geckoInfo.bundle.length) + "preload.json")
                .build().toString()
        // When a session key exists it is sent as the rl_container_uuid header, and a
        // locked-resource session id is placed in forestUrl.
        val requestConfig = RequestConfig(AnnieResType.PRELOAD_CONFIG).apply {
            setForceRefresh(true)
            setUseCache(true)
            annieContext?.sessionKey?.let {
                getHeaders()["rl_container_uuid"] = it
            }
            if (forestSessionId != null) {
                forestUrl = forestSessionId
            }
        }

        val hanlder = ResourceLoaderHelper.fetchResource(purl, requestConfig)
        val response = hanlder?.getResponse()
        val stream = response?.openStream()
        // A null handler, response or stream all end here with code 200.
        if (stream == null) {
            reportError(200, "file read failed  url $url preload file url $purl geckoInfo $geckoInfo", url, null, annieContext?.sessionKey, annieContext?.getBizKey())
            return null to null
        }

        runCatching {
            val content = stream.bufferedReader().use {
                it.readText()
            }
            val simpleUrl = url.split("?")[0].split("#")[0]
            runCatching {
                val config = JSONObject(content).optJSONObject(simpleUrl)
                if (config != null) {
                    // runCatching is inline, so this return leaves loadPreloadConfig directly with
                    // the size and config.
                    return response?.size to config
                }
                // Valid JSON without this page's key gives 301, a JSON parse failure gives 300,
                // and a read failure gives 201. All three fall through to (null, null).
                reportError(301, "can't get config url = $simpleUrl", url, response?.size, annieContext?.sessionKey, annieContext?.getBizKey())
            }.onFailure {
                reportError(300, "parse preload json failed msg = ${it.message}", url, response?.size, annieContext?.sessionKey, annieContext?.getBizKey())
            }
        }.onFailure {
            reportError(201, it.message ?: "file read failed", url, response?.size, annieContext?.sessionKey, annieContext?.getBizKey())
        }
        return null to null
    }

    /**
     * True only for urls earlier passed to prefetch, which preloadCard does on its non-Lynx path.
     */
    fun isPrefetched(url: String?): Boolean {
        return prefetcher.contains(url)
    }

    fun prefetch(src: String) {
        prefetcher.add(src)
    }

    /**
     * Logging and reporting run on the computation scheduler, so callers never wait. bizKey
     * defaults to "host" and selects the card used for virtual_aid.
     */
    internal fun reportError(
        errorCode: Int, errorMsg: String, url: String? = null,
        version: Long? = null, monitorId: String? = null, bizKey: String? = "host"
    ) {
        Schedulers.computation().scheduleDirect {
            try {
                AnnieLogger.logError(
                    "preload",
                    "error_code:$errorCode error_msg $errorMsg url $url version $version monitorID $monitorId"
                )
                val logger =
                    Annie.getService(BridgeProvider::class.java).getBridgeService()
                val categoryJson = JSONObject()
                url?.let {
                    categoryJson.put("url", it)
                }
                monitorId?.let {
                    categoryJson.put("container_trace_id", it)
                }
                categoryJson.put("error_code", errorCode)
                categoryJson.put("error_msg", errorMsg)
                version?.let {
                    categoryJson.put("package_version", it)
                }
                val infoConfig = JSONObject()
                // Takes virtualAid from the card registered under bizKey, or the fixed fallback
                // when there is no card or info config.
                infoConfig.put("virtual_aid",
                        AnnieRuntime.cards[bizKey]?.infoConfig?.virtualAid ?: "88888"
                    )
                logger.reportCustom(
                    null, "ttlive_container_preload_error", url,
                    categoryJson, null, null, infoConfig, 0, monitorId
                )
            } catch (throwable: Throwable) {
                // 上报失败时忽略
            }
        }
    }

    /**
     * The url's own parameter wins, and the scheme's is used only when the url lacks the key.
     */
    private fun Uri.findQueryParam(uri: Uri, key: String) =
        uri.getQueryParameter(key) ?: getQueryParameter(key)

    private fun Uri.isResourceLocked(uri: Uri): Boolean {
        // Passes whether lock_resource equals "1" into the helper, and returns the helper's result
        // unchanged.
        return ResourceLoaderHelper.isForestSessionEnabled(findQueryParam(uri, "lock_resource") == "1")
    }

    /**
     * orEmpty turns a missing parameter into "", so the isBlank check in preloadCard also handles
     * that case.
     */
    private fun Uri.getForestSessionId(uri: Uri): String {
        return findQueryParam(uri, "forest_session_id").orEmpty()
    }

}
