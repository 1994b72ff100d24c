/*
 * Sends a POST's JSON body through NetworkPoster and converts the reply into an f_2. It falls back
 * to the superclass doPost when the JSON is null or NetworkPoster returns null.
 */
package com.quatetix.business_base.ttwebview

import android.content.Context
import com.quatetix.business_base.network.http.NetworkPoster
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.geckox.g.f_2
import com.bytedance.geckox.g.g
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.retrofit2.aa
import java.util.LinkedHashMap

class GeckoPostFetcher(context: Context) : g(context) {
    @Throws(Exception::class)
    override fun doPost(url: String?, json: String?): f_2 {
        val result = PatchProxy.proxy(arrayOf(url, json), this, changeQuickRedirect, false, 3518)
        if (result.isSupported) {
            return result.result as f_2
        }
        if (json == null) {
            return super.doPost(url, json)
        }
        val postBody = json.toByteArray(Charsets.UTF_8)
        // The body goes out as UTF-8 bytes with no compression and a JSON content type.
        val response = NetworkPoster.postBody(-1, url, postBody, NetworkUtils.CompressType.NONE, "application/json; charset=utf-8")
            ?: return super.doPost(url, json)
        return convertResponse(response)
    }

    private fun <T> convertResponse(ssr: aa<T>): f_2 {
        val result = PatchProxy.proxy(arrayOf(ssr), this, changeQuickRedirect, false, 3516)
        if (result.isSupported) {
            return result.result as f_2
        }
        // associateTo into a LinkedHashMap keeps header order; on a repeated header name the later
        // value replaces the earlier one.
        val headers =
            ssr.c().associateTo(LinkedHashMap<String, String>()) { it ->
                it.a() to it.b()
            }
        // The second argument is the string form of ssr.e() only when ssr.d() is true, and null
        // otherwise.
        return f_2(headers, if (ssr.d()) "${ssr.e()}" else null, ssr.b(), null)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
