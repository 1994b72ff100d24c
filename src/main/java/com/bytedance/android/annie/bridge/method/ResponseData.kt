/*
 * Carries an HTTP exchange between the network service and a bridge caller. NetworkRequestMethod
 * reads a RequestParamModel and sends a GET when the method is "get", otherwise a POST, through
 * IAnnieNetworkService on the io scheduler. It copies the HttpResponse into a ResponseData, and
 * the ResultConverter extension turns that into a RequestResultModel delivered to ResponseCallback
 * on the main thread. The Disposable created by execute2 is kept so that dispose can stop that
 * delivery.
 */
package com.bytedance.android.annie.bridge.method

import android.util.Pair
import com.bytedance.android.annie.Annie
import com.bytedance.android.annie.api.data.subscribe.JsonUtils
import com.bytedance.android.annie.bridge.method.abs.RequestParamModel
import com.bytedance.android.annie.bridge.method.abs.RequestResultModel
import com.bytedance.android.annie.service.network.HttpResponse
import com.bytedance.android.annie.service.network.IAnnieNetworkService
import com.bytedance.ies.web.jsbridge2.CallContext
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.io.ByteArrayOutputStream
import java.net.URLEncoder

/**
 * Holds the HttpResponse fields one for one; toResponseData fills them in.
 */
class ResponseData {
    var statusCode: Int = 0
    var headers: List<Pair<String, String>>? = null
    var body: ByteArray? = null
    var contentType: String? = null
    var extraCode: Int = 0

    internal abstract class ResultConverter(private val requestParams: RequestParamModel) {

        /**
         * For "json" the whole body must parse as a JSON object. Any other type is decoded as
         * UTF-8 text. A parse error or a null body throws, and inside execute2 that reaches
         * onFailure.
         */
        private fun parseBody(type: String, body: ByteArray?): Any? {
            return when (type) {
                "json" -> {
                    val jsonParser = JsonParser()
                    jsonParser.parse(String(body!!)).asJsonObject
                }
                else -> {
                    String(body!!)
                }
            }
        }

        /**
         * Duplicate header names collapse because addProperty replaces the value, so the last one
         * wins: [("a","1"), ("a","2")] gives {"a":"2"}.
         */
        private fun toJsonObject(headers: List<Pair<String, String>>): JsonObject {
            val json = JsonObject()
            headers.forEach { header ->
                json.addProperty(header.first, header.second)
            }
            return json
        }

        /**
         * Declared inside the converter so it can read requestParams. The code is always Success
         * whatever the HTTP status, so a 404 comes back as Success with httpCode 404. The
         * responseType must be non-null.
         */
        fun ResponseData.toRequestResultModel(): RequestResultModel {
            val result = RequestResultModel()
            result.code = RequestResultModel.Code.Success
            result.response = parseBody(requestParams.responseType!!, this.body)
            result.httpCode = this.statusCode
            result.responseType = requestParams.responseType
            result.header = this.headers?.let { toJsonObject(it) }
            return result
        }
    }

    internal interface Cancellable {
        fun dispose()
    }

    internal interface ResponseCallback {
        fun onSuccess(result: RequestResultModel)
        fun onFailure(error: Throwable)
    }

    internal class NetworkRequestMethod(
            private val params: RequestParamModel,
            private val callback: ResponseCallback,
            private val context: CallContext
    ) : ResultConverter(params), Cancellable {
        /**
         * Set by execute2 and cleared by dispose.
         */
        private var disposable: Disposable? = null

        /**
         * Disposing stops the callback from firing. A second call does nothing because the field
         * is already null.
         */
        override fun dispose() {
            disposable?.dispose()
            disposable = null
        }

        private fun toResponseData(response: HttpResponse): ResponseData {
            val result = ResponseData()
            result.extraCode = response.extraCode
            result.headers = response.headers
            result.body = response.body
            result.contentType = response.contentType
            result.statusCode = response.statusCode

            return result
        }

        /**
         * Each header entry becomes a name/value pair read with asString. A null header object
         * gives no extra headers.
         */
        private fun toHeaderPairs(header: JsonObject?): List<Pair<String, String>> {
            return if (header != null) {
                header.entrySet().map { Pair(it.key, it.value?.asString ?: "") }
            } else {
                emptyList()
            }
        }

        /**
         * The request runs synchronously, so this must run off the main thread, which execute2
         * ensures.
         */
        private fun sendGet(request: RequestParamModel): ResponseData {
            return Annie.getService(IAnnieNetworkService::class.java, context.bizKey)
                    .get(request.url!!, toHeaderPairs(request.header).toMutableList(), request.needCommonParams!!)
                    .execute().let {
                        toResponseData(it)
                    }
        }

        /**
         * "application/x-www-form-urlencoded" becomes "application/x-www-form-urlencoded;
         * charset=UTF-8". A type that already mentions charset is kept as it is.
         */
        private fun resolveContentType(request: RequestParamModel): String {
            val contentType = RequestMethod.getContentType(request.header)
            return if (contentType.contains("charset")) {
                contentType
            } else {
                "$contentType; charset=UTF-8"
            }
        }

        /**
         * A JSON content type or an array body is sent as text. Otherwise the body must be an
         * object, or the cast throws, and it is form-encoded. For example, {"a":"x y","b":1} gives
         * a=x+y&b=1.
         */
        private fun buildBody(request: RequestParamModel, contentType: String): ByteArray? {
            val body = request.body ?: return null

            return if (contentType.contains("application/json") || body is JsonArray) {
                toStringValue(body).toByteArray(Charsets.UTF_8)
            } else {
                body as JsonObject

                // Form-encode the object as key=value pairs joined by '&'
                ByteArrayOutputStream().apply {
                    body.entrySet().forEach {
                        // Checking size puts '&' only between pairs, never before the first one.
                        if (size() > 0) {
                            write('&'.code)
                        }
                        write(URLEncoder.encode(it.key, "UTF-8").toByteArray())
                        write('='.code)
                        write(URLEncoder.encode(toStringValue(it.value), "UTF-8").toByteArray())
                    }
                }.toByteArray()
            }
        }

        // Primitive values as plain strings, anything else as JSON text
        private fun toStringValue(element: JsonElement?): String {
            // asString throws for objects, so runCatching falls back to JSON text: "abc" gives
            // abc, and {"k":1} gives {"k":1}.
            return if (element != null) {
                runCatching { element.asString }.getOrNull() ?: JsonUtils.toJsonString(element)
            } else {
                ""
            }
        }

        /**
         * The content type is resolved once, so the header sent and the encoding chosen in
         * buildBody always agree.
         */
        private fun sendPost(request: RequestParamModel): ResponseData {
            val contentType = resolveContentType(request)
            return Annie.getService(IAnnieNetworkService::class.java, context.bizKey)
                    .post(request.url!!, toHeaderPairs(request.header).toMutableList(), contentType,
                            buildBody(request, contentType), request.needCommonParams!!)
                    .execute().let {
                        toResponseData(it)
                    }
        }

        /**
         * The comparison with "get" is case-sensitive, so "GET" is sent as a POST. The request and
         * the conversion both run on io, and an exception from either goes to onFailure.
         */
        fun execute2() {
            disposable = Observable.just(params.method!!)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .map {
                        if (it == "get") {
                            sendGet(params).toRequestResultModel()
                        } else {
                            sendPost(params).toRequestResultModel()
                        }
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        callback.onSuccess(it)
                    }, {
                        callback.onFailure(it)
                    })
        }
    }
}
