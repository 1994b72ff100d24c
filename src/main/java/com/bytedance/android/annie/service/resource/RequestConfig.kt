/*
 * Per-request options for loading a resource of one type; callers set flags through setters and
 * add headers to a shared map.
 */
package com.bytedance.android.annie.service.resource

import android.webkit.WebResourceRequest
import com.bytedance.android.annie.api.resource.AnnieResType
import com.bytedance.android.annie.runtime.AnnieRuntime

/**
 * Only resType is a constructor property, so equals, hashCode and copy ignore all other fields,
 * and a copy starts with default flags.
 */
data class RequestConfig(val resType: AnnieResType) {
    private var useCache = false
    private var forceRefresh = false
    private var url: String? = null
    private var request: WebResourceRequest? = null
    private var offline: Boolean = false
    var forestUrl: String? = null
    /**
     * True before runtime initialization; afterwards false only when the resource config exists
     * and isOfflineDisabled is exactly true.
     */
    private var offlineAllowed = true.let {
        if (AnnieRuntime.isInitialized) {
            AnnieRuntime.getGlobalConfig().resourceConfig?.isOfflineDisabled != true
        } else {
            it
        }
    }
    /**
     * The map is created on first access; callers add their request headers to it.
     */
    private val headersHolder by lazy {
        mutableMapOf<String, Any>()
    }

    fun setUseCache(v: Boolean) {
        useCache = v
    }

    fun setForceRefresh(v: Boolean) {
        forceRefresh = v
    }

    fun setUrl(v: String?) {
        url = v
    }

    fun setRequest(v: WebResourceRequest?) {
        request = v
    }

    fun setOffline(v:Boolean) {
        offline = v
    }

    /**
     * The same map is returned on every call, so earlier headers stay.
     */
    fun getHeaders(): MutableMap<String, Any> {
        return headersHolder
    }

}
