/*
 * Supplies the network library's request callbacks. Common parameters come from AppLog, success
 * and error reports are narrowed to HttpRequestInfo and passed to the empty onApiOk and onApiError
 * hooks, verify parameters leave the URL unchanged, and level parameters are null.
 */
package com.quatetix.business_base.ttnet

import com.bytedance.frameworks.baselib.network.http.a_2
import com.bytedance.frameworks.baselib.network.http.e_2.c_2
import com.bytedance.ttnet.http.HttpRequestInfo
import com.ss.android.common.applog.AppLog

class TtNetRequestCallback : c_2 {

    override fun onTryInit() {}

    override fun handleApiError(url: String?, error: Throwable?, time: Long, callback: a_2?) {
        // A non-null argument of another type makes this cast throw ClassCastException, while null
        // passes through.
        onApiError(url, error, time, callback as HttpRequestInfo?)
    }

    override fun handleApiOk(url: String?, time: Long, callback: a_2?) {
        onApiOk(url, time, callback as HttpRequestInfo?)
    }

    override fun addCommonParams(url: String?, tryLocal: Boolean): String {
        return AppLog.addCommonParams(url, tryLocal)
    }

    override fun putCommonParams(params: MutableMap<*, *>?, post: Boolean) {
        // The cast is unchecked, so keys and values are not verified to be strings.
        @Suppress("UNCHECKED_CAST")
        AppLog.addUserIdParam(params as MutableMap<String, String>?)
    }

    fun onApiOk(url: String?, time: Long, callback: HttpRequestInfo?) {}

    fun onApiError(url: String?, error: Throwable?, time: Long, callback: HttpRequestInfo?) {}

    override fun addRequestVertifyParams(url: String?, tryLocal: Boolean, vararg result: Any?): String? {
        return url
    }

    override fun getCommonParamsByLevel(level: Int): Map<String, String>? = null
}
