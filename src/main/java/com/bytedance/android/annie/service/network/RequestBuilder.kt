package com.bytedance.android.annie.service.network

import com.bytedance.android.annie.depend.IHostNetworkDepend
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.Response
import java.io.File

/**
 * A page's download or upload request, sent with OkHttp: headers, form params and files (a
 * multipart POST), and with [withRequestTag] the host network's API params in the query.
 * [withHostNetworkDepend] posts it and gives the finished exchange (the body text in `url`);
 * [hostNetworkDepend] prepares a GET whose [execute] gives the open response.
 */
class RequestBuilder(val targetUrl: String) {
    private var headers: Map<String, String> = emptyMap()
    private var fileParts: Map<String, File> = emptyMap()
    private var params: Map<String, String> = emptyMap()
    private var requestTag = false
    private var depend: IHostNetworkDepend? = null

    fun headers(headers: Map<String, String>) = apply { this.headers = headers }

    fun postFileParts(parts: Map<String, File>) = apply { fileParts = parts }

    fun params(params: Map<String, String>) = apply { this.params = params }

    fun withRequestTag(withRequestTag: Boolean) = apply { requestTag = withRequestTag }

    fun hostNetworkDepend(depend: IHostNetworkDepend) = apply { this.depend = depend }

    /** Posts the form; the result holds the status, headers and body text, or the error. */
    fun withHostNetworkDepend(depend: IHostNetworkDepend): NetworkError {
        this.depend = depend
        val form = MultipartBody.Builder().setType(MultipartBody.FORM)
        params.forEach { (key, value) -> form.addFormDataPart(key, value) }
        fileParts.forEach { (key, file) -> form.addFormDataPart(key, file.name, file.asRequestBody("application/octet-stream".toMediaTypeOrNull())) }
        if (params.isEmpty() && fileParts.isEmpty()) form.addFormDataPart("", "")
        return try {
            client.newCall(request().post(form.build()).build()).execute().use { response ->
                val text = response.body?.string()
                object : NetworkError() {
                    override val headers = headersOf(response)
                    override val url: String? = text
                    override val code: Int = response.code
                }
            }
        } catch (e: Exception) {
            object : NetworkError() {
                override val error: Throwable = e
            }
        }
    }

    /** Sends the GET; null when no connection could be made. */
    fun execute(): NetworkResponse? = try {
        val response = client.newCall(request().get().build()).execute()
        object : NetworkResponse() {
            override val statusCode: Int = response.code
            override val statusMessage: String = response.message
            override val headers = headersOf(response)
            override val body = response.body?.byteStream()

            override fun close() = response.close()
        }
    } catch (e: Exception) {
        null
    }

    private fun request(): Request.Builder {
        val url = UrlBuilder(targetUrl)
        if (requestTag) depend?.getAPIParams()?.forEach { (key, value) -> url.addParam(key, value.toString()) }
        val builder = Request.Builder().url(url.build())
        headers.forEach { (name, value) -> builder.addHeader(name, value) }
        return builder
    }

    private fun headersOf(response: Response) = LinkedHashMap<String, String>().apply {
        response.headers.forEach { (name, value) -> put(name, value) }
    }

    private companion object {
        val client = OkHttpClient()
    }
}
