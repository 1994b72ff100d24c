/*
 * Gson-mapped cache and preload settings; each field keeps its initializer when its JSON key is
 * absent.
 */
package com.bytedance.ies.bullet.service.base.config

import com.google.gson.annotations.SerializedName

class CacheConfig {
    /**
     * This is the only boolean here that defaults to false; every other switch in this class
     * defaults to true.
     */
    @SerializedName("enable_redirect_default_cache")
    val enableRedirectDefaultCache = false

    @SerializedName("enable_mem")
    val enableMem: Boolean = true

    @SerializedName("mem_size")
    val memSize: Int = 3000000

    @SerializedName("enable_remote_config")
    val enableRemoteConfig: Boolean = true

    /**
     * prefix2Ak defaults to an empty LinkedHashMap when the key is missing.
     */
    @SerializedName("prefix2ak")
    val prefix2Ak: Map<String, String> = LinkedHashMap()

    @SerializedName("enable_preload")
    val enablePreload: Boolean = true

    @SerializedName("preload_template_size")
    val preloadTemplateSize: Int = 10

    @SerializedName("preload_sub_res_mem_size")
    val preloadSubResMemSize: Int = 10

    /**
     * Stored as a Double with a default of 0.1, unlike the integer size fields around it.
     */
    @SerializedName("preload_memory_warning_proportion")
    val preloadMemoryWarningProportion: Double = 0.1

    @SerializedName("enable_redirect_cache")
    val enableRedirectCache: Boolean = true

    @SerializedName("global_redirect_cache_size")
    val globalRedirectCacheSize: Int = 1000
}
