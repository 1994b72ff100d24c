package com.bytedance.sdk.xbridge.cn.protocol

import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod

/**
 * Converts a platform's call params [IN] to the method's map, and its result map to the
 * platform's value [OUT] (the Lynx form of PlatformParamConverter).
 */
interface PlatformDataConverter<IN, OUT> : ParamConverter {
    fun parseParamsInNamespace(params: IN, clazz: Class<out IDLXBridgeMethod>, nameSpace: String): Map<String, Any?>?

    fun parseParams(params: IN, clazz: Class<out IDLXBridgeMethod>): Map<String, Any?>?

    fun wrapParams(params: Map<String, Any?>, clazz: Class<out IDLXBridgeMethod>): OUT

    fun toParamMap(params: IN): Map<String, Any?>?
}
