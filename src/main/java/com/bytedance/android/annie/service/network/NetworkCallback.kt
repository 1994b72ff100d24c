package com.bytedance.android.annie.service.network

/**
 * Sends a prepared request (a download) and takes its response.
 */
interface NetworkRequestSender {
    fun send(request: RequestBuilder)
}

/**
 * Takes the response of a download: the open body stream with the status and headers, or null
 * when no connection could be made. The request is sent on the caller's thread.
 */
interface NetworkCallback : NetworkRequestSender {
    fun onResponse(response: NetworkResponse?)

    override fun send(request: RequestBuilder) = onResponse(request.execute())
}
