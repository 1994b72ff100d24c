/*
 * Holds mutable feature flags and lists, all starting off or null, and exposes six read-only
 * switches that each return one of those flags directly.
 */
package com.bytedance.ies.bullet.service.base

class BulletSettings {
    var enabled: Boolean = false
    var hosts: List<String>? = null
    var preloadOnWifi: Boolean = false
    var preloadOnLaunch: Boolean = false
    var allowCellular: Boolean = false
    var disableMemory: Boolean = false
    var excludeHosts: List<String>? = null
    var maxSize: Number? = null
    var enableDiskCache: Boolean = false
    var prefixes: List<String>? = null
    var suffixes: List<String>? = null
    /**
     * Nullable, as is useSha below, so an unset value stays distinct from an explicit true or
     * false.
     */
    var useMd5: Boolean? = null
    var useSha: Boolean? = null
    var retryOnFail: Boolean = false
    var prefetch: Boolean = false
    var silentMode: Boolean = false
    var keepAlive: Boolean = false
    var verbose: Boolean = false
    var strictMode: Boolean = false
    var fallbackEnabled: Boolean = false
    var lowMemory: Boolean = false
    var trustAll: Boolean = false
    var debug: Boolean = false

    // The feature switches that BulletFeatureKt reads, over the flags above.
    fun isPrefetchEnabled(): Boolean = prefetch

    /**
     * Only preloadOnLaunch decides preload here; preloadOnWifi and allowCellular play no part in
     * this switch.
     */
    fun isPreloadEnabled(): Boolean = preloadOnLaunch

    fun isCacheEnabled(): Boolean = enableDiskCache

    /**
     * Offline reports the general enabled flag, so turning enabled on also turns offline on.
     */
    fun isOfflineEnabled(): Boolean = enabled

    fun isSafeModeEnabled(): Boolean = strictMode

    fun isReuseEnabled(): Boolean = keepAlive
}
