/*
 * Implements HttpClient with HttpURLConnection for GET and POST requests. Both methods open a
 * request through getConnection, read the whole body only on status 200, and disconnect in
 * finally. Exceptions are printed and swallowed, so failures and non-200 responses return an empty
 * array rather than null.
 */
package com.bytedance.bdturing.net

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

class DefaultHttpClient: HttpClient {
    override fun get(url: String, headers: Map<String, String>?): ByteArray? {
        var con: HttpURLConnection ?= null
        // Stays empty unless the status is exactly 200, so other 2xx codes such as 204 also yield
        // an empty array.
        var response = ByteArray(0)
        try {
            val connection = getConnection("GET", url, headers, null)
            // Kept outside the try so finally can disconnect even when reading responseCode or the
            // stream throws.
            con = connection
            if (connection.responseCode == 200) {
                connection.inputStream
                    .use { response = it.readBytes() }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            con?.disconnect()
        }

        return response
    }

    override fun post(url: String, headers: Map<String, String>?, body: ByteArray): ByteArray? {
        var con: HttpURLConnection ?= null
        var response = ByteArray(0)
        try {
            val connection = getConnection("POST", url, headers, body)
            con = connection
            if (connection.responseCode == 200) {
                connection.inputStream
                    .use { response = it.readBytes() }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            con?.disconnect()
        }

        return response
    }

    @Throws(IOException::class)
    private fun getConnection(
        method: String,
        urlStr: String,
        headers: Map<String, String>?,
        body: ByteArray?
    ): HttpURLConnection {
        // Request properties and the method are set before connect(), because HttpURLConnection
        // rejects those changes once connected.
        val connection = (URL(urlStr)).openConnection() as HttpURLConnection
        headers?.forEach { (key, value) ->
            connection.setRequestProperty(key, value)
        }
        connection.requestMethod = method
        // Output is enabled only for POST, and it must be on before outputStream can be used to
        // write the body.
        connection.doOutput = "POST" == method
        connection.useCaches = false
        connection.connect()

        // A POST with a null body sends no body; the request completes when the caller reads
        // responseCode.
        if ("POST" == method && null != body) {
            connection.outputStream.use {
                it.write(body)
                it.flush()
            }
        }
        return connection
    }
}
