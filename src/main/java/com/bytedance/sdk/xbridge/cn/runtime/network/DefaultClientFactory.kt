/*
 * Factory whose a() returns the value of com.bytedance.ttnet.f.c_2(), unless a hotfix patch
 * supplies the result first. RetrofitFactory picks this factory when useTTNet is false.
 */
package com.bytedance.sdk.xbridge.cn.runtime.network

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class DefaultClientFactory : com.bytedance.retrofit2.b.a_2.a_3 {

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun a(): com.bytedance.retrofit2.b.a_2 {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 53624)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as com.bytedance.retrofit2.b.a_2
        }
        // Fallback path, taken when no patch handles the call.
        return com.bytedance.ttnet.f.c_2()
    }
}
