package com.bytedance.android.annie.bridge.method.abs

import com.bytedance.ies.web.jsbridge2.CallContext
import com.bytedance.ies.web.jsbridge2.PermissionGroup
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod

/**
 * Base for "prerender" in the PRIVATE group; onTerminate is an empty default.
 */
abstract class AbsPrerenderMethod<P : PrerenderParamModel, R : PrerenderResultModel> : StatefulBridgeMethod<P, R>() {
    private val methodName = "prerender"
    override val permissionGroup: PermissionGroup = PermissionGroup.PRIVATE
    abstract fun handlePrerender(params: P, context: CallContext)

    override fun onTerminate() {
    }
}
