/*
 * Builds a CreateCalendarEventMethod with no arguments on each call; getFragmentMethods constructs
 * its own fragment-bound instance under the same name.
 */
package com.bytedance.android.annie.bridge.method

import com.bytedance.android.annie.bridge.method.calendar.CreateCalendarEventMethod
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod

object CreateCalendarEventMethodFactory : StatefulBridgeMethod.Factory {
    override fun create(): StatefulBridgeMethod<Any, Any> {
        return CreateCalendarEventMethod() as StatefulBridgeMethod<Any, Any>
    }

}
