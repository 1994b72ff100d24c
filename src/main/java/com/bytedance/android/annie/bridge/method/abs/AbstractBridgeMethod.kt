package com.bytedance.android.annie.bridge.method.abs

import com.bytedance.ies.web.jsbridge2.CallContext
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod

/**
 * Base of the methods that answer through [handle] (saveTemplate, readCalendarEvent) or their own
 * invoke (requestPermission), in the PRIVATE group.
 */
abstract class AbstractBridgeMethod<P, R> : StatefulBridgeMethod<P, R>() {
    override fun invoke(params: P, context: CallContext) = handle(params, context)

    open fun handle(params: P, context: CallContext) {
    }
}
