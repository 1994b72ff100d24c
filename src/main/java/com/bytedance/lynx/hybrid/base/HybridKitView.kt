package com.bytedance.lynx.hybrid.base

import org.json.JSONObject

/**
 * A kit's view: loads its page and sends events to it.
 */
interface HybridKitView {
    fun load()

    fun sendEvent(event: String, params: JSONObject?)
}
