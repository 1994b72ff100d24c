package com.android.ttcjpaysdk.base.h5.utils

import org.json.JSONObject

/**
 * onResult runs on the caller's thread when no prefetch window exists, and otherwise on a pool
 * thread.
 */
public interface PrefetchCallback {
    /**
     * 回调方法，返回预读取的响应数据
     * @param response 响应的 JSON 数据，如果失败则为 null
     */
    public fun onResult(response: JSONObject?)
}
