/*
 * Supplies a new ReportALogMethod per create() call, registered as "reportALog" outside webcast
 * containers.
 */
package com.bytedance.android.annie.bridge.method

import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod

object ReportALogMethodFactory : StatefulBridgeMethod.Factory {
    override fun create(): StatefulBridgeMethod<Any, Any> {
        return ReportALogMethod() as StatefulBridgeMethod<Any, Any>
    }
}
