package com.bytedance.sdk.xbridge.cn.platform.lynx

import com.bytedance.sdk.xbridge.cn.platform.web.IDLParamConverter
import com.bytedance.sdk.xbridge.cn.registry.core.BridgeContext
import com.bytedance.sdk.xbridge.cn.utils.JsonUtils

/**
 * Params of a registered method from a Lynx call: the same defaults, checks and nested models as
 * a web page's call.
 */
object LynxMethodInvoker {
    @Suppress("UNCHECKED_CAST")
    fun inflateParams(params: HashMap<String, Any?>, context: BridgeContext): Map<String, Any?>? =
        IDLParamConverter.parseParams(JsonUtils.mapToJson(LynxMapConverter.fromLynxValue(params) as Map<String, Any?>), context)
}
