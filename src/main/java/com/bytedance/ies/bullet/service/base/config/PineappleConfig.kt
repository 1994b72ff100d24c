/*
 * Gson-mapped switches that disable preload, prefetch and code cache; each one defaults to false.
 */
package com.bytedance.ies.bullet.service.base.config

import com.google.gson.annotations.SerializedName

class PineappleConfig {
    /**
     * 是否禁用预加载
     */
    @SerializedName("pineapple_disable_preload")
    private val disablePreload = false

    /**
     * 是否禁用预请求
     */
    @SerializedName("pineapple_disable_prefetch")
    val disablePrefetch = false

    /**
     * 是否禁用 code cache
     */
    @SerializedName("pineapple_disable_code_cache")
    val disableCodeCache = false
}
