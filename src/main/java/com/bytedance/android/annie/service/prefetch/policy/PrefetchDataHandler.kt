package com.bytedance.android.annie.service.prefetch.policy

import android.view.View
import com.bytedance.android.annie.service.AnnieService

/**
 * prefetch数据回填服务，解析data并将其更新到view上
 */
interface PrefetchDataHandler : AnnieService {
    /**
     * 解析具体的data数据
     */
    fun resolveData(data: Map<String, Any>, target: String?): Any?

    /**
     * 将解析后的data更新到view
     * @param force 是否强行更新，默认为false
     */
    fun updateData(lynxView: View, data: Any, force: Boolean = false)
}
