/*
 * Describes an environment by host and headers, with addHeaders as an optional extension.
 */
package com.quatetix.xiaohe.app_doctor.network.env

interface Env {
    val host: String
    val headers: Map<String, String>

    // 默认不添加额外的请求头
    fun addHeaders(headersMap: MutableMap<String, String>) {
    }
}
