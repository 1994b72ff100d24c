/*
 * Sends IM HTTP requests as POST bodies through a Retrofit service on a background thread and
 * reports results to an optional HttpCallback on the main thread. enqueue builds the body, splits
 * the URL, and runs the call synchronously on the worker thread. Successful raw responses go
 * through convert, which copies the status, the reason and, for TypedByteArray bodies, the bytes
 * into an HttpResponse.
 */
package com.quatetix.xiaohe.app_doctor.im.http

import com.bytedance.common.utility.concurrent.ThreadPlus
import com.bytedance.frameworks.baselib.network.http.util.UrlUtils
import com.bytedance.im.core.internal.queue.http.HttpCallback
import com.bytedance.im.core.internal.queue.http.HttpRequest
import com.bytedance.im.core.internal.queue.http.HttpResponse
import com.bytedance.im.core.internal.utils.ThreadUtils
import com.bytedance.retrofit2.client.Response
import com.bytedance.retrofit2.mime.TypedByteArray
import com.bytedance.ttnet.utils.RetrofitUtils

object IMHttpManager {
    fun enqueue(
        request: HttpRequest?,
        callback: HttpCallback?,
        headerMap: java.util.LinkedHashMap<String, String>
    ) {
        // A null request fails at once on the calling thread with code -1000, not on the main
        // thread like the other failures.
        if (request == null) {
            callback?.onFailure(
                IllegalArgumentException("request cannot be null"),
                "",
                "",
                -1000
            )
            return
        }
        ThreadPlus.submitRunnable {
            val typedByteArray = TypedByteArray(request.getMediaType(), request.getData())
            val map = LinkedHashMap<String, String>()
            // pair.first becomes the service base URL and pair.second the path, and the map filled
            // here is passed to postBody; if pair is null, nothing is sent and the callback is
            // never invoked.
            val pair = UrlUtils.parseUrl(request.getUrl(), map)
            if (pair != null) {
                val service: IMHttpApi =
                    RetrofitUtils.createSsService(pair.first, IMHttpApi::class.java)
                try {
                    val raw: Response =
                        service.postBody(pair.second, typedByteArray, map, headerMap).execute()
                        .raw()
                    ThreadUtils.runInMainThread(Runnable {
                        if (raw.isSuccessful()) {
                            val response = convert(raw)
                            callback?.onResponse(response, "", "", raw.status)
                        } else {
                            callback?.onFailure(
                                RuntimeException("网络错误"),
                                "",
                                "",
                                raw.status
                            )
                        }
                    })
                } catch (e: Exception) {
                    // Any exception from building or executing the call is reported as failure
                    // code -1000, matching the null-request case.
                    ThreadUtils.runInMainThread(Runnable {
                        callback?.onFailure(
                            RuntimeException("网络错误"),
                            "",
                            "",
                            -1000
                        )
                    })
                }
            }
        }
    }

    internal fun convert(okRes: Response): HttpResponse {
        try {
            if (okRes.body is TypedByteArray) {
                val array = okRes.body as TypedByteArray?
                return HttpResponse.Builder().code(okRes.status).msg(okRes.reason)
                    .data(array!!.bytes).build()
            }
        } catch (e: java.lang.Exception) {
        }
        // Reached for bodies that are not TypedByteArray or after a swallowed exception, so the
        // response carries only status and reason.
        return HttpResponse.Builder().code(okRes.status).msg(okRes.reason).build()
    }
}
