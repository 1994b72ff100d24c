/*
 * Base for page-callable native methods: JsBridge creates a fresh instance per call through a
 * MethodProvider, sets a Callback2, then calls handle(), and the subclass answers through
 * sendResult(), which wraps its JSON under a "data" key before handing it on.
 */
package com.bytedance.android.latch.devtool.bridge

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import org.json.JSONObject

abstract class BridgeMethod2 {

    companion object {

        @JvmStatic
        var redirect: ChangeQuickRedirect? = null
    }

    private var callback: Callback2? = null

    fun setCallback(callback: Callback2?) {
        this.callback = callback
    }

    open fun release() {}

    abstract fun handle(params: JSONObject)

    fun sendResult(result: JSONObject) {
        if (PatchProxy.proxy(arrayOf<Any>(result), this, redirect, false, 11554).isSupported) {
            return
        }
        // With no callback set the result is dropped without error.
        callback?.onResult(
            JSONObject().apply { put("data", result) }
        )
    }

    interface Callback2 {

        fun onResult(params: JSONObject)
    }

    interface MethodProvider {

        fun create(): BridgeMethod2
    }
}
