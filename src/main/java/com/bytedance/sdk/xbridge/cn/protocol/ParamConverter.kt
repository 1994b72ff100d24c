package com.bytedance.sdk.xbridge.cn.protocol

import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod

/**
 * Converts a platform's call params to the method's map, and its result map back.
 */
interface ParamConverter

interface PlatformParamConverter<T> : ParamConverter {
    fun parseParamsWithNamespace(params: T, idlClass: Class<out IDLXBridgeMethod>, nameSpace: String): Map<String, Any?>?

    fun parseParams(params: T, idlClass: Class<out IDLXBridgeMethod>): Map<String, Any?>?

    fun mapToJson(data: Map<String, Any?>, idlClass: Class<out IDLXBridgeMethod>): T

    fun jsonToMap(data: T): Map<String, Any?>
}
