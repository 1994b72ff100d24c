/*
 * Bridge method that performs an HTTP GET or POST on behalf of a page script and returns the
 * parsed JSON response. invoke reads the request fields from params, resolves the network service
 * for the call's bizKey, and adds query flags and engine headers. It then runs sendGet or sendPost
 * on an IO thread; these build the URL with buildUrl, turn headers into pairs with toPairList,
 * block on the service call and wrap the body with parseResponse. Results come back on the main
 * thread through finishWithResult or finishWithFailure, while the shared timingSession records
 * network and bridge timings. onTerminate clears the session and disposes the pending
 * subscription.
 */
package com.bytedance.android.annie.bridge.method

import android.content.Context
import android.net.Uri
import android.util.Pair
import android.webkit.WebView
import com.bytedance.android.annie.Annie
import com.bytedance.android.annie.bridge.FetchTimingSession
import com.bytedance.android.annie.bridge.InvokeBackModeHelper
import com.bytedance.android.annie.param.toJsSafeString
import com.bytedance.android.annie.runtime.AnnieRuntime
import com.bytedance.android.annie.service.latch.ILatchService
import com.bytedance.android.annie.service.network.HttpResponse
import com.bytedance.android.annie.service.network.IAnnieNetworkService
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.web.jsbridge2.CallContext
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Locale

class FetchMethod : StatefulBridgeMethod<JsonObject, String>() {
    /**
     * Held so that onTerminate can dispose an in-flight request; each invoke replaces it.
     */
    private var subscription: Disposable? = null

    /**
     * Assigned at the start of invoke. The send helpers, interceptStatusCode and the error
     * callback all use it, so none of them may run before invoke.
     */
    private lateinit var networkService: IAnnieNetworkService
    private var timingSession: FetchTimingSession? = null

    /**
     * Read on each call from num_to_string; it decides between toJsSafeString and toString for the
     * returned text.
     */
    private var numToString: Boolean = false

    override fun invoke(params: JsonObject, callBackCenter: CallContext) {
        // When the patch redirect reports the call as handled, the body is skipped. Every method
        // below starts with the same check and returns the redirect's result where it has one.
        if (PatchProxy.proxy(arrayOf<Any>(params, callBackCenter), this, patchRedirect, false, 5086).isSupported) {
            return
        }
        val bizKey = callBackCenter.bizKey//获取业务标识
        networkService = Annie.getService(IAnnieNetworkService::class.java, bizKey)//通过业务标识获取业务层级网络服务
        timingSession = FetchTimingSession.sessionWithParams(params)//记录Fetch耗时
        // A missing url makes the non-null assertion throw before any request starts.
        val url = params.get("url")?.asString!!
        // Lowercased with the default locale. Any value other than post, for example PUT, falls
        // through to the GET branch below.
        val method = params.get("method")?.asString?.lowercase(Locale.getDefault()) ?: "get"
        val header = params.get("headers")?.asJsonObject ?: JsonObject()
        var getParams = params.get("params")?.asJsonObject ?: JsonObject()
        val postData = params.get("data")?.asJsonObject ?: JsonObject()
        numToString = params.get("num_to_string")?.asBoolean ?: false

        // add extra request flag
        getParams = addLiveRequestFlag(getParams)//添加直播请求标签到GetParams
        // When enabled, user API requests that carry a sec_user_id drop anchor_id
        if (AnnieRuntime.getGlobalConfig().secUidConfig.isEnabled && url.contains("aweme/v1/user/")) {
            val secId = getParams.get("sec_user_id")?.asString
            secId?.let {
                // An empty or missing sec_user_id leaves anchor_id in place.
                if (it.isNotEmpty()) {
                    getParams.remove("anchor_id")
                }
            }
        }
        // add Fetch info
        if (callBackCenter.view is WebView) {
            header.addProperty("hybrid-app-engine", "webview")
        }

        // addProperty replaces an existing key, so a view that is latched or can latch ends up
        // tagged lynx even if it was tagged webview just above.
        callBackCenter.view?.let {
            val latchService = Annie.getService(ILatchService::class.java)
            if (latchService.isLatched(it) || latchService.canLatch(it)) {
                header.addProperty("hybrid-app-engine", "lynx")
            }
        }

        // subscribeOn moves the map block, including the blocking network call, onto an IO thread.
        // observeOn returns the result to the main thread for both callbacks.
        subscription = Observable.just(method)
            .subscribeOn(Schedulers.io())
            .map {
                val responseJson: JsonObject
                timingSession?.recordNetStartTiming() //开始计时
                responseJson = if (method == "post") {
                    sendPost(url, header, getParams, postData)
                } else {
                    sendGet(url, header, getParams)
                }
                // Not reached if the send throws; the error then goes straight to the failure
                // callback.
                timingSession?.recordNetEndTiming()
                return@map responseJson
            }.observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                val context = callBackCenter.context
                // Status code handling runs before the timing record and the delivery of the
                // result.
                interceptStatusCode(it, context)
                timingSession?.recordJsbEndTiming(it)
                InvokeBackModeHelper.propagateInvokeBackModeJson(params, it)
                val returnStr = if (numToString) it.toJsSafeString() else it.toString()
                finishWithResult(returnStr)
            }, {
                // The failure is reported to the caller first. The network service then receives
                // the view, url, method and error.
                finishWithFailure(it)
                networkService.handleFetchError(callBackCenter.view, url, method, it)
            })
    }

    override fun onTerminate() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, patchRedirect, false, 5087).isSupported) {
            return
        }
        timingSession?.clear()
        subscription?.dispose()
    }

    private fun sendPost(
        url: String,
        headers: JsonObject,
        params: JsonObject,
        postData: JsonObject
    ): JsonObject {
        val proxyResult = PatchProxy.proxy(arrayOf<Any>(url, headers, params, postData), this, patchRedirect, false, 5098)
        if (proxyResult.isSupported) {
            return proxyResult.result as JsonObject
        }
        val contentType: String
        val data: ByteArray
        // The body is JSON only when some header named Content-Type, in any case, has a media type
        // equal to application/json, ignoring case and read from before any ';' and trimmed. For
        // example, 'Application/JSON; charset=utf-8' qualifies and 'text/plain' does not.
        if (headers.entrySet().any { it.key.equals("Content-Type", ignoreCase = true) && (it.value?.asString ?: "").substringBefore(';').trim().equals("application/json", ignoreCase = true) }) {
            val json = postData.toString()
            data = json.toByteArray(charset = Charsets.UTF_8)
            contentType = "application/json; charset=UTF-8"
        } else {
            val os = java.io.ByteArrayOutputStream()

            // Form-encodes each entry as key=value joined by '&'; for example, {a:"x y", b:"1"}
            // becomes a=x+y&b=1. A nested object value makes asString throw, which fails the
            // request through the error callback.
            postData.entrySet().forEach {
                if (os.size() > 0) {
                    os.write('&'.toInt())
                }

                val k = java.net.URLEncoder.encode(it.key, "UTF-8")
                val value = it?.value?.asString ?: ""
                val v = java.net.URLEncoder.encode(value, "UTF-8")
                os.write(k.toByteArray(charset = java.nio.charset.Charset.forName("UTF-8")))
                os.write('='.toInt())
                os.write(v.toByteArray(charset = java.nio.charset.Charset.forName("UTF-8")))
            }

            data = os.toByteArray()
            contentType = "application/x-www-form-urlencoded; charset=UTF-8"
        }

        // Query params go on the URL for POST as well; only postData forms the body.
        val realUrl = buildUrl(url, params)

        // get() blocks the IO thread until the service returns a response.
        val response =
            networkService
                .post(realUrl,
                    toPairList(headers),
                    contentType,
                    data)
                .get()

        return parseResponse(response)
    }

    private fun sendGet(url: String, headers: JsonObject, params: JsonObject): JsonObject {
        val proxyResult = PatchProxy.proxy(arrayOf<Any>(url, headers, params), this, patchRedirect, false, 5099)
        if (proxyResult.isSupported) {
            return proxyResult.result as JsonObject
        }
        val realUrl = buildUrl(url, params)

        val response =
            networkService.get(realUrl, toPairList(headers)).get()

        return parseResponse(response)
    }

    private fun addLiveRequestFlag(params: JsonObject?): JsonObject {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(params), this, patchRedirect, false, 5092)
        if (proxyResult.isSupported) {
            return proxyResult.result as JsonObject
        }
        // The flag is added to the given object itself, and that same object is returned.
        val result = params ?: JsonObject()
        params?.addProperty("live_request_from_jsb", 1)
        return result
    }

    private fun interceptStatusCode(params: JsonObject, context: Context) {
        if (PatchProxy.proxy(arrayOf<Any>(params, context), this, patchRedirect, false, 5097).isSupported) {
            return
        }
        networkService.handleStatusCodeInterception(params, context)
    }

    private fun buildUrl(url: String, params: JsonObject): String {
        val proxyResult = PatchProxy.proxy(arrayOf<Any>(url, params), this, patchRedirect, false, 5091)
        if (proxyResult.isSupported) {
            return proxyResult.result as String
        }
        // appendQueryParameter adds to any query already in url, so existing keys are kept and may
        // repeat.
        var realUrl = Uri.parse(url).buildUpon()
        params.entrySet().forEach {
            val k = it.key
            // Primitive values use asString. A value that throws UnsupportedOperationException
            // falls back to its JSON text, so {"a":1} is sent as that string, encoded.
            val v = try {
                it.value?.asString
            } catch (ignore: UnsupportedOperationException) {
                it.value?.toString()
            } ?: ""
            realUrl = realUrl.appendQueryParameter(k, v)
        }

        return realUrl.toString()
    }

    @Suppress("UNCHECKED_CAST")
    private fun toPairList(params: JsonObject): MutableList<Pair<String, String>> {
        val proxyResult = PatchProxy.proxy(arrayOf<Any>(params), this, patchRedirect, false, 5095)
        if (proxyResult.isSupported) {
            return proxyResult.result as MutableList<Pair<String, String>>
        }
        val result = ArrayList<Pair<String, String>>()
        params.entrySet().forEach {
            // Header values are read with asString, and a missing value becomes an empty string.
            result.add(Pair(it.key, it.value?.asString ?: ""))
        }

        return result
    }

    private fun parseResponse(response: HttpResponse): JsonObject {
        val proxyResult = PatchProxy.proxy(arrayOf<Any>(response), this, patchRedirect, false, 5088)
        if (proxyResult.isSupported) {
            return proxyResult.result as JsonObject
        }
        val modelJson = JsonObject()
        val parser = JsonParser()
        // The body must parse as a JSON object, otherwise this throws and the request fails. The
        // output shape is {raw: <body>, header: {x-tt-logid: <value or empty>}}.
        val rawData = parser.parse(String(response.body, charset = Charsets.UTF_8)).asJsonObject
        modelJson.add("raw", rawData)
        val headerJsonObject = JsonObject()
        headerJsonObject.addProperty("x-tt-logid", response.getHeader("x-tt-logid") ?: "")
        modelJson.add("header", headerJsonObject.asJsonObject)
        return modelJson
    }

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }
}
