package com.bytedance.sdk.xbridge.cn.protocol

/**
 * 状态方法处理接口
 * 用于处理有状态的方法逻辑
 */
interface StatefulMethod {
    /**
     * 释放状态方法处理器
     */
    fun release()
}
