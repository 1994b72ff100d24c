/*
 * Extension readers that merge the fields spelling one mark: flags are ORed, option arrays joined,
 * and a default taken from the first field that is set. Key and nested type come from
 * BridgeParamReader.
 */
package com.bytedance.sdk.xbridge.cn.platform.lynx

import com.bytedance.sdk.xbridge.cn.registry.core.BridgeParamReader
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeParam
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.DefaultType
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.DefaultValue
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.IntOptions
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.StringOptions
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseModel

// The model marks as LynxParamConverter reads them, over their several spellings.

internal fun BridgeParam.keyName(): String = BridgeParamReader.keyOf(this, null)

internal fun BridgeParam.required(): Boolean = required || isRequired || a

internal fun BridgeParam.isEnum(): Boolean = isEnum || e

internal fun BridgeParam.includedInJson(): Boolean = includeInJson

/**
 * Generics are erased, so the cast checks nothing; a non-model class fails only where it is used.
 */
@Suppress("UNCHECKED_CAST")
internal fun BridgeParam.nestedClassType(): Class<out XBaseModel> =
    BridgeParamReader.nestedTypeOf(this).java as Class<out XBaseModel>

/**
 * The own default wins unless its type, read through type(), is NONE.
 */
internal fun BridgeParam.defaultValue(): DefaultValue = if (defaultValue.type() != DefaultType.NONE) defaultValue else g

internal fun DefaultValue.type(): DefaultType = if (type != DefaultType.NONE) type else a

internal fun DefaultValue.intValue(): Int = intValue

internal fun DefaultValue.longValue(): Long = longValue

internal fun DefaultValue.doubleValue(): Double = doubleValue

/**
 * True if any spelling is true, so no field can turn a set flag back off.
 */
internal fun DefaultValue.boolValue(): Boolean = boolValue || value || e

internal fun DefaultValue.stringValue(): String = stringValue.ifEmpty { c }

/**
 * Arrays are joined in order with duplicates kept, e.g. ["a"] and ["b"] give ["a", "b"] before the
 * rest.
 */
internal fun StringOptions.options(): Array<String> = option + options + values + a

internal fun IntOptions.options(): IntArray = option + a
