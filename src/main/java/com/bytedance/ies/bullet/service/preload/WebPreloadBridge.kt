/*
 * Handles the bullet.preload bridge call: it resolves the business id, hands either the schema or
 * a parsed config to PreloadManager, and answers the callback with an empty object on success.
 */
package com.bytedance.ies.bullet.service.preload

import com.bytedance.ies.bullet.core.context.ContextRegistry
import com.bytedance.ies.bullet.core.kit.bridge.BaseBridgeMethod
import com.bytedance.ies.bullet.preloadv2.PreloadConfig
import com.bytedance.ies.bullet.preloadv2.PreloadManager
import com.bytedance.ies.bullet.service.base.bridge.IBridgeMethod
import org.json.JSONObject

/**
 * bullet.preload: as bullet.preloadResource, a page's `schema` (its page's resources) or a preload
 * `config` goes to Bullet's PreloadManager for the business `bid`.
 */
class WebPreloadBridge(providerFactory: ContextRegistry) : BaseBridgeMethod(providerFactory) {
    override val name: String = "bullet.preload"

    override fun invoke(params: JSONObject, callback: IBridgeMethod.Callback) {
        val bid = params.optString("bid").ifEmpty { "default_bid" }
        try {
            val schema = params.optString("schema")
            // A non-empty schema wins, so a config sent beside it is ignored; with neither, the
            // call errors with code 0 before anything is preloaded.
            when {
                schema.isNotEmpty() -> PreloadManager.preloadSchema(schema, bid)
                // The config may arrive as a JSON object or as a string holding JSON; a string
                // that is not valid JSON throws, and the catch below answers with code -1.
                params.has("config") -> PreloadManager.preloadConfig(PreloadConfig(params.optJSONObject("config") ?: JSONObject(params.optString("config"))), bid)
                else -> return callback.onError(0, "schema and config are empty")
            }
            callback.onComplete(JSONObject())
        } catch (e: Exception) {
            callback.onError(-1, e.toString())
        }
    }
}
