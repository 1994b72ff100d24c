package com.bytedance.sdk.xbridge.cn.registry.core

import android.app.Activity
import android.view.View
import com.bytedance.sdk.xbridge.cn.PlatformType
import com.bytedance.sdk.xbridge.cn.host.EventEmitter2

/**
 * Bridge 触发所在环境必须要实现的接口
 */
interface BridgeHost {
    /**
     * bridge所处的命名空间
     */
    val namespace: String
    /**
     * bridge所处的平台
     */
    val platformType: PlatformType

    /**
     * bridge所处的容器id
     */
    val containerId: String

    /**
     * 展示bridge的视图
     */
    fun getEngineView(): View?

    /**
     * bridge所处的Activity
     */
    val activity: Activity?

    /**
     * 事件中心
     */
    fun getEventDispatcher(): EventEmitter2

    /**
     * 向当前container发送事件
     * @param eventName 待发送的event
     * @param params 待发送的参数
     */
    fun sendEvent(eventName: String, params: Map<String, Any>?)

    /**
     * 获取BridgeHost所持有的某个Service
     * @param clazz 指定的service class类型
     * @return 所指定的service，或null
     */
    fun <T> getService(clazz: Class<T>): T?
}
