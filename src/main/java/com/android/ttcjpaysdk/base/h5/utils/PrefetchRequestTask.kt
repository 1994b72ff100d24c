/*
 * Runs on an executor thread, handed over by H5PrefetchUtils.prefetch with the path, host and
 * query pairs of a page URL. It looks up a matching API config with findPrefetchConfig and fills
 * the config's data template from the query values. Before sending, it sets the key's ready state
 * to false. It then sends the request as JSON or as a form map. The network callback flips that
 * state to true and, on success, stores the response, which a PrefetchResponseWaiter polls for.
 */
package com.android.ttcjpaysdk.base.h5.utils

import android.text.TextUtils
import com.android.ttcjpaysdk.base.activity.CJPayParamsUtils
import com.android.ttcjpaysdk.base.network.NetworkCallback
import com.android.ttcjpaysdk.base.network.NetworkRequests
import java.util.HashMap
import org.json.JSONObject

/**
 * 预请求任务，执行具体的网络请求逻辑
 */
class PrefetchRequestTask(
    val type: String,
    val path: String?,
    val queryMap: HashMap<String, String?>,
    val host: String?
) : Runnable {
    override fun run() {
        // Without both parts the key cannot match a later lookup, so the task sends nothing and
        // creates no ready state.
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(host)) {
            return
        }
        // The key is plain concatenation, for example type "pay", path "/a" and host "b.com" give
        // "pay/ab.com". It must equal the key fetchCachedResponse builds from the same three
        // values.
        val key = type + path + host
        // 根据配置找到要预请求的api的信息
        val apiRequest = H5PrefetchUtils.findPrefetchConfig(path, host)
        if (apiRequest != null) {
            // 创建 data
            val dataJson = apiRequest.dataJson
            if (dataJson != null) {
                // Once this entry exists, fetchCachedResponse queues a waiter instead of answering
                // null at once, and that waiter polls until a callback below sets true.
                H5PrefetchUtils.readyStates[key] = false
                // 将唯一标识key作为msg一并绑定到回调，确保正确更新结果
                val ret = object : NetworkCallback {
                    override fun onSuccess(response: JSONObject) {
                        H5PrefetchUtils.run {
                            // 响应到达时，先检查 key 是否还有效
                            if (readyStates.containsKey(key)) {
                                readyStates[key] = true
                                responseCache[key] = response
                            }
                        }
                    }

                    override fun onFailure(response: JSONObject) {
                        H5PrefetchUtils.run {
                            // 错误发生时，同样检查 key 是否有效
                            if (readyStates.containsKey(key)) {
                                // A failure stores no response, so the waiter hands over whatever
                                // responseCache holds for this key, which is null if nothing was
                                // stored.
                                readyStates[key] = true
                            }
                        }
                    }
                }
                // 设置 biz_content 中的内容值
                for (dataField in apiRequest.dataFieldList) {
                    val value = dataField.value
                    // A value of "order_id" puts queryMap["order_id"] at the top level under the
                    // field's name. "biz_content.order_id" writes into the existing biz_content
                    // object under "order_id". Other shapes are skipped, and a missing query
                    // parameter puts null, which org.json treats as removing the key.
                    val fieldList = value.split(".")
                    // 单层内容，直接置入data中
                    if (fieldList.size == 1) {
                        dataJson.put(dataField.name, queryMap[fieldList[0]])
                        continue
                    }
                    // 双层内容，检查第一层是否是 biz_content
                    if (fieldList.size == 2 && fieldList[0] == "biz_content") {
                        val bizContentObj = dataJson.optJSONObject("biz_content")
                        // If the template has no biz_content object, this field is dropped.
                        bizContentObj?.put(fieldList[1], queryMap[fieldList[1]])
                        continue
                    }
                }
                // 开始发送请求
                if (apiRequest.dataType == "JSON") {
                    val headerMap = HashMap<String, String>()
                    // 原封不动地发送 JSON 数据
                    NetworkRequests.postJson(
                        apiRequest.api,
                        null,
                        headerMap,
                        dataJson.toString(),
                        ret
                    )
                } else {
                    // 将数据解析为一个map
                    val paramsMap = H5PrefetchUtils.toParamMap(dataJson.optString("method"), dataJson)
                    val headerMap = CJPayParamsUtils.buildNetHeaderData(
                        apiRequest.api,
                        dataJson.optString("method"),
                        null
                    )
                    NetworkRequests.post(apiRequest.api, paramsMap, headerMap, ret)
                }
            }
        }
    }
}
