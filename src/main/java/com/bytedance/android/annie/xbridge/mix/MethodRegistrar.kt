package com.bytedance.android.annie.xbridge.mix

import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod

/**
 * A functional interface, so a lambda can act as a registrar taking one StatefulBridgeMethod per
 * call.
 */
fun interface MethodRegistrar {

    fun registerMethod(method: StatefulBridgeMethod<Any, Any>)

}
