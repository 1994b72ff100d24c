/*
 * Base type for a text network response whose open getters return defaults: no body, code, error
 * or status code, an empty message, and a new empty header map that a hotfix patch may replace.
 * Subclasses override the getters they can fill.
 */
package com.bytedance.sdk.xbridge.cn.runtime.network

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

abstract class TextResponse {

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    open fun getBody(): String? {
        return null
    }

    open fun getHeaders(): LinkedHashMap<String, String> {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 53594)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as LinkedHashMap<String, String>
        }
        return LinkedHashMap()
    }

    open fun getCode(): Int? {
        return null
    }

    /**
     * The return type is nullable, yet the default is empty rather than null.
     */
    open fun getMessage(): String? {
        return ""
    }

    open fun getError(): Throwable? {
        return null
    }

    /**
     * Unlike StreamResponse, where getStatusCode defaults to 0, a missing status here is null.
     */
    open fun getStatusCode(): Int? {
        return null
    }
}
