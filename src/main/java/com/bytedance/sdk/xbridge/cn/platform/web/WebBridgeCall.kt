/*
 * Carries one bridge call coming from a web page into the shared BridgeCallContext flow. The
 * method name goes to the base class, the params object serves as the call's input, and the page
 * URL is reported as the bridge name with platform WEB. URL parts are held separately, start as
 * empty strings and are filled only through their setters, each guarded by the PatchProxy check.
 * Only path and fragment can be read back here.
 */
package com.bytedance.sdk.xbridge.cn.platform.web

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.sdk.xbridge.cn.PlatformType
import com.bytedance.sdk.xbridge.cn.protocol.call.BridgeCallContext
import org.json.JSONObject

class WebBridgeCall(
    methodName: String,
    private val params: JSONObject,
    private val url: String
) : BridgeCallContext<JSONObject>(methodName) {

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    /**
     * input, toJson and getParams all hand out the same params instance given at construction.
     */
    override val input: JSONObject get() = params

    /**
     * The bridge name is the page URL, not the method name passed to the base class.
     */
    override val bridgeName: String get() = url

    override val platform: PlatformType get() = PlatformType.WEB

    /**
     * These parts are not derived from url; they stay empty until a caller sets them.
     */
    private var scheme = ""
    private var host = ""
    private var path = ""
    private var query = ""
    private var fragment = ""

    fun setScheme(value: String) {
        if (PatchProxy.proxy(arrayOf(value), this, patchRedirect, false, 53141).isSupported) {
            return
        }
        scheme = value
    }

    fun setHost(value: String) {
        if (PatchProxy.proxy(arrayOf(value), this, patchRedirect, false, 53140).isSupported) {
            return
        }
        host = value
    }

    fun getPath(): String = path

    fun setPath(value: String) {
        if (PatchProxy.proxy(arrayOf(value), this, patchRedirect, false, 53145).isSupported) {
            return
        }
        path = value
    }

    fun setQuery(value: String) {
        if (PatchProxy.proxy(arrayOf(value), this, patchRedirect, false, 53143).isSupported) {
            return
        }
        query = value
    }

    fun setFragment(value: String) {
        if (PatchProxy.proxy(arrayOf(value), this, patchRedirect, false, 53144).isSupported) {
            return
        }
        fragment = value
    }

    fun getFragment(): String = fragment

    /**
     * Returns the params object itself rather than a copy, so changes made through the result show
     * up in input and getParams too.
     */
    override fun toJson(): JSONObject {
        val result = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 53142)
        if (result.isSupported) {
            return result.result as JSONObject
        }
        return params
    }

    fun getParams(): JSONObject = params
}
