/*
 * Converts between bridge payload JSON strings and objects for the mixed bridge layer. Outgoing
 * values go through a converter that passes Gson trees and strings through unchanged and
 * serializes BaseResultModel with a Gson that carries the ResultCode serializer. Everything else
 * is deferred to the BridgeService2 converter, and toJsonObject then wraps the text in a success
 * envelope. Incoming params are parsed into the first type argument found on the method's generic
 * superclass. Both directions require the text to be a JSON object and throw
 * IllegalArgumentException otherwise.
 */
package com.bytedance.android.annie.xbridge.mix

import android.text.TextUtils
import com.bytedance.android.annie.Annie
import com.bytedance.android.annie.bridge.method.abs.BaseResultModel
import com.bytedance.android.annie.bridge.method.abs.ResultCode
import com.bytedance.android.annie.bridge.method.abs.ResultCodeEnumSerializer
import com.bytedance.android.annie.service.bridge.BridgeService2
import com.bytedance.ies.web.jsbridge2.DataConverter
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod
import com.bytedance.ies.web.jsbridge2.StatelessBridgeMethod
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import org.json.JSONArray
import org.json.JSONObject

object JsonResultParser {
    private val converter: DataConverter = object : DataConverter {
        // Resolved when this converter is created, which happens when JsonResultParser itself is
        // first initialized.
        private val delegate: DataConverter = Annie.getService(BridgeService2::class.java).createJsonConverter()
        private val gson: Gson = Gson().newBuilder().registerTypeHierarchyAdapter(
            ResultCode::class.java, ResultCodeEnumSerializer()).create()
        // Parsing always goes through the local Gson and never through the delegate.
        override fun <T> fromJson2(data: String, type: Type): T {
            return gson.fromJson(data, type)
        }

        override fun <T : Any> toJson2(value: T): String {
            // The class checks are exact, so the toString shortcut applies only when the runtime
            // class is exactly JsonObject, JsonArray or String.
            val clz = value!!.javaClass
            return when {
                clz == JsonObject::class.java || clz == JsonArray::class.java -> {
                    value.toString()
                }
                clz == String::class.java -> {
                    value.toString()
                }
                value is BaseResultModel -> {
                    gson.toJson(value)
                }
                else -> {
                    delegate.toJson2(value)
                }
            }
        }

    }

    private fun <T> toRawString(value: T): String {

        // A null value serializes to an empty object, which toJsonObject turns into
        // {"code":1,"__data":{}}.
        if (value == null) return "{}"
        val rawString =
            if (value is JSONObject ||
                value is JSONArray)
                value.toString() else converter.toJson2(value)
        checkJsonObject(rawString)
        return rawString
    }

    fun <T> toJsonObject(
        value: T
    ): JSONObject {
        val rawString = toRawString(value)
        if (TextUtils.isEmpty(rawString))
            return JSONObject().apply {
                put("code", 1)
            }
        // The payload is kept under "__data" and its fields are also copied to the top level
        val inner = rawString.substring(1, rawString.length - 1)
        // Example: {"a":1} gives the inner text "a":1, and the result is
        // {"code":1,"__data":{"a":1},"a":1}; for {} the inner text is empty and no trailing fields
        // are appended.
        val noneBlank = inner.isEmpty()
        return JSONObject(
            "{" +
                    "\"code\":1," +
                    "\"__data\":$rawString" + if (noneBlank) "}" else ",$inner}"
        )
    }

    fun invokeTarget(params: String, target: StatefulBridgeMethod<*, *>): Any? {
        // Type argument 0 of the nearest generic superclass is taken as the parameter type.
        val typeArgs = resolveTypeArguments(target)
        return fromJson<Any>(params, typeArgs[0])
    }

    fun invokeGenericTarget(params: String, target: StatelessBridgeMethod<*, *>): Any? {
        // Resolves the type the same way as invokeTarget, for stateless methods; neither function
        // calls the target, and both only decode the params.
        val typeArgs = resolveTypeArguments(target)
        return fromJson<Any>(params, typeArgs[0])
    }

    fun <T> fromJson(
        data: String,
        type: Type
    ): T {
        checkJsonObject(data)
        // The JSONObject type and any subclass of it are built directly with org.json rather than
        // through Gson.
        return if (type == JSONObject::class.java || type is Class<*> && JSONObject::class.java.isAssignableFrom(type))
            JSONObject(data) as T
        else
            converter.fromJson2(data, type)
    }

    private fun resolveTypeArguments(value: Any): Array<Type> {
        var superclass = value.javaClass.genericSuperclass
        // Skips non-generic classes. For example, for class B : A() where A extends
        // StatelessBridgeMethod<P, R>, the walk passes A and stops at StatelessBridgeMethod<P, R>.
        while (superclass is Class<*>) superclass = superclass.genericSuperclass
        with(superclass) {
            // Reached when the chain ends at Object without meeting a parameterized superclass.
            if (this == null) throw IllegalStateException("Method is not parameterized?!")
            return (this as ParameterizedType).actualTypeArguments
        }
    }

    private fun throwIfInvalid(e: RuntimeException) {
        throw e
    }

    private fun checkJsonObject(s: String){
        // Only the first and last characters are checked, so arrays, primitives and empty strings
        // are rejected but the body is not validated here.
        if (!s.startsWith("{") || !s.endsWith("}")) {
            throwIfInvalid(IllegalArgumentException("Param is not allowed to be List or JSONArray, rawString:\n $s"))
        }
    }
}
