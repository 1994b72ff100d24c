/*
 * Typed base of the stateful createCalendarEvent bridge method; subclasses write the event from
 * the param model and answer with the result model.
 */
package com.bytedance.android.annie.bridge.method.abs

import com.bytedance.ies.web.jsbridge2.PermissionGroup
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod

/**
 * Method to create calendar event.
 */
abstract class AbsCreateCalendarEventMethod<P : CreateCalendarEventParamModel, R : CreateCalendarEventResultModel> : StatefulBridgeMethod<P, R>() {
    private val methodName = "createCalendarEvent"
    /**
     * Placed in the PROTECTED permission group.
     */
    override val permissionGroup: PermissionGroup = PermissionGroup.PROTECTED
    /**
     * The base holds no state, so terminating needs no cleanup.
     */
    override fun onTerminate() {
    }
}
