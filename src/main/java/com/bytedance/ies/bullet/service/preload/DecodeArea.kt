package com.bytedance.ies.bullet.service.preload

import android.content.Context
import com.bytedance.android.annie.Annie
import com.bytedance.android.annie.bridge.method.abs.PrerenderParamModel
import com.bytedance.android.annie.service.prerender.PrerenderReporter
import com.bytedance.ies.bullet.core.context.ContextRegistry
import com.bytedance.ies.bullet.core.kit.bridge.BaseBridgeMethod
import com.bytedance.ies.bullet.service.base.bridge.IBridgeMethod
import org.json.JSONObject

/**
 * __prerender: the page's `schema` (with its `url` and `prerender_cache_key`) is rendered ahead in
 * the page's activity by the container's prerender cache, under the business `bid` ("host" when
 * none), kept `expiredTime` seconds (10), `strategy` "immediately" or "onidle" (the default).
 * {"code": 1} once the page is rendered and cached; an error with the reason when it can't be.
 */
class DecodeArea(providerFactory: ContextRegistry) : BaseBridgeMethod(providerFactory) {
    override val name: String = "__prerender"

    override fun invoke(params: JSONObject, callback: IBridgeMethod.Callback) {
        val schema = params.optString("schema").ifEmpty { return callback.onError(0, "schema is empty") }
        val context = contextProviderFactory.getInstance(Context::class.java) ?: return callback.onError(0, "no context")
        val strategy = PrerenderParamModel.Strategy.fromString(params.optString("strategy", "onidle"))
            ?: PrerenderParamModel.Strategy.Onidle
        Annie.prerender(context, schema, params.optString("bid").ifEmpty { "host" }, params.optInt("expiredTime", 10), strategy,
            object : PrerenderReporter {
                override fun reportEvent(eventName: String) = callback.onComplete(JSONObject().put("code", 1))

                override fun reportEventWithKey(eventKey: String, eventName: String) = callback.onError(0, eventName)
            })
    }
}
