/*
 * Lazily builds one u from env.host and an interceptor list, cached per instance. The default
 * interceptor takes the header list from chain.a(), appends every pair in env.headers and proceeds
 * with the rebuilt value. Each member first asks PatchProxy and returns its result instead when
 * isSupported is true. Both lazies run only on first access, after a subclass has set env.
 */
package com.quatetix.xiaohe.app_doctor.network.impl

import com.quatetix.xiaohe.app_doctor.network.NetworkConfig
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.retrofit2.aa
import com.bytedance.retrofit2.client.Header
import com.bytedance.retrofit2.d.a_2
import com.bytedance.retrofit2.u
import com.bytedance.ttnet.g.d_2

abstract class BaseRetrofitNetwork : NetworkConfig {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * Existing headers stay first and env headers follow, so a key present in both appears
         * twice in the list; a null value becomes an empty string, and env.headers is read again
         * on every call.
         */
        private fun proceedWithHeaders(network: BaseRetrofitNetwork, chain: a_2.a_3): aa<*> {
            val PatchProxy = PatchProxy.proxy(arrayOf<Any?>(network, chain), null, changeQuickRedirect, true, 4121)
            if (PatchProxy.isSupported) {
                return PatchProxy.result as aa<*>
            }
            val headers = chain.a().c().toMutableList()
            val allHeaders = network.env.headers
            for ((key, value) in allHeaders) {
                headers.add(Header(key, value ?: ""))
            }
            return chain.a(chain.a().l().a(headers).a())
        }
    }

    private val interceptorsLazy = lazy<List<a_2>> {
        val PatchProxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 4120)
        if (PatchProxy.isSupported) {
            return@lazy PatchProxy.result as List<a_2>
        }
        listOf(
            a_2 {
                // this is the enclosing network instance, since neither the lazy lambda nor this
                // one rebinds it.
                proceedWithHeaders(this, it)
            }
        )
    }

    open val interceptors: List<a_2>
        get() {
            val PatchProxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 4125)
            if (PatchProxy.isSupported) {
                return PatchProxy.result as List<a_2>
            }
            return interceptorsLazy.value
        }

    private val retrofitLazy = lazy<u> {
        val PatchProxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 4122)
        if (PatchProxy.isSupported) {
            return@lazy PatchProxy.result as u
        }
        // Goes through the open interceptors getter, so a subclass override is what gets built in.
        d_2.a(this.env.host, interceptors, null, null, null)
    }

    override val retrofit: u
        get() {
            val PatchProxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 4124)
            if (PatchProxy.isSupported) {
                return PatchProxy.result as u
            }
            return retrofitLazy.value
        }

}
