/*
 * Handles a web bridge "request" call. invoke first normalizes the parameters, then validates
 * them, and answers with an InvalidParam result on bad input or when prefetch is asked for.
 * Otherwise it appends the query parameters to the url, tags the header with the rendering engine
 * and passes the request to ResponseData.NetworkRequestMethod, whose callback reports through
 * finishWithResult. The running request is kept in currentRequest so onTerminate can dispose it.
 * normalizeParams must run before validateParams, which unwraps method and responseType with !!.
 */
package com.bytedance.android.annie.bridge.method

import android.net.Uri
import android.webkit.WebView
import com.bytedance.android.annie.Annie
import com.bytedance.android.annie.bridge.method.abs.BaseBridgeMethod
import com.bytedance.android.annie.bridge.method.abs.RequestParamModel
import com.bytedance.android.annie.bridge.method.abs.RequestResultModel
import com.bytedance.android.annie.log.AnnieLogger
import com.bytedance.android.annie.log.BaseLogModel
import com.bytedance.android.annie.log.LogLevel
import com.bytedance.android.annie.service.latch.ILatchService
import com.bytedance.android.annie.service.network.AnnieNetworkError
import com.bytedance.ies.web.jsbridge2.BridgeContext
import com.google.gson.JsonObject
import java.util.Locale

class RequestMethod : BaseBridgeMethod<RequestParamModel, RequestResultModel>() {

    companion object {
        private val allowedMethods = listOf("get", "post")
        private val allowedResponseTypes = listOf("json", "text")
        private val allowedContentTypes = listOf(
                "application/x-www-form-urlencoded",
                "application/json"
        )

        /**
         * The capitalized key is checked before the lowercase one, and form-urlencoded is the
         * fallback, so a request with no header or no content type passes validation.
         */
        fun getContentType(params: JsonObject?): String {
            return params?.get("Content-Type")?.asString
                    ?: params?.get("content-type")?.asString
                    ?: "application/x-www-form-urlencoded"
        }
    }

    override fun invoke(params: RequestParamModel, context: BridgeContext) {
        normalizeParams(params)
        try {
            validateParams(params)
        } catch (e: Throwable) {
            val resultModel = RequestResultModel().apply {
                code = RequestResultModel.Code.InvalidParam
                msg = e.message
            }
            finishWithResult(resultModel)
            return
        }
        if (params.usePrefetch == true) {
            val result = RequestResultModel().apply {
                msg = "prefetch not impl"
                code = RequestResultModel.Code.InvalidParam
            }
            finishWithResult(result)
        } else {
            // The !! holds because validateParams has already rejected a null or blank url.
            params.url = appendParams(params.url!!, params.params)
            params.header = params.header ?: JsonObject()
            if (context.view is WebView) {
                params.header?.addProperty("hybrid-app-engine", "webview")
            }
            val view = context.view
            if (view != null) {
                val latchService = Annie.getService(ILatchService::class.java)
                // addProperty replaces an existing key, so when the view is a WebView and also
                // latched or latchable, "lynx" overwrites "webview".
                if (latchService.isLatched(view) || latchService.canLatch(view)) {
                    params.header?.addProperty("hybrid-app-engine", "lynx")
                }
            }
            val request = ResponseData.NetworkRequestMethod(params, object : ResponseData.ResponseCallback {
                override fun onSuccess(data: RequestResultModel) {
                    try {
                        finishWithResult(data)
                    } catch (e: Exception) {
                        AnnieLogger.log(BaseLogModel("RequestMethod", LogLevel.ERROR, e))
                    }
                }

                override fun onFailure(e: Throwable) {
                    try {
                        finishWithResult(RequestResultModel().apply {
                            code = RequestResultModel.Code.Failed
                            clientCode = parseErrorCode(e.message)
                            // An error that is not an AnnieNetworkError reports an httpCode of 0.
                            httpCode = (e as? AnnieNetworkError)?.statusCode ?: 0
                            msg = e.message
                        })
                    } catch (e: Exception) {
                        AnnieLogger.log(BaseLogModel("RequestMethod", LogLevel.ERROR, e))
                    }
                }
            }, context)
            request.execute2()
            // The request is stored so that onTerminate can dispose it if the bridge ends before
            // the callback runs.
            currentRequest = request
        }
    }

    private fun appendParams(url: String, params: JsonObject?): String {
        var re = url
        if (params != null) {
            val uriBuilder = Uri.parse(url).buildUpon()
            for (param in params.entrySet()) {
                try {
                    // asString is unsupported for some elements, such as a JSON object or
                    // JsonNull, and the catch then falls back to the element's JSON text. For
                    // example, {"id":{"a":1}} appends id={"a":1} encoded, and {"n":5} appends n=5.
                    uriBuilder.appendQueryParameter(param.key, param.value?.asString
                            ?: "")
                } catch (e: UnsupportedOperationException) {
                    uriBuilder.appendQueryParameter(param.key, param.value?.toString() ?: "")
                }
            }
            re = uriBuilder.toString()
        }
        return re
    }

    /**
     * Holds only the latest request started by this instance; it is cleared by onTerminate.
     */
    private var currentRequest: ResponseData.Cancellable? = null

    override fun onTerminate() {
        currentRequest?.dispose()
        currentRequest = null
    }

    private fun normalizeParams(params: RequestParamModel) {
        // Lowercasing lets "POST" pass the check against allowedMethods; a missing method defaults
        // to "get".
        params.method = params.method?.lowercase(Locale.getDefault()) ?: "get"
        // needCommonParams and responseType default to true and "json" when the caller omits them.
        params.needCommonParams = params.needCommonParams ?: true
        params.responseType = params.responseType ?: "json"
    }

    @Throws(IllegalStateException::class)
    private fun validateParams(params: RequestParamModel) {
        if (params.url.isNullOrBlank()) {
            throw IllegalStateException(" invalid url ")
        }
        val method = params.method!!
        if (!allowedMethods.contains(method)) {
            throw IllegalStateException(" invalid method ")
        }
        // A substring match is used, so "application/json; charset=utf-8" is accepted, while
        // "text/plain" is rejected.
        if (!isFormContentType(getContentType(params.header))) {
            throw IllegalStateException(" invalid content-type ")
        }
        val responseType = params.responseType!!
        if (!allowedResponseTypes.contains(responseType)) {
            throw IllegalStateException("invalid response type")
        }
    }

    private fun isFormContentType(type: String): Boolean {
        for (e in allowedContentTypes) {
            if (type.contains(e)) {
                return true
            }
        }
        return false
    }

    // Extracts the number following "InternalErrorCode=" up to the next comma; 0 when absent or malformed
    private fun parseErrorCode(error: String?): Number {
        if (error == null) {
            return 0
        }
        return try {
            val startIndex = error.indexOf("InternalErrorCode=", 0)
            // The 18 skips the length of "InternalErrorCode=". For "InternalErrorCode=-104,
            // reason", startIndex is 0, the substring is "-104" and the result is -104. A code
            // with no comma after it throws and yields 0.
            error.substring(startIndex + 18, error.indexOf(',', startIndex)).toInt()
        } catch (e: Throwable) {
            0
        }
    }
}
