/*
 * Builds network configurations whose base URL host is redirected to the default network's
 * environment host. A lazily created DefaultRetrofitNetwork supplies that host, and a lazily built
 * map holds one rewrite function per known host. newNetworkConfig returns a RouterImpl that
 * resolves its env from the base URL on every read.
 */
package com.quatetix.xiaohe.app_doctor.network

import android.net.Uri
import com.quatetix.xiaohe.app_doctor.network.env.AbstractEnv
import com.quatetix.xiaohe.app_doctor.network.env.Env
import com.quatetix.xiaohe.app_doctor.network.impl.BaseRetrofitNetwork
import com.quatetix.xiaohe.app_doctor.network.impl.DefaultRetrofitNetwork
import com.bytedance.retrofit2.d.a_2

/**
 * 用于处理差异环境
 */
object HostRouter {
    val instance: HostRouter
        get() = this

    private val implLazy = lazy {
        DefaultRetrofitNetwork()
    }

    // 将请求地址中的原始 host 替换为当前网络实现的 host
    private val hostMapLazy = lazy {
        // Only api.clinic.example is mapped, and replace swaps every occurrence of it anywhere in
        // the URL.
        mapOf<String, (String, String) -> String>(
            "api.clinic.example" to { originHost, originUrl ->
                originUrl.replace(originHost, getNetworkImpl().env.host)
            }
        )
    }

    fun getNetworkImpl(): DefaultRetrofitNetwork = implLazy.value
    private fun getHostMap() = hostMapLazy.value

    fun newNetworkConfig(baseUrl: String, interceptorList: List<a_2>): NetworkConfig {
        return RouterImpl(baseUrl, interceptorList)
    }

    private class RouterImpl(
        private val baseUrl: String,
        private val interceptorList: List<a_2>
    ) : BaseRetrofitNetwork() {
        override val env: Env get() = ResolvedHostConfig(baseUrl)

        override val interceptors: List<a_2>
            get() {
                // Caller interceptors come first and inherited ones follow, in a new list built on
                // each read.
                val final = interceptorList.toMutableList()
                final.addAll(super.interceptors)
                return final
            }

        private class ResolvedHostConfig(private val baseUrl: String) : AbstractEnv() {
            override val host: String
                get() {
                    val uri = Uri.parse(baseUrl)
                    return uri.host?.let { h ->
                        getHostMap()[h]?.let { f -> f(h, baseUrl) }
                    } ?: baseUrl
                }
        }
    }
}
