/*
 * Produces the web flavour of bridge results: error objects are JSONObjects carrying the integer
 * code under "code" and the message under "msg". The factory owns one WebParamConverter, created
 * with it and returned both as protocol and by getInterceptorHost, so both paths share the same
 * instance.
 */
package com.bytedance.sdk.xbridge.cn.platform.web

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.sdk.xbridge.cn.protocol.BridgeResultFactory
import com.bytedance.sdk.xbridge.cn.protocol.ParamConverter
import org.json.JSONObject

class WebErrorResponseFactory : BridgeResultFactory() {

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    private val interceptorHost = WebParamConverter()

    override val protocol: ParamConverter
        get() = interceptorHost

    /**
     * Routes the base class's error creation into buildErrorResponse, so a patch applied there
     * also covers this path.
     */
    override fun createErrorObject(code: Int, message: String): Any =
        buildErrorResponse(code, message)

    fun getInterceptorHost(): WebParamConverter {
        return interceptorHost
    }

    fun buildErrorResponse(code: Int, message: String): JSONObject {
        val result = PatchProxy.proxy(arrayOf(code, message), this, patchRedirect, false, 53129)
        if (result.isSupported) {
            return result.result as JSONObject
        }
        // For example, code -3 with message "not found" yields {"code":-3,"msg":"not found"}.
        return JSONObject().apply {
            put("code", code)
            put("msg", message)
        }
    }
}
