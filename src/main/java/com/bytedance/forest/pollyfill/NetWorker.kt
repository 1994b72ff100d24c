/*
 * The single enum value holds a lazily built client with 15-second connect and read timeouts.
 * newCall builds a call with the given header lines, and execute runs it and maps every outcome to
 * a Result, never throwing.
 */
package com.bytedance.forest.pollyfill

import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.TimeUnit

/**
 * Downloads a resource over the network: the body's bytes, or an error with the HTTP code (0 when the call fails).
 */
enum class NetWorker {
    Downloader;

    class Result(val bytes: ByteArray?, val code: Int, val message: String?)

    /**
     * Built on first use and shared by every call.
     */
    private val client by lazy {
        OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).build()
    }

    fun newCall(url: String, headers: List<String>?): okhttp3.Call {
        val builder = Request.Builder().url(url)
        headers?.forEach { line ->
            val at = line.indexOf(':')
            // Each line splits at its first colon, so "Accept: a:b" gives Accept and "a:b"; a line
            // with no name before a colon is skipped.
            if (at > 0) builder.addHeader(line.substring(0, at).trim(), line.substring(at + 1).trim())
        }
        return client.newCall(builder.build())
    }

    fun execute(call: okhttp3.Call): Result = try {
        call.execute().use { response ->
            if (response.isSuccessful) Result(response.body?.bytes(), response.code, null)
            else Result(null, response.code, response.message)
        }
    } catch (e: Exception) {
        // Cancellation, timeouts and connection errors all land here as code 0.
        Result(null, 0, e.message)
    }
}
