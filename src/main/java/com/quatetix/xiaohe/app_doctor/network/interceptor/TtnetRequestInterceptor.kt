/*
 * Ensures the value from chain.a().k() exists, creating and attaching a d_2 when it is null, then
 * sets u to true when that value is a b_2 and proceeds with the same request object. A null
 * request attaches nothing and is passed on as is.
 */
package com.quatetix.xiaohe.app_doctor.network.interceptor

import com.bytedance.frameworks.baselib.network.http.b_2
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.retrofit2.aa
import com.bytedance.retrofit2.d.a_2
import com.bytedance.ttnet.c.d_2

class TtnetRequestInterceptor : a_2 {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun intercept(chain: a_2.a_3): aa<*> {
        val PatchProxy = PatchProxy.proxy(arrayOf<Any>(chain), this, changeQuickRedirect, false, 4126)
        if (PatchProxy.isSupported) {
            return PatchProxy.result as aa<*>
        }
        val request = chain.a()
        var extraInfo = request?.k()
        if (extraInfo == null) {
            extraInfo = d_2()
            request?.a(extraInfo)
        }
        if (extraInfo is b_2) {
            extraInfo.u = true
        }
        return chain.a(request)
    }
}
