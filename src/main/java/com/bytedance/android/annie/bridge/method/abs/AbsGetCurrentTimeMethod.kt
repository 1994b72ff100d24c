/*
 * Base of the stateful getCurrentTime bridge method; it takes raw JSON params, and subclasses
 * answer with the time result model.
 */
package com.bytedance.android.annie.bridge.method.abs

import com.bytedance.ies.web.jsbridge2.PermissionGroup
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod
import com.google.gson.JsonObject

abstract class AbsGetCurrentTimeMethod<P : JsonObject, R : GetCurrentTimeResultModel>: StatefulBridgeMethod<P, R>() {
    private val methodName = "getCurrentTime"
    /**
     * Placed in the PRIVATE permission group.
     */
    override val permissionGroup: PermissionGroup = PermissionGroup.PRIVATE

    override fun onTerminate() {
    }
}
