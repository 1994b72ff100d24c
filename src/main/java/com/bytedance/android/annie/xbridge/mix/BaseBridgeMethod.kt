/*
 * Lets subclasses answer a Bullet UI bridge call through a two-method callback: onSuccess with a
 * JSON object, or onError with a code and message. invoke wraps the framework
 * IBridgeMethod.Callback in BridgeCallbackAdapter and passes it to invokeWithCallback, which
 * subclasses override. getBulletContainer looks the container up in the same
 * contextProviderFactory each time it is called.
 */
package com.bytedance.android.annie.xbridge.mix

import androidx.lifecycle.LifecycleObserver
import com.bytedance.ies.bullet.core.container.IBulletContainer
import com.bytedance.ies.bullet.core.context.ContextRegistry
import com.bytedance.ies.bullet.service.base.bridge.IBridgeMethod
import com.bytedance.ies.bullet.core.kit.bridge.BaseBridgeMethod as BulletUiBridgeMethod
import com.bytedance.sdk.xbridge.cn.protocol.StatefulMethod
import org.json.JSONException
import org.json.JSONObject

abstract class BaseBridgeMethod(contextProviderFactory: ContextRegistry) :
    BulletUiBridgeMethod(contextProviderFactory), LifecycleObserver, StatefulMethod {

    /**
     * Can be null, so callers such as IJavaMethod2Annie use safe calls on the result.
     */
    fun getBulletContainer(): IBulletContainer? {
        return contextProviderFactory.getInstance(IBulletContainer::class.java)
    }

    override fun invoke(
        params: JSONObject,
        callback: IBridgeMethod.Callback
    ) {
        // Wraps IBridgeMethod.Callback so subclasses report through BridgeResultCallback.
        invokeWithCallback(params, BridgeCallbackAdapter(callback))
    }

    @Throws(JSONException::class)
    open fun invokeWithCallback(params: JSONObject, iReturn: BridgeResultCallback) {
    }

    interface BridgeResultCallback {

        fun onSuccess(params: JSONObject?)

        fun onError(code: Int, message: String?)

        abstract class BridgeResultCallbackAdapter : BridgeResultCallback {
        }

    }

    private class BridgeCallbackAdapter(private val callback: IBridgeMethod.Callback) :
        BridgeResultCallback.BridgeResultCallbackAdapter() {
        override fun onSuccess(params: JSONObject?) {
            // A null result is dropped without calling the framework callback; a JSONException
            // from onComplete is printed and not passed on.
            if (params != null) {
                try {
                    callback.onComplete(params)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }

        override fun onError(code: Int, message: String?) {
            // A null message is passed on as an empty string.
            callback.onError(code, message ?: "")
        }
    }

}
