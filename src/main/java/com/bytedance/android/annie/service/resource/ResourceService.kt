package com.bytedance.android.annie.service.resource

import com.bytedance.android.annie.api.card.IHybridComponent
import com.bytedance.android.annie.service.AnnieService
import org.json.JSONObject

/**
 * Resource service registered with Annie; DefaultResourceService gives the do-nothing behaviour.
 */
interface ResourceService : AnnieService {
    /**
     * get resource info
     */
    fun getResourceInfo(url: String, sessionId: String?): GeckoResourceInfo

    /**
     * preload resource
     * @param url resource request url
     * @param info extra data
     * @param source source of the request
     * @param appId app id
     * @param containerId container id
     * @param type hybrid type
     * @param bizKey business key
     * @param safeMode if should be in safe mode
     */
    fun preloadResource(
        url: String?,
        info: JSONObject?,
        source: String,
        appId: String?,
        containerId: String?,
        type: IHybridComponent.HybridType,
        bizKey: String,
        safeMode: Boolean
    ): Int

    /**
     * preload page resource
     */
    fun preloadPage(
        url: String?,
        preload: Boolean,
        sessionId: String?,
        containerId: String?,
        type: IHybridComponent.HybridType,
        safeMode: Boolean
    ): Int

    /**
     * create handler for request
     */
    fun createHandler(url: String, requestConfig: RequestConfig): ResourceHandler?

    /**
     * has cached resource for url
     */
    fun hasOfflineResource(url: String): Boolean

    /**
     * release all cached data for container
     * @param containerId container id
     */
    fun releaseContainer(containerId: String)

    /**
     * whether should intercept url for normal route
     * @param url url to hook
     */
    fun shouldInterceptUrl(url: String): Boolean

    /**
     * whether can handle url for data load
     * @param url url to hook
     */
    fun canHandleUrl(url: String): Boolean
}
