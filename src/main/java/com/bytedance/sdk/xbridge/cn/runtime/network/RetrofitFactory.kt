/*
 * Builds a client object for a base URL. It chains a builder with the URL, three fixed components
 * and a client factory, choosing TTNetClientFactory when useTTNet is true and DefaultClientFactory
 * otherwise. A hotfix patch may return its own instance before any building happens. The final
 * build then goes through a static hook, which may also supply the result.
 */
package com.bytedance.sdk.xbridge.cn.runtime.network

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.retrofit2.u

object RetrofitFactory {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    fun createRetrofit(baseUrl: String, useTTNet: Boolean): u {
        val patchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(baseUrl, if (useTTNet) 1.toByte() else 0.toByte()),
            this,
            changeQuickRedirect,
            false,
            53623
        )
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as u
        }
        val builder = u.a_2()
            .a(baseUrl)
            .a(com.bytedance.frameworks.baselib.network.http.b.a.a.a_2.a())
            .a(com.bytedance.frameworks.baselib.network.http.b.c_2())
            .a(com.bytedance.ttnet.f.b_2())
            .a(if (useTTNet) TTNetClientFactory() else DefaultClientFactory())

        return buildRetrofit(builder)
    }

    // Builds through the static hook, which may intercept and supply its own instance.
    private fun buildRetrofit(builder: u.a_2): u {
        val staticHookResult = com.bytedance.helios.statichook.a.c_2()
            .a(
                8400100,
                "com/bytedance/retrofit2/Retrofit\$Builder",
                "build",
                builder,
                arrayOf<Any?>(),
                "com.bytedance.retrofit2.Retrofit",
                com.bytedance.helios.statichook.a.b_2(false, "()Lcom/bytedance/retrofit2/Retrofit;")
            )
        if (staticHookResult.a()) {
            return staticHookResult.b() as u
        }
        // Normal build, taken when the hook result's a() is false.
        return builder.a()
    }
}
