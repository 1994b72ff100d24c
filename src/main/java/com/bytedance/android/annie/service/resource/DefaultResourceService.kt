/*
 * Resource service that answers every call with a fixed result and does no lookup: empty resource
 * info, -1 from both preload calls, no handler, false for each URL check, and nothing to release.
 * Callers that hold it get a "nothing available" answer for any URL.
 */
package com.bytedance.android.annie.service.resource

import com.bytedance.android.annie.api.card.IHybridComponent
import org.json.JSONObject

class DefaultResourceService : ResourceService {

    override fun getResourceInfo(url: String, channel: String?): GeckoResourceInfo {
        return GeckoResourceInfo()
    }

    override fun preloadResource(
        url: String?,
        info: JSONObject?,
        source: String,
        appId: String?,
        containerId: String?,
        type: IHybridComponent.HybridType,
        bizKey: String,
        safeMode: Boolean
    ): Int {
        // -1 comes back for every input, whatever the URL, type or safe mode.
        return -1
    }

    override fun preloadPage(
        url: String?,
        preload: Boolean,
        sessionId: String?,
        containerId: String?,
        type: IHybridComponent.HybridType,
        safeMode: Boolean
    ): Int {
        return -1
    }

    /**
     * A null handler leaves the caller no response to read for this URL.
     */
    override fun createHandler(url: String, requestConfig: RequestConfig): ResourceHandler? {
        return null
    }

    override fun hasOfflineResource(url: String): Boolean {
        return false
    }

    override fun releaseContainer(containerId: String) {
    }

    override fun shouldInterceptUrl(url: String): Boolean {
        return false
    }

    override fun canHandleUrl(url: String): Boolean {
        return false
    }
}
