/*
 * Fetches images like its base fetcher, but decrypts the body when the request URL carries a
 * non-blank im_image_decrypt_key query parameter. It derives the URL from the response, and if
 * there is no URL or no key, the base class handles the response. Otherwise the whole body is read
 * into memory and decrypted with AesGcmDecryptor.
 */
package com.quatetix.image.crypto

import com.bytedance.retrofit2.aa
import com.bytedance.retrofit2.mime.g
import com.facebook.net.FrescoTTNetFetcher
import java.io.ByteArrayInputStream
import java.io.InputStream

class DecryptingImageFetcher : FrescoTTNetFetcher() {

    override fun processResponse(
        fetchState: FrescoTTNetFetcher.TTNetFetchState?,
        response: aa<g>?
    ): InputStream {
        var url: String? = null
        if (response != null) {
            val request = response.a()
            if (request != null) {
                url = request.a()
            }
        }
        if (url == null) {
            return super.processResponse(fetchState, response)
        }
        val imageDecryptKey =
            UrlParamParser.getQueryParam(url, "im_image_decrypt_key")
        if (imageDecryptKey.isEmpty()) {
            return super.processResponse(fetchState, response)
        }
        // use closes the body stream once all of its bytes are read.
        val bytes = response!!.e().`in`().use { it.readBytes() }
        val decryptedBytes = AesGcmDecryptor.decrypt(bytes, imageDecryptKey)
        return ByteArrayInputStream(decryptedBytes)
    }
}
