/*
 * Base response that subclasses override. It defaults to status 0, an empty message, and a null
 * body and error. The headers getter returns a new empty map on each read, so writes to that map
 * are lost.
 */
package com.bytedance.android.annie.service.network

import java.io.InputStream

/** 网络响应 */
abstract class NetworkResponse {

    // 响应状态码
    open val statusCode: Int = 0

    // 响应状态信息
    open val statusMessage: String = ""

    // 响应头
    open val headers: LinkedHashMap<String, String>
        get() = LinkedHashMap()

    // 响应体
    open val body: InputStream? = null

    // 关闭链接时调用
    open fun close() {}

    open val error : Throwable? = null

    // 错误
    open val errorCode : Int? = null
}
