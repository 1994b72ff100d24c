/*
 * Holds the mutable options for a single resource request, which callers set after construction.
 * Most fields start as plain defaults. Equality, hashing and the string form depend only on the
 * scene passed to the constructor.
 */
package com.bytedance.forest.model

import android.webkit.WebResourceRequest
import com.bytedance.forest.pollyfill.NetWorker

/**
 * The parameters for Forest requests are used to guide Forest in the request, providing necessary information and control for Forest's behavior.
 */
class RequestParams(val resourceScene: Scene = Scene.OTHER) {
    /**
     * The default list is read from ContextHolder once, when each instance is created, so later
     * changes there do not reach existing params.
     */
    var fetcherTypes: List<FetcherType> = ContextHolder.defaultFetcherTypes()
    var cacheKey: String? = null
    var fallbackUrl: String? = null
    var backupUrls: List<String>? = null
    var cacheEnabled = false
    var preload = false
    var forceNetwork = false
    var offline = false
    var bundled = false
    var prefetch = false
    var verified = false
    var downgradable = false
    var customPath: String = ""
    var enableAsync: Boolean? = null
    var bundleName: String? = null

    var businessKey: String = ""
    var autoRetry = true
    var debuggable = false
    var forceRefresh = false
    var priority = 0

    var ignoreCache: Boolean? = null
    var canDegrade: Boolean? = null

    /**
     * The map is created on first access, so params that never read extras allocate none.
     */
    val extras: Map<String, Any> by lazy { mutableMapOf<String, Any>() }

    var silent = false
    var sync = false
    var strictMode: Boolean = false
    var sandboxed: Boolean = false
    var webRequest: WebResourceRequest? = null

    var netWorker: NetWorker? = null

    var extraHeaders: List<String>? = null


    /**
     * Two params with the same scene compare equal even if every other field differs. For example,
     * two OTHER-scene params with different cacheKeys are equal, and hashCode matches this.
     */
    override fun equals(other: Any?) = this === other || (other is RequestParams && this.resourceScene == other.resourceScene)

    override fun hashCode(): Int {
        return resourceScene.hashCode()
    }

    override fun toString(): String {
        return "RequestParams(resourceScene=$resourceScene)"
    }
}
