/*
 * Lists five request methods: GET, POST, PUT, DELETE and DOWNLOAD. The companion holds only a
 * patch redirect field.
 */
package com.bytedance.sdk.xbridge.cn.runtime.network

import com.bytedance.hotfix.base.ChangeQuickRedirect

enum class RequestMethod {
    GET,
    POST,
    PUT,
    DELETE,
    DOWNLOAD;

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
