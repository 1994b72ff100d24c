/*
 * Adapts the asynchronous outcome of a stateful bridge method to an A2BResultCallback. The
 * returned MethodCallback reports the CallContext it was given. Its listener forwards a plain
 * result, a raw JSON result or an error to the matching callback method.
 */
package com.bytedance.android.annie.xbridge.mix

import com.bytedance.ies.web.jsbridge2.CallContext
import com.bytedance.ies.web.jsbridge2.MethodCallback
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod
import org.json.JSONObject

fun createCallback(
    target: StatefulBridgeMethod<Any, Any>,
    callBack: MethodRegistrar,
    callContext: CallContext,
    iReturn: BaseA2BBridgeMethod.A2BResultCallback
): MethodCallback<Any> {
    return object : MethodCallback<Any>() {
        override fun getCallContext(): CallContext = callContext
        override fun getResultListener(): MethodCallback.ResultListener = object : MethodCallback.ResultListener() {
            override fun onResult(result: Any?) {
                iReturn.onComplete(result)
                // Each of the three outcomes calls registerMethod with the target after the result
                // callback has run.
                callBack.registerMethod(target)
            }

            override fun onRawResult(result: JSONObject) {
                iReturn.onJsonSuccess(result)
                callBack.registerMethod(target)
            }

            override fun onError(throwable: Throwable) {
                iReturn.onError(throwable)
                callBack.registerMethod(target)
            }
        }
    }
}
