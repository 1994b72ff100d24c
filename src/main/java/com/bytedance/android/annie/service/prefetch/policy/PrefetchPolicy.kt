/*
 * Defines the prefetch policy service: a global enable switch, a per-view check, a global prefetch
 * url, and a per-view url that may be null.
 */
package com.bytedance.android.annie.service.prefetch.policy

import android.view.View
import com.bytedance.android.annie.service.AnnieService

interface PrefetchPolicy : AnnieService {
    /**
     * 返回false时不进行prefetch
     */
    fun isPrefetchEnabled(): Boolean

    /**
     * 判断是否要预取
     */
    fun shouldPrefetch(view: View): Boolean

    /**
     * 预取的url
     */
    fun getPrefetchUrl(): String

    /**
     * 通过View对象来获取根据view配置的prefetchUrl
     */
    fun getPrefetchUrlFor(view: View): String?
}
