/*
 * Base of the stateful preloadResource bridge method, typed by its param and result models and
 * placed in the PRIVATE permission group.
 */
package com.bytedance.android.annie.bridge.method.abs

import com.bytedance.ies.web.jsbridge2.CallContext
import com.bytedance.ies.web.jsbridge2.PermissionGroup
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod

abstract class AbsPreloadResourceMethod<P : PreloadResourceParamModel, R : PreloadResourceResultModel> : StatefulBridgeMethod<P, R>() {
    private val methodName = "preloadResource"
    override val permissionGroup: PermissionGroup = PermissionGroup.PRIVATE
    /**
     * Subclasses implement the preload here, given the parsed params and the bridge call context.
     */
    abstract fun preloadResource(params: P, context: CallContext)

    override fun onTerminate() {
    }
}
