/*
 * Decrypts fetched images when the raw response URL carries a non-blank im_image_decrypt_key
 * parameter; otherwise the base fetcher handles the response. An encrypted body is read fully into
 * memory and closed. It is then decrypted with that key and served from a byte array.
 */
package com.quatetix.business_base.image

import com.bytedance.retrofit2.SsResponse
import com.bytedance.retrofit2.mime.TypedInput
import com.facebook.net.FrescoTTNetFetcher

import java.io.ByteArrayInputStream
import java.io.InputStream

class CustomFrescoTTNetFetcher: FrescoTTNetFetcher() {
    override fun processResponse(
        fetchState: FrescoTTNetFetcher.TTNetFetchState?,
        response: SsResponse<TypedInput>?
    ): InputStream {
        val rawResp = response?.raw()
        val realUrl = rawResp?.url
        // A null response or URL falls back to the base class unchanged.
        if (realUrl != null) {
            val key = getUrlParam(realUrl, "im_image_decrypt_key")
            return if (key.isEmpty()) {
                super.processResponse(fetchState, response)
            } else {
                val inputStream = response!!.body().`in`()
                val data = DecryptUtil.decrypt(inputStream.use { it.readBytes() }, key)
                val byteArrayInputStream: InputStream = ByteArrayInputStream(data)
                byteArrayInputStream
            }
        } else {
            return super.processResponse(fetchState, response)
        }

    }
}
