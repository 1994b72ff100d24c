/*
 * Runs an AsyncBridgeMethod from untyped params and callback: params is cast unchecked to INPUT,
 * so a wrong type only fails where handle uses it, and an adapter forwards each result to the
 * caller.
 */
package com.bytedance.ies.bullet.core.kit.bridge

fun <INPUT, OUTPUT> AsyncBridgeMethod<INPUT, OUTPUT>.actualHandle(
    params: Any,
    callback: AsyncBridgeMethod.AsyncCallback<*>
) {
    callback?.run {
        // The adapter is passed through wrapCallback, so handle reports to whatever that returns;
        // onComplete and the three-argument onError cast output to Any to fit the star-projected
        // caller callback.
        handle(params as INPUT, wrapCallback(object : AsyncBridgeMethod.AsyncCallback<OUTPUT> {
            override fun onComplete(output: OUTPUT) {
                (callback as AsyncBridgeMethod.AsyncCallback<Any>).onComplete(output as Any)
            }

            override fun onError(code: Int, message: String, output: OUTPUT) {
                (callback as AsyncBridgeMethod.AsyncCallback<Any>).onError(code, message, output as Any)
            }

            override fun onError(code: Int, message: String) {
                callback.onError(code, message)
            }
        }))
    }
}
