/*
 * Copies a prefetch session state into the same result model that x.request returns, so prefetched
 * data reaches the page in the regular response shape.
 */
package com.bytedance.sdk.xbridge.cn.network

import android.util.Log
import com.bytedance.ies.bullet.prefetchv2.PrefetchSessionState
import com.bytedance.sdk.xbridge.cn.registry.core.util.ModelCreator
import com.bytedance.sdk.xbridge.cn.utils.JsonUtils
import org.json.JSONObject

fun buildPrefetchResult(
    result: PrefetchSessionState,
    prefetchStatus: Number
): RequestMethodBase.RequestResult {
    val response = ModelCreator.create(RequestMethodBase.RequestResult::class)
    response.httpCode = result.priority
    response.clientCode = result.maxRetries
    response.header = result.headers
    response.prefetchStatus = prefetchStatus
    // A failure while converting extras is logged, and the result is still returned with its other
    // fields set but no response body.
    try {
        // Null extras become an empty JSON object, so response becomes an empty map rather than
        // staying unset.
        val extras = result.extras ?: JSONObject()
        response.response = JsonUtils.converter.jsonToMap(extras)
    } catch (e: Throwable) {
        Log.e("XRequestMethod", "parse response body failed", e)
    }
    return response
}
