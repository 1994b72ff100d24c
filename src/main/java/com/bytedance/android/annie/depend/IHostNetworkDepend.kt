/*
 * Host hook that supplies shared API params, null by default, and creates IRetrofit clients for a
 * base URL.
 */
package com.bytedance.android.annie.depend

interface IHostNetworkDepend {
    /**
     * 获取 api 通用 params
     */
    fun getAPIParams(): Map<String, Any>? {
        return null
    }


    fun createRetrofit(baseUrl: String, gson: Boolean = false): IRetrofit

}
