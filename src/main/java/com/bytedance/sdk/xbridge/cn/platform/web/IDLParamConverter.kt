/*
 * Turns a bridge call's JSON params into a map of Kotlin values, guided by IDL annotation models
 * from the BridgeContext. parseParams first runs fillDefaults, which writes declared defaults into
 * the caller's JSONObject and then checks presence, types and enum values, throwing
 * IllegalInputParamException on failure. Each entry then goes through convertValue, where JSON
 * objects and arrays not declared as BaseModelType become dynamic proxies of their model
 * interface. Those proxies keep the shared JSONObject and convert values on each getter call,
 * while toJSON rebuilds JSON through convertObject.
 */
package com.bytedance.sdk.xbridge.cn.platform.web

import com.bytedance.sdk.xbridge.cn.registry.core.IDLAnnotationModel
import com.bytedance.sdk.xbridge.cn.registry.core.BridgeContext
import com.bytedance.sdk.xbridge.cn.registry.core.MethodModel
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.DefaultType
import com.bytedance.sdk.xbridge.cn.registry.core.exception.IllegalInputParamException
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseModel
import com.bytedance.sdk.xbridge.cn.utils.JsonArrayUtils
import com.bytedance.sdk.xbridge.cn.utils.JsonUtils
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import org.json.JSONArray
import org.json.JSONObject

object IDLParamConverter {
    fun parseParams(params: JSONObject, context: BridgeContext): Map<String, Any?>? {
        // fillDefaults changes params before the loop, so defaulted keys appear in the result. A
        // null context.paramModel makes the whole call return null rather than an empty map.
        val convertObject = fillDefaults(context.paramModel, params) ?: return null

        return params.mapEntries<Any?> {
            val key = it.first
            val value = it.second
            // A key that is not in the model gets a null methodModel, which isJsonObjectParam and
            // isJsonArrayParam still accept. A nested object under such a key therefore reaches
            // createModelProxy with a null class and becomes null.
            val methodModel = convertObject.stringModel[key]
            convertValue(value, methodModel, context)
        }
    }

    /**
     * The result is a HashMap, so key order is not kept. validateParams also calls this only for
     * the exceptions its transform throws.
     */
    private fun <R> JSONObject.mapEntries(transform: (Pair<String, Any?>) -> R): Map<String, R> {
        val result = HashMap<String, R>()
        for (key in keys()) {
            val value = opt(key)
            result[key] = transform(key to value)
        }
        return result
    }

    // Backs the model interface with a dynamic proxy that reads its values from the JSON object.
    private fun createModelProxy(clazz: Class<*>?, params: JSONObject, context: BridgeContext): Any? {
        if (clazz == null) return null
        val modelModel = context.classModels[clazz]
        // Nested models are defaulted and validated here, when the proxy is created. A class with
        // no registered model gives null, and the getter then returns null or a primitive zero.
        val convertParams = fillDefaults(modelModel, params) ?: return null

        val handler = ProxyInvocationHandler(params, context, clazz, convertParams)
        return Proxy.newProxyInstance(
            clazz.classLoader,
            arrayOf(clazz),
            handler
        )
    }

    private fun convertValue(value: Any?, methodModel: MethodModel?, context: BridgeContext): Any? {
        // The array branch proxies every item with this same declared class.
        val clazz = methodModel?.type?.java
        return when {
            // Model checks come before the plain container checks, so the JsonUtils.converter
            // branches are reached only by containers declared as BaseModelType.
            value.isJsonObjectParam(methodModel) ->
                createModelProxy(clazz, value as JSONObject, context)

            value.isJsonArrayParam(methodModel) ->
                JsonArrayUtils.toList(value as JSONArray) {
                    createModelProxy(clazz, it as JSONObject, context)
                }

            value is JSONArray -> JsonUtils.converter(value)
            value is JSONObject -> JsonUtils.converter(value)
            // JSONObject.NULL becomes null here, and the proxy handler then swaps it for a
            // primitive zero where the getter needs one.
            value == JSONObject.NULL -> null
            else -> value
        }
    }

    private fun Any?.isJsonObjectParam(model: MethodModel?): Boolean {
        return this is JSONObject && model?.type != XBaseModel.BaseModelType::class
    }

    private fun Any?.isJsonArrayParam(model: MethodModel?): Boolean {
        return this is JSONArray && model?.type != XBaseModel.BaseModelType::class
    }

    private fun validateParams(annotationModel: IDLAnnotationModel, params: JSONObject) {
        annotationModel.stringModel.forEach { (key, value) ->
            val paramValue = params.opt(key)
            // Defaults are filled before this runs, so a required key that has a default passes.
            // An explicit JSON null fails just like an absent key.
            if (value.required && (paramValue == null || paramValue == JSONObject.NULL)) {
                throw IllegalInputParamException("$key param is missing from input")
            }
            val paramClass = value.paramClass

            // Every type check skips null and JSONObject.NULL, so an optional key may be null
            // whatever its declared type. The Number check accepts any numeric box that org.json
            // produced.
            if (paramClass == String::class.java && (paramValue != null && paramValue !is String && paramValue != JSONObject.NULL)) {
                throw IllegalInputParamException("$key param has wrong declared type. except string,but ${paramValue.javaClass}")
            } else if (paramClass == Number::class.java && (paramValue != null && paramValue !is Number && paramValue != JSONObject.NULL)) {
                throw IllegalInputParamException("$key param has wrong declared type. except number,but ${paramValue.javaClass}")
            } else if ((paramClass == java.lang.Boolean::class.java || paramClass == java.lang.Boolean.TYPE) && (paramValue != null && paramValue !is Boolean && paramValue != JSONObject.NULL)) {
                throw IllegalInputParamException("$key param has wrong declared type. except boolean,but ${paramValue.javaClass}")
            } else if (paramClass == List::class.java && (paramValue != null && paramValue != JSONObject.NULL && paramValue !is JSONArray)) {
                throw IllegalInputParamException("$key param has wrong declared type. except List ,but ${paramValue.javaClass}")
            } else if (paramClass == Map::class.java && (paramValue != null && paramValue != JSONObject.NULL && paramValue !is JSONObject)) {
                throw IllegalInputParamException("$key param has wrong declared type. except Map ,but ${paramValue.javaClass}")
            }
            // Enum rules apply only to present, non-null values that have already passed the type
            // checks above.
            if (paramValue != null && paramValue != JSONObject.NULL && value.enum == true) {
                val paramClass1 = value.paramClass

                if (paramClass1 == String::class.java) {
                    val enumList = value.stringEnum
                    // Matching uses equals, so only a String equal to an entry passes.
                    if (!enumList.contains(paramValue)) {
                        throw IllegalInputParamException("$key has wrong type.should be one of $enumList but got $paramValue")
                    }
                } else if (paramClass1 == Number::class.java) {
                    val enumList = value.intEnum
                    // toInt truncates, so 2.7 becomes 2 and passes an enum list that contains 2.
                    if (!enumList.contains(toInt(paramValue))) {
                        throw IllegalInputParamException("$key has wrong value.should be one of $enumList but got $paramValue")
                    }
                } else if (paramClass1 == Map::class.java) {
                    val strEnumList = value.stringEnum
                    if (strEnumList.isNotEmpty()) {
                        (paramValue as JSONObject).mapEntries<Unit> {
                            if (!strEnumList.contains(it.second)) {
                                throw IllegalInputParamException("$key has wrong value.should be one of $strEnumList but got $paramValue")
                            }
                        }
                    } else {
                        val intEnumList = value.intEnum
                        if (intEnumList.isNotEmpty()) {
                            (paramValue as JSONObject).mapEntries<Unit> {
                                // This compares the raw value without toInt, unlike the Number
                                // branch above.
                                if (!intEnumList.contains(it.second)) {
                                    throw IllegalInputParamException("$key has wrong value.should be one of $intEnumList but got $paramValue")
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private fun toInt(value: Any?): Int {
        return if (value is Number) {
            value.toInt()
        } else if (value == null) {
            throw IllegalInputParamException("the key is null")
        } else {
            throw IllegalInputParamException("the key is not a number")
        }
    }

    // Puts default values for absent keys into the params, then validates them.
    private fun fillDefaults(annotationModel: IDLAnnotationModel?, params: JSONObject): IDLAnnotationModel? {
        if (annotationModel == null) return null
        val modelMap = annotationModel.stringModel
        val filterMap = modelMap
                .filter { params.opt(it.key) == null && it.value.default.type != DefaultType.NONE }
        filterMap.forEach { (key, methodModel) ->
            params.put(key, defaultValue(methodModel.paramClass, methodModel))
        }
        // Validation runs after filling, so the defaults themselves must pass the type and enum
        // rules.
        validateParams(annotationModel, params)
        return annotationModel
    }

    private fun defaultValue(clazz: Class<*>?, model: MethodModel): Any? {
        val default = model.default
        // For a Number param, default.type picks the double, long or int value, and any other type
        // falls back to intValue. Classes other than Number and Boolean, including List and Map,
        // get stringValue.
        return when (clazz) {
            Number::class.java -> {
                when (default.type) {
                    DefaultType.DOUBLE -> {
                        default.doubleValue
                    }

                    DefaultType.LONG -> {
                        default.longValue
                    }

                    DefaultType.INT -> {
                        default.intValue
                    }

                    else -> {
                        default.intValue
                    }
                }
            }

            Boolean::class.javaPrimitiveType, Boolean::class.javaObjectType -> {
                default.booleanValue
            }

            else -> {
                default.stringValue
            }
        }
    }

    // Turns the params back into a JSON object, converting nested models recursively.
    private fun convertObject(
        params: JSONObject,
        annotationModel: IDLAnnotationModel?,
        context: BridgeContext
    ): JSONObject? {
        if (annotationModel == null) return null
        // The output holds only keys declared in the model, so params the model does not list are
        // dropped.
        return JSONObject(annotationModel.stringModel.mapValues {
            // value is read before any defaulting, so a default written on the next lines is seen
            // only by the final else branch, which reads params again.
            val value = params.opt(it.value.key)

            if (value == null && it.value.default.type != DefaultType.NONE) {
                val methodModel = it.value
                params.put(methodModel.key, defaultValue(methodModel.paramClass, methodModel))
            }

            // A nested model with no registered class model throws NullPointerException here,
            // while createModelProxy returns null in the same case.
            if (it.value.type != XBaseModel.BaseModelType::class && value is JSONObject) {
                convertObject(
                    value,
                    context.classModels[it.value.type.java] ?: throw NullPointerException(),
                    context
                )
            } else if (it.value.type != XBaseModel.BaseModelType::class && value is JSONArray) {
                JsonArrayUtils.toList(value) { item ->
                    convertObject(
                        item as JSONObject,
                        context.classModels[it.value.type.java] ?: throw NullPointerException(),
                        context
                    )
                }
            } else {
                params.opt(it.value.key)
            }
        })
    }

    /**
     * Holds the caller's params object, so defaults written into it later by convertObject are
     * visible to later getter calls.
     */
    private class ProxyInvocationHandler(private val params: JSONObject, private val context: BridgeContext, private val clazz: Class<*>, private val annotationModel: IDLAnnotationModel) : InvocationHandler {

        override fun invoke(proxy: Any?, method: Method, args: Array<out Any?>?): Any? {
            if(method.name == "toJSON") {
                // A new JSON object is built on every toJSON call, using the class model looked up
                // from context again.
                return convertObject(params, context.classModels[clazz], context)
            }

            // Methods declared on Object use the proxy's identity.
            if (method.declaringClass == Any::class.java) {
                return when (method.name) {
                    "equals" -> proxy === args?.getOrNull(0)
                    "hashCode" -> System.identityHashCode(proxy)
                    else -> clazz.name + "@" + Integer.toHexString(System.identityHashCode(proxy))
                }
            }

            // methodModel maps each reflective getter Method to its MethodModel. A method with no
            // entry gives a null index and key, so its result depends only on the fallback below.
            val index = annotationModel.methodModel[method]
            val key = index?.key
            val value = params.opt(key)
            // Conversion runs on every call, so a nested model getter builds a new proxy and
            // re-runs defaults and validation each time. An absent value of a primitive getter
            // gives that type's zero, as a null cannot be returned for it.
            return convertValue(value, index, context) ?: when (method.returnType) {
                // For example, a boolean getter whose key is absent or holds JSON null returns
                // false.
                java.lang.Boolean.TYPE -> false
                Integer.TYPE -> 0
                java.lang.Long.TYPE -> 0L
                java.lang.Double.TYPE -> 0.0
                else -> null
            }
        }

    }
}
