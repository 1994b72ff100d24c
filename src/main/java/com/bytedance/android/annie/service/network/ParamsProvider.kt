package com.bytedance.android.annie.service.network

import com.bytedance.android.annie.service.AnnieService

/**
 * The common request params a host adds to a page's requests.
 */
interface ParamsProvider : AnnieService {
    fun getParams(): Map<String, String>
}
