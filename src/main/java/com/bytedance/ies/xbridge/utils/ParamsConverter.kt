/*
 * Turns legacy bridge event params into a JSONObject from their values map, using the shared JSON
 * utility.
 */
package com.bytedance.ies.xbridge.utils

import com.bytedance.ies.xbridge.XBridgeParams
import com.bytedance.sdk.xbridge.cn.utils.JsonUtils
import org.json.JSONObject

object ParamsConverter {
    fun toJSONObject(params: XBridgeParams): JSONObject = JsonUtils.mapToJson(params.values)
}
