package com.bytedance.bdturing.net

/** The verification SDK's HTTP transport: a GET or POST whose answer is the response body. */
interface HttpClient {
    fun get(url: String, headers: Map<String, String>?): ByteArray?

    fun post(url: String, headers: Map<String, String>?, body: ByteArray): ByteArray?
}
