package com.quatetix.xiaohe.sharedata

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import io.flutter.plugin.common.MethodChannel

class ShareDataResult(private val callback: (String) -> Unit) : MethodChannel.Result {
    override fun success(result: Any?) {
        if (PatchProxy.proxy(arrayOf<Any?>(result), this, changeQuickRedirect, false, 4357).isSupported) {
            return
        }
        // A null reply reaches the callback as the string "null".
        callback.invoke(result.toString())
    }

    /**
     * Errors and unimplemented replies are dropped, so the callback is never invoked for them.
     */
    override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
    }

    override fun notImplemented() {
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
