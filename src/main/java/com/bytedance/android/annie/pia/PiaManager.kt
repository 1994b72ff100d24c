/*
 * Wraps the PIA core services for Annie web cards. isSupportedUrl checks a URL against
 * PiaLifeCycleService, and createSession opens a session for a supported URL and wraps it in a
 * PiaWebViewClient. warmupPia pre-starts PIA for a URL unless a skip rule applies, and
 * requestResource forwards loads to PiaRequestService. Each call is tagged with the module name
 * "annie" and a PiaSessionKey. When a service singleton is null, the methods return false or null,
 * do nothing, or reject, depending on the method.
 */
package com.bytedance.android.annie.pia

import android.util.Log
import com.bytedance.android.annie.card.web.base.WebViewUtil
import com.bytedance.android.annie.service.log.AnnieLogger
import com.bytedance.android.annie.service.prerender.PrerenderManager2
import com.bytedance.android.annie.service.setting.AnnieConfigSettingKeys
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pia.core.api.PiaConfig
import com.bytedance.pia.core.api.bridge.PiaMethod
import com.bytedance.pia.core.api.services.PiaLifeCycleService
import com.bytedance.pia.core.api.services.PiaRequestService
import com.bytedance.pia.core.api.utils.Consumer
import com.bytedance.pia.core.api.utils.Disposable
import com.bytedance.pia.core.api.utils.Provider

object PiaManager {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Anonymous Provider subtypes used as type tokens; their generic arguments, Any and String,
     * are what PiaConfig receives as host and path types.
     */
    private object AnyTypeToken : Provider<Any> {}
    private object StringTypeToken : Provider<String> {}

    /**
     * The session identity handed to PIA. As a plain class it uses identity equality, so two keys
     * built from the same bizKey and url are different objects to any map keyed on them.
     */
    class PiaSessionKey(private val bizKey: String?, private val url: String?)

    private val piaConfig = PiaConfig().apply {
        setModuleName("annie")
        setGlobalEnableArrayBuffer(object : Provider<Map<String, Any>> {})
        setHostTypeToken(AnyTypeToken)
        setPathTypeToken(StringTypeToken)
    }

    @JvmStatic
    fun isSupportedUrl(url: String): Boolean {
        // Static dispatch, so the proxy call gets no receiver. A missing lifecycle service counts
        // as unsupported, because null == true is false.
        val result = PatchProxy.proxy(arrayOf(url), null, changeQuickRedirect, true, 8742)
        if (result.isSupported) {
            return result.result as Boolean
        }
        val piaCore = PiaLifeCycleService.getInstance()
        return piaCore?.isSupported(url) == true
    }

    fun createSession(bizKey: String?, url: String?): PiaWebViewClient? {
        val result = PatchProxy.proxy(
            arrayOf(bizKey, url),
            this,
            changeQuickRedirect,
            false,
            8739
        )
        if (result.isSupported) {
            return result.result as PiaWebViewClient?
        }
        // Example: a null url, or one PIA does not support, yields null. A supported URL also
        // yields null when create returns no session.
        if (url != null && isSupportedUrl(url)) {
            val piaCore = PiaLifeCycleService.getInstance()
            val session = piaCore?.create("annie", PiaSessionKey(bizKey, url))
            if (session != null) {
                return PiaWebViewClient(session)
            }
        }

        return null
    }

    fun warmupPia(scene: String?, url: String?, commonParams: String?, bizKey: String) {
        if (PatchProxy.proxy(
                arrayOf(scene, url, commonParams, bizKey),
                this,
                changeQuickRedirect,
                false,
                8743
            ).isSupported
        ) {
            return
        }
        Log.i("PiaCore", "Try warmup PIA.")
        // Shadows the parameter with a non-null url and leaves early when none was given.
        val url = url ?: return

        if (!isSupportedUrl(url)) return

        // The skip list applies only when a scene is given. A URL containing any listed entry
        // skips warmup only if a prerendered card already exists for that scene and bizKey;
        // otherwise warmup goes ahead.
        if (scene != null) {
            val skipList = AnnieConfigSettingKeys.LIVE_SKIP_PIA_WARMUP.value
            if (matchesSkipList(url, skipList)) {
                if (PrerenderManager2.hasCard(scene, bizKey)) {
                    AnnieLogger.logInfo(
                        "PiaCore",
                        "$url is in skip list and has prerenderCard, skip warmup"
                    )
                    return
                }
            }
        }

        val piaCore = PiaLifeCycleService.getInstance()
        if (piaCore != null) {
            // Common params are appended first, using an empty string when there are none. The
            // same appended URL both drives warmup and goes into the session key together with
            // scene.
            val url2load = WebViewUtil.appendCommonParams(url, null, commonParams ?: "")
            piaCore.warmup(url2load, "annie", PiaSessionKey(scene, url2load))
        }
    }

    fun requestResource(
        url: String,
        params: Map<String, Any?>?,
        resolve: Consumer<Map<String, Any?>>,
        reject: Consumer<PiaMethod.Error>
    ): Disposable? {
        val result = PatchProxy.proxy(
            arrayOf(
                url,
                params,
                resolve,
                reject
            ), this, changeQuickRedirect, false, 8740
        )
        if (result.isSupported) {
            return result.result as Disposable?
        }
        val resourceLoader = PiaRequestService.getInstance()
        // Without a request service, the caller is told through reject as well as through the null
        // return.
        if (resourceLoader == null) {
            reject.accept(PiaMethod.Error("not implemented!"))
            return null
        }
        // A null params map is replaced by a new empty HashMap before it reaches the loader.
        return resourceLoader.request(
            url,
            "annie",
            PiaSessionKey(url, url),
            params ?: HashMap<String, Any?>(),
            resolve,
            reject
        )
    }

    /**
     * A plain substring test: an entry "live" matches any url containing "live" anywhere, and an
     * empty list never matches.
     */
    private fun matchesSkipList(url: String, list: List<String>): Boolean {
        val result = PatchProxy.proxy(arrayOf(url, list), this, changeQuickRedirect, false, 8741)
        if (result.isSupported) {
            return result.result as Boolean
        }
        for (value in list) {
            if (url.contains(value)) return true
        }
        return false
    }
}
