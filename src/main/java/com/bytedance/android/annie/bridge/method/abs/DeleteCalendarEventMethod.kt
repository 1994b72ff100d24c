/*
 * Abstract base for "deleteCalendarEvent"; unlike the socket, login and open bases it sets the
 * PRIVATE permission group, and it ties P and R to the delete models.
 */
package com.bytedance.android.annie.bridge.method.abs

import com.bytedance.ies.web.jsbridge2.PermissionGroup
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod

abstract class DeleteCalendarEventMethod<P : DeleteCalendarEventParamModel, R : DeleteCalendarEventResultModel> : StatefulBridgeMethod<P, R>() {
    private val methodName = "deleteCalendarEvent"
    override val permissionGroup: PermissionGroup = PermissionGroup.PRIVATE
    override fun onTerminate() {
    }
}
