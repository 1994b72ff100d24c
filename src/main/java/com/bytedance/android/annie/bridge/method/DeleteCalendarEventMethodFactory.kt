/*
 * Builds a DeleteCalendarMethod with no arguments for "deleteCalendarEvent"; getFragmentMethods
 * registers a fragment-bound one under that name instead.
 */
package com.bytedance.android.annie.bridge.method

import com.bytedance.android.annie.bridge.method.calendar.DeleteCalendarMethod
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod

object DeleteCalendarEventMethodFactory : StatefulBridgeMethod.Factory {
    override fun create(): StatefulBridgeMethod<Any, Any> {
        return DeleteCalendarMethod() as StatefulBridgeMethod<Any, Any>
    }
}
