package com.bytedance.android.annie.service.prefetch

import com.bytedance.android.annie.api.card.IHybridComponent
import com.bytedance.android.annie.service.AnnieService

/**
 * 预请求实现
 */
interface PrefetchHook: AnnieService {
    /**
     * 预请求
     */
    fun prefetch(url: String)

    /**
     * 注册方法到容器
     */
    fun bindComponent(component: IHybridComponent)
}
