/*
 * Builds the XIRetrofit objects the bridge uses for network calls. Each create call asks
 * HostRouter for a new network config on the stored base URL and returns a service built by its
 * retrofit. The authorize flag is not used. A TtnetRequestInterceptor is added only when
 * extraInfo's isCustomizedCookie is true. API params come from the same network helper that
 * HostLogDepend uses.
 */
package com.quatetix.xiaohe.app_doctor.annie.depend

import com.quatetix.xiaohe.app_doctor.network.HostRouter
import com.quatetix.xiaohe.app_doctor.network.interceptor.TtnetRequestInterceptor
import com.bytedance.sdk.xbridge.cn.runtime.depend.XIRetrofit

class RetrofitDepend : com.bytedance.sdk.xbridge.cn.runtime.depend.RetrofitProvider {
    override fun createRetrofit(baseUrl: String, authorize: Boolean): XIRetrofit {
        return BaseUrlRetrofit(baseUrl)
    }

    override fun createRetrofit(baseUrl: String, authorize: Boolean, extraInfo: Map<String, Any>?): XIRetrofit {
        val isCustomizedCookie = extraInfo?.get("isCustomizedCookie") ?: false
        return CookieAwareRetrofit(isCustomizedCookie, baseUrl)
    }

    override fun getAPIParams(): MutableMap<String, Any> {
        return mutableMapOf<String, Any>().also {
            // The empty map is cast to a String map so the helper can fill it in place, and the
            // filled map is returned.
            @Suppress("UNCHECKED_CAST")
            com.bytedance.frameworks.baselib.network.http.e.a(it as MutableMap<String, String>, true)

        }
    }

    private class CookieAwareRetrofit(
        private val customizedCookie: Any?,
        private val baseUrl: String,
    ) : XIRetrofit {

        override fun <T> create(cls: Class<T>): T {
            // Only a Boolean true adds the interceptor. false, a missing key or the string "true"
            // all give an empty interceptor list.
            return (if (customizedCookie == true) {
                HostRouter.instance.newNetworkConfig(
                    baseUrl,
                    listOf(TtnetRequestInterceptor())
                )
            } else {
                HostRouter.instance.newNetworkConfig(
                    baseUrl,
                    listOf()
                )
            }).retrofit
                .create(cls)
        }
    }

    private class BaseUrlRetrofit(
        private val baseUrl: String,
    ) : XIRetrofit {

        override fun <T> create(cls: Class<T>): T {
            return HostRouter.instance.newNetworkConfig(
                baseUrl,
                listOf()
            ).retrofit
                .create(cls)
        }
    }
}
