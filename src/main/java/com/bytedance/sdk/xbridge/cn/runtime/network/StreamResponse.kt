/*
 * Base type for a streamed network response whose open getters return defaults: status 0, an empty
 * header map, no body, error or code, and an empty message. Subclasses override whatever they can
 * provide, and release() does nothing here.
 */
package com.bytedance.sdk.xbridge.cn.runtime.network

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import java.io.InputStream

abstract class StreamResponse {

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    open fun getStatusCode(): Int {
        return 0
    }

    open fun getHeaders(): LinkedHashMap<String, String> {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 53593)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as LinkedHashMap<String, String>
        }
        // A new map is built on each call, so callers never share it.
        return LinkedHashMap()
    }

    /**
     * Null means there is no body stream, so callers must check before reading.
     */
    open fun getBody(): InputStream? {
        return null
    }

    open fun getMessage(): String {
        return ""
    }

    open fun getError(): Throwable? {
        return null
    }

    open fun getCode(): Int? {
        return null
    }

    open fun release() {
    }
}
