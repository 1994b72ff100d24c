package com.bytedance.ies.bullet.service.prefetch

import android.net.Uri
import com.bytedance.ies.bullet.core.context.ContextRegistry
import com.bytedance.ies.bullet.core.kit.bridge.BaseBridgeMethod
import com.bytedance.ies.bullet.prefetchv2.PrefetchManager
import com.bytedance.ies.bullet.service.base.bridge.IBridgeMethod
import org.json.JSONObject

/**
 * bullet.prefetch: as bullet.prefetchV2, the page's schema (`schema`, for the business `bid`) goes to
 * Bullet's PrefetchManager, which sends the requests the schema declares in the background.
 */
class BulletPrefetchMethod(providerFactory: ContextRegistry) : BaseBridgeMethod(providerFactory) {
    override val name: String = "bullet.prefetch"

    override fun invoke(params: JSONObject, callback: IBridgeMethod.Callback) {
        val schema = params.optString("schema")
        if (schema.isEmpty()) {
            return callback.onError(0, "schema is empty")
        }
        val bid = params.optString("bid").ifEmpty { "default_bid" }
        PrefetchManager.execute { PrefetchManager.prefetch(Uri.parse(schema), null, bid) }
        callback.onComplete(JSONObject())
    }
}
