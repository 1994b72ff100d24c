/*
 * Supplies a new TTNetClient through a(), unless a hotfix patch returns one first; RetrofitFactory
 * uses this factory when useTTNet is true. Each TTNetClient handles a request in four steps: it
 * takes a Context from the depend object of TTNetInit, creates a builder from k with that Context,
 * attaches TNCManager.c() when the check on the Context passes, and then hands the request to the
 * builder.
 */
package com.bytedance.sdk.xbridge.cn.runtime.network

import android.content.Context
import com.bytedance.frameworks.baselib.network.http.ok3.impl.k
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ttnet.TTNetInit
import com.bytedance.ttnet.tnc.TNCManager
import java.io.IOException

class TTNetClientFactory : com.bytedance.retrofit2.b.a_2.a_3 {

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Holds no state; the factory creates a new instance on each call.
     */
    class TTNetClient : com.bytedance.retrofit2.b.a_2 {

        companion object {

            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        @Throws(IOException::class)
        override fun a(request: com.bytedance.retrofit2.b.c_2): com.bytedance.retrofit2.b.e_2 {
            val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(request), this, changeQuickRedirect, false, 53618)
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as com.bytedance.retrofit2.b.e_2
            }
            val tTNetDepend = TTNetInit.getTTNetDepend()

            // Depends on TTNetInit returning a depend object when the request runs.
            val context: Context = tTNetDepend.a()
            val builder = k.a(context)
            // Route through the TNC manager when the context check passes.
            if (com.bytedance.frameworks.baselib.network.http.util.h.c(context)) {
                builder.a(TNCManager.c())
            }
            // Any IOException propagates to the caller, as the @Throws annotation declares.
            return builder.a(request)
        }
    }

    override fun a(): com.bytedance.retrofit2.b.a_2 {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 53619)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as com.bytedance.retrofit2.b.a_2
        }
        return TTNetClient()
    }
}
