package com.bytedance.sdk.xbridge.cn.runtime.depend

import android.content.Context
import org.json.JSONException

/**
 * A route handler of the host (IHostRouterDepend): opens the schema named when it can. Nodes link both ways
 * through prev and next, and both start null.
 */
abstract class HandlerNode {
    var prev: HandlerNode? = null
    var next: HandlerNode? = null

    @Throws(JSONException::class)
    abstract fun handle(name: String, params: Map<String, Any>, context: Context?): Boolean
}
