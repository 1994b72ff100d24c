package com.bytedance.ies.tools.prefetch

import org.json.JSONObject

/**
 * One API request of a page: [config] is `{url, method, params, headers, data, maxAge}`, as a
 * business declares its requests to Bullet's prefetch.
 */
class PrefetchRequest(val scheme: String, val config: JSONObject) {
    val url: String
        get() = config.optString("url")
}
