package com.bytedance.ies.bullet.web.pia

import com.bytedance.pia.core.api.bridge.PiaMethod
import com.bytedance.pia.core.api.callback.Callback
import com.bytedance.pia.core.api.services.PiaRequestService
import com.bytedance.pia.core.api.utils.Consumer

/**
 * Bullet's way to the PIA core: a page's rendering request (its url and context) goes to the core's
 * request service under the page's bid; the result map or the error comes back on the callbacks.
 */
class PiaDepend private constructor() {
    companion object {
        @JvmStatic
        val instance: PiaDepend by lazy { PiaDepend() }
    }

    fun registerPiaMessage(
        bid: String,
        url: String,
        context: Map<String, Any?>?,
        resolve: Callback<Map<String, Any?>>,
        reject: Callback<PiaMethod.Error>
    ) {
        val service = PiaRequestService.getInstance() ?: return reject.onResult(PiaMethod.Error("not implemented!"))
        service.request(url, bid, url, context ?: emptyMap<String, Any?>(),
            Consumer { resolve.onResult(it) }, Consumer { reject.onResult(it) })
    }
}
