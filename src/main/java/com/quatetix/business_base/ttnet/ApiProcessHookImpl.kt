/*
 * Network hook whose real work is delegation. Common-parameter handling goes to AppLog and
 * NetUtil, and onTryInit waits on AppLog device init. Verify params return the URL unchanged,
 * level-based params return null, and the API success and error callbacks do nothing.
 */
package com.quatetix.business_base.ttnet

import com.bytedance.frameworks.baselib.network.http.NetworkParams
import com.bytedance.ttnet.http.HttpRequestInfo
import com.ss.android.common.applog.AppLog
import com.ss.android.common.applog.NetUtil

internal class ApiProcessHookImpl: NetworkParams.ApiProcessHook<HttpRequestInfo> {

    override fun addRequestVertifyParams(url: String?, isAddCommonParam: Boolean, vararg extra: Any?): String? {
        return url
    }

    override fun getCommonParamsByLevel(level: Int): MutableMap<String, String>? {
        return null
    }

    override fun onTryInit() {
        AppLog.tryWaitDeviceInit()
    }

    override fun addCommonParams(url: String?, isApi: Boolean): String {
        return AppLog.addCommonParams(url, isApi)
    }

    override fun handleApiOk(url: String?, time: Long, info: HttpRequestInfo?) {}

    override fun handleApiError(url: String?, e: Throwable?, time: Long, info: HttpRequestInfo?) {}

    override fun putCommonParams(params: MutableMap<String, String>?, isApi: Boolean) {
        NetUtil.putCommonParams(params, isApi)
    }
}
