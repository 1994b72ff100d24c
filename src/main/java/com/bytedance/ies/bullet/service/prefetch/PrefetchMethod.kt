package com.bytedance.ies.bullet.service.prefetch

import com.bytedance.ies.bullet.core.context.ContextRegistry
import com.bytedance.ies.bullet.core.kit.bridge.BaseBridgeMethod
import com.bytedance.ies.bullet.prefetchv2.PrefetchManager
import com.bytedance.ies.bullet.prefetchv2.PrefetchSessionState
import com.bytedance.ies.bullet.service.base.bridge.IBridgeMethod
import org.json.JSONObject

/**
 * __prefetch: the page's data request (`url`, `method`, `params`, `headers`, `data`) answered from
 * Bullet's prefetch while its answer is fresh (`cached` 1), else sent now (`force_fetch` 1 always
 * sends). The answer holds the server's JSON as `raw`, its `header` and `status_code`.
 */
class PrefetchMethod(providerFactory: ContextRegistry) : BaseBridgeMethod(providerFactory) {
    override val name: String = "__prefetch"

    override fun invoke(params: JSONObject, callback: IBridgeMethod.Callback) {
        val url = params.optString("url")
        if (url.isEmpty()) {
            return callback.onError(0, "url is empty")
        }
        val cached = if (params.optInt("force_fetch", 0) == 1) null else PrefetchManager.getPrefetchResult(url, params.optString("method", "GET"))
        if (cached != null) {
            return answer(cached, true, callback)
        }
        PrefetchManager.execute { answer(PrefetchManager.fetch(params, "default_bid"), false, callback) }
    }

    private fun answer(state: PrefetchSessionState, cached: Boolean, callback: IBridgeMethod.Callback) {
        if (state.status != "success") {
            return callback.onError(0, "request failed: ${state.priority ?: "no answer"}")
        }
        callback.onComplete(JSONObject().put("raw", state.extras).put("header", JSONObject(state.headers.orEmpty()))
            .put("status_code", state.priority).put("cached", if (cached) 1 else 0))
    }
}
