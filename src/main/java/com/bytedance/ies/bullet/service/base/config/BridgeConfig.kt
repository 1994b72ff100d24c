/*
 * Gson-mapped settings for running bridge calls asynchronously; absent keys keep strategy 0 and a
 * null method list.
 */
package com.bytedance.ies.bullet.service.base.config

import com.google.gson.annotations.SerializedName

class BridgeConfig {
    /**
     * bridge异步执行的策略
     */
    @SerializedName("bridge_execute_strategy")
    val executeStrategy = 0

    /**
     * 异步执行的bridge方法列表
     */
    @SerializedName("bridge_async_execute_list")
    val asyncExecuteList: List<String>? = null
}
