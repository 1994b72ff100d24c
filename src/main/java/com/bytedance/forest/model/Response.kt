/*
 * Collects a fetch's outcome for the chain and the cache: the success flag, the first and current
 * source, the bytes or file path, and the error. Callers read it as a stream or as a WebView
 * answer.
 */
package com.bytedance.forest.model

import android.webkit.MimeTypeMap
import android.webkit.WebResourceResponse
import java.io.ByteArrayInputStream
import java.io.File
import java.io.InputStream

class Response(private val request: Request) {
    private var succeed = false
    private var from: ResourceFrom? = null
    private var originFrom: ResourceFrom? = null
    private val errorInfo = ErrorInfo()
    var buffer: ForestBuffer? = null
    var filePath: String? = null

    fun getRequest(): Request = request

    fun isSucceed(): Boolean = succeed

    fun setSucceed(succeed: Boolean) {
        this.succeed = succeed
    }

    fun getFrom(): ResourceFrom? = from

    fun setFrom(from: ResourceFrom?) {
        // originFrom keeps the first source ever set. A cache hit sets the buffer's source and
        // then MEMORY, so from is MEMORY while originFrom names where the bytes first came from.
        if (originFrom == null) originFrom = from
        this.from = from
    }

    fun getOriginFrom(): ResourceFrom? = originFrom

    fun getErrorInfo(): ErrorInfo = errorInfo

    fun provideInputStream(): InputStream? {
        // Bytes in memory win over a file path; a path that is no longer a file yields null.
        buffer?.let { return ByteArrayInputStream(it.bytes) }
        return filePath?.let { File(it) }?.takeIf { it.isFile }?.inputStream()
    }

    /**
     * The resource as a WebView answer (the offline interception hands it back), or null when it was not found;
     * the mime type follows the url's extension.
     */
    fun toWebResourceResponse(): WebResourceResponse? {
        if (!succeed) return null
        val stream = provideInputStream() ?: return null
        val extension = MimeTypeMap.getFileExtensionFromUrl(request.getUrl())
        // For example, "app.js" maps to its JavaScript type, and an extension the map does not
        // know falls back to text/html; the encoding is always utf-8.
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) ?: "text/html"
        return WebResourceResponse(mimeType, "utf-8", stream)
    }
}
