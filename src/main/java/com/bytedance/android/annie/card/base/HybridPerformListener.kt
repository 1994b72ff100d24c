/*
 * Two callbacks for resource loading: one when a URL is requested, with optional extras, and one
 * that reports named long timing values for it.
 */
package com.bytedance.android.annie.card.base

import com.bytedance.android.annie.api.card.IHybridComponent
import com.bytedance.android.annie.api.resource.AnnieResType

/**
 * 资源请求与资源加载性能的回调接口
 */
interface HybridPerformListener {

    fun onResourceRequested(url: String, resType: AnnieResType, type: IHybridComponent.HybridType, extras: Map<String, Any>?)

    fun onResourcePerformed(url: String, resType: AnnieResType, type: IHybridComponent.HybridType, performInfo: Map<String, Long>)
}
