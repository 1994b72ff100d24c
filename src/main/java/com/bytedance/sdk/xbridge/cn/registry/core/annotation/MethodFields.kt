/*
 * Annotations for a method's name field, each listing the method's param and result keys in a
 * different shape. Every one is kept at runtime for reflection and may be placed on either the
 * field or the property.
 */
package com.bytedance.sdk.xbridge.cn.registry.core.annotation

/**
 * Marks on a method's name field listing its param and result keys (x.canIUse reads
 * [BridgeFields]); the other spellings carry the same lists.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD, AnnotationTarget.PROPERTY)
annotation class BridgeFields(val params: Array<String> = [], val results: Array<String> = [])

/**
 * It has the same shape as BridgeFields, and BaseReportLogMethod places it on its name.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD, AnnotationTarget.PROPERTY)
annotation class BridgeMethodFields(val params: Array<String> = [], val results: Array<String> = [])

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD, AnnotationTarget.PROPERTY)
annotation class IDLMethodFields(val params: Array<String> = [], val results: Array<String> = [])

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD, AnnotationTarget.PROPERTY)
annotation class MethodKeys(val params: Array<String> = [], val results: Array<String> = [])

/**
 * Here results is a single string rather than an array.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD, AnnotationTarget.PROPERTY)
annotation class MethodModelFields(val params: Array<String> = [], val results: String = "")

/**
 * Adds a names array and a single name next to params, and results is a single string.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD, AnnotationTarget.PROPERTY)
annotation class ParamKeys(
    val params: Array<String> = [],
    val results: String = "",
    val names: Array<String> = [],
    val name: String = ""
)

/**
 * Takes names as an array but params and results as single strings, along with desc.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD, AnnotationTarget.PROPERTY)
annotation class BridgeMeta(
    val names: Array<String> = [],
    val desc: String = "",
    val params: String = "",
    val results: String = ""
)

/**
 * Shares its simple name with the BridgeMethod typealias in the base package, so the import
 * decides which of the two a file gets.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD, AnnotationTarget.PROPERTY)
annotation class BridgeMethod(
    val names: Array<String> = [],
    val results: Array<String> = [],
    val requiredParams: Array<String> = [],
    val resultKey: String = ""
)

/** a: param keys, b: result keys. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD, AnnotationTarget.PROPERTY)
annotation class MethodInfo(val a: Array<String> = [], val b: Array<String> = [])

/** a: param keys, b: result keys. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD, AnnotationTarget.PROPERTY)
annotation class BridgeMethodKeys(val a: Array<String> = [], val b: Array<String> = [])

/**
 * Here a is a single string and b is an array, unlike MethodInfo and BridgeMethodKeys, where both
 * are arrays.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD, AnnotationTarget.PROPERTY)
annotation class BridgeMethodDoc(val a: String = "", val b: Array<String> = [])
