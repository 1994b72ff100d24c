/*
 * Builds a ReadCalendarMethod with no arguments for "readCalendarEvent"; getFragmentMethods
 * registers a fragment-bound one under that name instead.
 */
package com.bytedance.android.annie.bridge.method

import com.bytedance.android.annie.bridge.method.calendar.ReadCalendarMethod
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod

object ReadCalendarEventMethodFactory : StatefulBridgeMethod.Factory {
    override fun create(): StatefulBridgeMethod<Any, Any> {
        return ReadCalendarMethod() as StatefulBridgeMethod<Any, Any>
    }
}
