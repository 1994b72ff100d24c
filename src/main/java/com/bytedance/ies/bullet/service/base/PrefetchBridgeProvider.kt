/*
 * API module that starts, reads and cancels prefetches keyed by a schema URI; reading the
 * prefetched JSON may throw JSONException.
 */
package com.bytedance.ies.bullet.service.base

import android.net.Uri
import com.bytedance.ies.bullet.service.base.api.ApiModule
import org.json.JSONException
import org.json.JSONObject

interface PrefetchBridgeProvider : ApiModule {

    fun prefetch(schema: Uri)

    @Throws(JSONException::class)
    fun getPrefetchData(schema: Uri): JSONObject?

    fun providePrefetchBridge(defaultValue: Any?, methodName: String? = null): Any?

    fun cancelPrefetch(schema: Uri)
}
