/*
 * These classes hold what XBridgeRegistryCenter.methodModel reads from one annotated getter after
 * BridgeParamReader has merged the annotation's spellings. The defaults BaseModelType and
 * DefaultType.NONE mean that there is no nested model and no default.
 */
package com.bytedance.sdk.xbridge.cn.registry.core

import com.bytedance.sdk.xbridge.cn.registry.core.annotation.DefaultType
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseModel
import kotlin.reflect.KClass

/**
 * One annotated getter or setter of a param or result model: its key, checks and default.
 */
data class MethodModel(
    val key: String,
    val required: Boolean,
    val paramClass: Class<*>?,
    val type: KClass<*> = XBaseModel.BaseModelType::class,
    val enum: Boolean = false,
    val stringEnum: List<String> = emptyList(),
    val intEnum: List<Int> = emptyList(),
    val default: DefaultModel = DefaultModel()
)

/**
 * BridgeParamReader.defaultOf fills this, and the plain DefaultModel() stands for the case with no
 * default.
 */
data class DefaultModel(
    val type: DefaultType = DefaultType.NONE,
    val intValue: Int = 0,
    val longValue: Long = 0L,
    val doubleValue: Double = 0.0,
    val booleanValue: Boolean = false,
    val stringValue: String = ""
)
