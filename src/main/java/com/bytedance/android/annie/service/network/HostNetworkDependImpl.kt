/*
 * Builds IRetrofit objects by passing baseUrl and an empty list to com.bytedance.ttnet.g.d_2.a,
 * then wrapping the result in RetrofitWrapper. The wrapper's create forwards each service
 * interface to that object.
 */
package com.bytedance.android.annie.service.network

import com.bytedance.android.annie.depend.IHostNetworkDepend
import com.bytedance.android.annie.depend.IRetrofit
import com.bytedance.retrofit2.u

class HostNetworkDependImpl : IHostNetworkDepend {

    /**
     * isGson is not read, so both values give the same result.
     */
    override fun createRetrofit(baseUrl: String, isGson: Boolean): IRetrofit {
        return RetrofitWrapper(com.bytedance.ttnet.g.d_2.a(baseUrl, ArrayList(), null, null, null))
    }

    override fun getAPIParams(): Map<String, Any>? {
        // Uses the interface's default getAPIParams unchanged.
        return super<IHostNetworkDepend>.getAPIParams()
    }

    private class RetrofitWrapper(private val retrofit: u) : IRetrofit {

        override fun <T> create(service: Class<T>): T {
            return retrofit.create(service)
        }

    }
}
