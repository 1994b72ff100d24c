/*
 * Abstract base for the dotted name "pia.rendering.execute" under the PRIVATE permission group,
 * binding P and R to the rendering execute models.
 */
package com.bytedance.android.annie.bridge.method.abs

import com.bytedance.ies.web.jsbridge2.PermissionGroup
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod

abstract class PiaRenderingExecuteMethod<P : PiaRenderingExecuteParamModel, R : PiaRenderingExecuteResultModel> : StatefulBridgeMethod<P, R>() {
    private val methodName = "pia.rendering.execute"
    override val permissionGroup: PermissionGroup = PermissionGroup.PRIVATE
    override fun onTerminate() {
    }
}
