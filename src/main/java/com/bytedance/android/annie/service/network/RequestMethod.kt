/*
 * Request methods, with DOWNLOAD listed beside the four HTTP verbs.
 */
package com.bytedance.android.annie.service.network

// 网络请求方法
enum class RequestMethod {
    GET,
    POST,
    PUT,
    DELETE,
    DOWNLOAD
}
