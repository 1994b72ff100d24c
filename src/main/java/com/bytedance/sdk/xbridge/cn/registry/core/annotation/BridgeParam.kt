package com.bytedance.sdk.xbridge.cn.registry.core.annotation

import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseModel
import kotlin.reflect.KClass

/**
 * Marks a getter or setter of a param or result model with its key and checks. The model files
 * use several spellings for one field: key/name/keyPath/b for the key, required/isRequired/a for
 * required, isEnum/e for an option check, nestedClassType/c/itemType/itemClass for the nested
 * model, defaultValue/g for the default, isGetter/f for the getter side. BridgeParamReader reads
 * them together.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER)
annotation class BridgeParam(
    val key: String = "",
    val name: String = "",
    val keyPath: String = "",
    val required: Boolean = false,
    val isRequired: Boolean = false,
    val isGetter: Boolean = true,
    val readable: Boolean = true,
    val isEnum: Boolean = false,
    val hasOptions: Boolean = false,
    val strict: Boolean = false,
    val nullable: Boolean = false,
    val includeInJson: Boolean = true,
    val nestedClassType: KClass<*> = XBaseModel.BaseModelType::class,
    val itemType: KClass<*> = XBaseModel.BaseModelType::class,
    val itemClass: KClass<*> = XBaseModel.BaseModelType::class,
    val primitiveClassType: KClass<*> = XBaseModel.BaseModelType::class,
    val type: KClass<*> = XBaseModel.BaseModelType::class,
    val defaultValue: DefaultValue = DefaultValue(),
    val a: Boolean = false,
    val b: String = "",
    val c: KClass<*> = XBaseModel.BaseModelType::class,
    val d: KClass<*> = XBaseModel.BaseModelType::class,
    val e: Boolean = false,
    val f: Boolean = true,
    val g: DefaultValue = DefaultValue()
)

/**
 * The same marks as [BridgeParam] under the older name.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER)
annotation class ModelField(
    val key: String = "",
    val required: Boolean = false,
    val isEnum: Boolean = false,
    val isGetter: Boolean = true
)

enum class DefaultType {
    NONE, INT, LONG, DOUBLE, BOOL, STRING
}

/**
 * A default for an absent param; type (or a) says which value field applies. The boolean is
 * boolValue, e or value; the string is stringValue or c.
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class DefaultValue(
    val type: DefaultType = DefaultType.NONE,
    val intValue: Int = 0,
    val longValue: Long = 0L,
    val doubleValue: Double = 0.0,
    val boolValue: Boolean = false,
    val stringValue: String = "",
    val value: Boolean = false,
    val a: DefaultType = DefaultType.NONE,
    val c: String = "",
    val e: Boolean = false
)

/**
 * The allowed values of a string param (option, options, values or a).
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER)
annotation class StringOptions(
    val option: Array<String> = [],
    val options: Array<String> = [],
    val values: Array<String> = [],
    val a: Array<String> = []
)

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER)
annotation class IntOptions(
    val option: IntArray = [],
    val a: IntArray = []
)

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER)
annotation class IntEnumOptions(
    val options: IntArray = []
)
