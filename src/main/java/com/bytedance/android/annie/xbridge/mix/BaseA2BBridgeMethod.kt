/*
 * Lets a Bullet bridge method report its result through a richer four-method callback instead of
 * the framework callback. The framework's handle(params, callback) wraps the callback in
 * CallbackAdapter and forwards to the overridable handle(params, A2BResultCallback), which
 * subclasses implement. On the adapter, the success, completion and error paths each end in one
 * callback.onResult call. Values are turned into JSON by BridgeResults.toJsonResult first, and by
 * JsonResultParser.toJsonObject when that returns null.
 */
package com.bytedance.android.annie.xbridge.mix

import androidx.lifecycle.LifecycleObserver
import com.bytedance.ies.bullet.core.context.ContextRegistry
import com.bytedance.ies.bullet.core.kit.bridge.BulletBridgeMethod
import com.bytedance.ies.bullet.service.base.bridge.BridgeHandlerMethod
import org.json.JSONException
import org.json.JSONObject

abstract class BaseA2BBridgeMethod(contextProviderFactory: ContextRegistry) :
    BulletBridgeMethod(contextProviderFactory), LifecycleObserver {

    /**
     * Defaults to false here; IStatelessToXBridge overrides it with true.
     */
    override val needCallback: Boolean = false

    @Throws(JSONException::class)
    override fun handle(
        params: JSONObject,
        callback: BridgeHandlerMethod.Callback
    ) {
        handle(params, CallbackAdapter(callback))
    }

    @Throws(JSONException::class)
    open fun handle(params: JSONObject, iReturn: A2BResultCallback) {
    }

    interface A2BResultCallback {

        fun onSuccess(params: Any?)

        fun onError(error: Throwable)

        fun onJsonSuccess(result: JSONObject)

        fun onComplete(result: Any?)

        /**
         * Supplies an empty onError so implementers need only the three success methods.
         */
        abstract class A2BResultCallbackAdapter : A2BResultCallback {
            override fun onError(error: Throwable) {}
        }

    }

    private class CallbackAdapter(private val callback: BridgeHandlerMethod.Callback) :
        A2BResultCallback.A2BResultCallbackAdapter() {
        override fun onSuccess(value: Any?) {
            // onSuccess and onComplete convert the same way, so callers see no difference between
            // them in the JSON that is sent back.
            val result=BridgeResults.toJsonResult(value)
            if (result!=null) {
                callback.onResult(result)
            } else {
                callback.onResult(JsonResultParser.toJsonObject(value))
            }
        }

        override fun onComplete(value: Any?) {
            val result=BridgeResults.toJsonResult(value)
            if (result!=null) {
                callback.onResult(result)
            } else {
                callback.onResult(JsonResultParser.toJsonObject(value))
            }
        }

        override fun onJsonSuccess(result: JSONObject) {
            callback.onResult(result)
        }

        override fun onError(error: Throwable) {
            callback.onResult(BridgeResults.errorToJson(error))
        }

    }

}
