/*
 * Adapts a one-argument String callback to Flutter's MethodChannel.Result. Success, error and
 * notImplemented replies all end in that callback as text.
 */
package com.quatetix.xiaohe.sharedata

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import io.flutter.plugin.common.MethodChannel

class ShareDataResult(private val callback: (String) -> Unit) : MethodChannel.Result {
    override fun success(result: Any?) {
        if (PatchProxy.proxy(arrayOf<Any?>(result), this, changeQuickRedirect, false, 4357).isSupported) {
            return
        }
        // toString on a null Any? yields "null", so error, notImplemented and a null success all
        // arrive as "null", indistinguishable from a literal "null" reply. Error and
        // notImplemented also pass through this PatchProxy check.
        callback.invoke(result.toString())
    }

    /**
     * Errors and unimplemented replies reach the callback like a null reply.
     */
    override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
        success(null)
    }

    override fun notImplemented() {
        success(null)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
