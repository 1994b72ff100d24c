/*
 * URL info service whose whitelist and headers come only from PatchProxy, falling back to empty
 * collections; getUserAgent returns null and clearCache does nothing.
 */
package com.bytedance.android.annie.service.url

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class UrlInfoImpl : UrlInfoService {

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    override fun getWhitelist(): List<String> {
        val result = PatchProxy.proxy(
            arrayOf<Any?>(), this, quickRedirect, false, 9263
        )
        if (result.isSupported) {
            return result.result as List<String>
        }

        // Without a patch the whitelist is empty rather than null, so callers can iterate it
        // directly.
        return emptyList()
    }


    override fun getHeaders(url: String): Map<String, String> {
        val result = PatchProxy.proxy(
            arrayOf<Any?>(url),
            this,
            quickRedirect,
            false,
            9261
        )
        if (result.isSupported) {
            return result.result as Map<String, String>
        }

        // Unpatched, every url gets an empty header map.
        return emptyMap()
    }

    override fun getUserAgent(): String? {
        return null
    }

    override fun clearCache() {

    }
}
