/*
 * Exposes a configured retrofit object together with the environment that supplies its host and
 * headers.
 */
package com.quatetix.xiaohe.app_doctor.network

import com.quatetix.xiaohe.app_doctor.network.env.Env
import com.bytedance.retrofit2.u

/**
 * 用差异方法暴露出来的网络配置
 */
interface NetworkConfig {
    val retrofit: u
    val env: Env
}
