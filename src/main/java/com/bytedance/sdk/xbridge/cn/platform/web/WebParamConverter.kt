/*
 * Converts JSON parameters that arrive from the web side into plain maps for XBridge methods.
 * Registered method classes go to IDLParamConverter. Otherwise the model class from
 * ModelClassResolver drives a reflective path. That path reads the BridgeParam getters, writes
 * missing defaults into the caller's JSONObject and validates required, type and option rules. It
 * then converts each value, and nested model objects become dynamic proxies that read lazily from
 * the same JSONObject. The reverse direction and plain conversions delegate to
 * JsonUtils.converter.
 */
package com.bytedance.sdk.xbridge.cn.platform.web

import com.bytedance.sdk.xbridge.cn.protocol.PlatformParamConverter
import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod
import com.bytedance.sdk.xbridge.cn.registry.core.ModelClassResolver
import com.bytedance.sdk.xbridge.cn.registry.core.XBridgeRegistryCenter
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeParam
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.DefaultType
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.IntOptions
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.StringOptions
import com.bytedance.sdk.xbridge.cn.registry.core.exception.IllegalInputParamException
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseModel
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseParamModel
import com.bytedance.sdk.xbridge.cn.utils.JsonArrayUtils
import com.bytedance.sdk.xbridge.cn.utils.JsonUtils
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.util.HashMap
import org.json.JSONArray
import org.json.JSONObject

/**
 * Web平台参数转换器
 * 负责JSON参数与Map、IDL模型之间的转换
 */
class WebParamConverter : PlatformParamConverter<JSONObject> {

    /**
     * 带命名空间的参数解析
     * @param params 原始JSON参数
     * @param idlClass IDL方法类
     * @param nameSpace 命名空间
     * @return 解析后的参数Map
     */
    override fun parseParamsWithNamespace(params: JSONObject, idlClass: Class<out IDLXBridgeMethod>, nameSpace: String): Map<String, Any?>? {
        // Only the "webcast" namespace drops empty entries first: for
        // {"a":1,"b":JSONObject.NULL,"c":"null"} both b and c give "null" from toString, so
        // parsing sees only {"a":1}.
        if (nameSpace == "webcast") {
            // 过滤值为null或字符串"null"的参数
            val finalParams = JSONObject()
            // Filtered keys are copied into a new JSONObject, so the caller's params stay
            // unchanged on this branch.
            val jsonKeys = params.keys()
            while (jsonKeys.hasNext()) {
                val key = jsonKeys.next()
                if (params.opt(key) != null && params.opt(key).toString() != "null") {
                    finalParams.put(key, params.opt(key) ?: continue)
                }
            }
            return parseParams(finalParams, idlClass)
        } else {
            return parseParams(params, idlClass)
        }
    }

    /**
     * 参数解析入口
     * @param params 原始JSON参数
     * @param idlClass IDL方法类
     * @return 解析后的参数Map
     */
    override fun parseParams(params: JSONObject, idlClass: Class<out IDLXBridgeMethod>): Map<String, Any?>? {
        // Registered methods always take the IDLParamConverter path. The reflective model path is
        // used only when the class is unregistered, and null is returned when neither applies.
        val bridgeContext = XBridgeRegistryCenter.getRegisterInfoMap()[idlClass]
        if (bridgeContext != null) {
            return IDLParamConverter.parseParams(params, bridgeContext)
        }
        val modelClazz = ModelClassResolver.get(idlClass) as Class<XBaseParamModel>?
        if (modelClazz != null) {
            return mapModelParams(params, modelClazz)
        }
        return null
    }

    /**
     * 解析模型参数并转换为Map
     * @param params 原始JSON参数
     * @param clazz 参数模型类
     * @return 转换后的Map
     */
    private fun mapModelParams(params: JSONObject, clazz: Class<out XBaseParamModel>): Map<String, Any?>? {
        // collectAnnotatedMethods throws IllegalInputParamException on the first failed check and
        // writes defaults into params, so the keys it adds also appear in the map built below.
        val annotatedMethods = collectAnnotatedMethods(clazz, params)
            ?: return null

        // Every key of params is passed through convertValue together with the BridgeParam of its
        // getter, or with null when no getter carries that key.
        return mapValues(params) { (key, value) ->
            val annotatedMethod = annotatedMethods[key]?.second
            convertValue(value, annotatedMethod)
        }
    }

    /**
     * 收集带有@BridgeParam注解的方法并进行参数校验和补齐
     * @param clazz 参数模型类
     * @param params 原始JSON参数
     * @return 方法及注解的映射
     */
    private fun collectAnnotatedMethods(
        clazz: Class<*>?,
        params: JSONObject
    ): HashMap<String, Pair<Method, BridgeParam>>? {
        // declaredMethods lists only methods declared directly on this class, so BridgeParam
        // getters inherited from super-interfaces are not collected.
        val methods = clazz?.declaredMethods ?: return null
        // The map is keyed by the annotation's key; when two getters declare the same key, toMap
        // keeps whichever comes last in the reflection order.
        val annotatedMap = methods.mapNotNull { method ->
            method.getAnnotation(BridgeParam::class.java)?.let { annotation ->
                annotation.key to Pair(method, annotation)
            }
        }.toMap(HashMap())

        // 补齐默认值
        annotatedMap
            .filterNot { (key, pair) ->
                params.has(key) || pair.second.defaultValue.type == DefaultType.NONE
            }
            .forEach { (key, pair) ->
                params.put(key, defaultValueOf(pair.first, pair.second))
            }

        // Validation runs after defaults are filled in, so a required key that has a non-NONE
        // default passes even when the caller omitted it.
        validateParams(annotatedMap, params)
        return annotatedMap
    }

    /**
     * 参数校验
     * @param x 带注解的方法映射
     * @param params 原始JSON参数
     */
    private fun validateParams(
        x: HashMap<String, Pair<Method, BridgeParam>>,
        params: JSONObject
    ) {
        // Keys are checked one at a time, and the first violation throws, so later keys are not
        // examined.
        x.forEach { (key, pair) ->
            val (method, bridgeParam) = pair
            val value = params.opt(key)

            // 必选参数校验
            if (bridgeParam.required && (value == null || value == JSONObject.NULL)) {
                throw IllegalInputParamException("$key param is missing from input")
            }

            // Return types are matched by exact class: a getter declared as java.lang.Number is
            // checked, but one returning Int or Double falls into the else branch and gets no type
            // check. An absent value or JSONObject.NULL passes every branch.
            when (method.returnType) {
                String::class.java -> if (!(value == null || value is String || value == JSONObject.NULL)) {
                    throw IllegalInputParamException(
                        "${key} param has wrong declared type. except string,but ${value?.let { it::class.java }}"
                    )
                }

                Number::class.java -> if (!(value == null || value is Number || value == JSONObject.NULL)) {
                    throw IllegalInputParamException(
                        "${key} param has wrong declared type. except number,but ${value?.let { it::class.java }}"
                    )
                }

                // Both the boxed and the primitive boolean return types are accepted here.
                Boolean::class.javaObjectType, Boolean::class.javaPrimitiveType -> if (!(value == null || value is Boolean || value == JSONObject.NULL)) {
                    throw IllegalInputParamException(
                        "${key} param has wrong declared type. except boolean,but ${value?.let { it::class.java }}"
                    )
                }

                // List getters need a JSONArray and Map getters need a JSONObject; a nested object
                // given for a List key is rejected.
                List::class.java -> if (!(value == null || value == JSONObject.NULL || value is JSONArray)) {
                    throw IllegalInputParamException(
                        "${key} param has wrong declared type. except List ,but ${value?.let { it::class.java }}"
                    )
                }

                Map::class.java -> if (!(value == null || value == JSONObject.NULL || value is JSONObject)) {
                    throw IllegalInputParamException(
                        "${key} param has wrong declared type. except Map ,but ${value?.let { it::class.java }}"
                    )
                }

                else -> {}
            }
            // 可选参数值校验
            if (value != null && value != JSONObject.NULL && bridgeParam.isEnum) {
                // Option checks apply only to present, non-null values whose annotation sets
                // isEnum.
                when (method.returnType) {
                    String::class.java -> {
                        // The allowed values come from StringOptions on the same getter;
                        // membership uses equals against the array.
                        val options = method.getAnnotation(StringOptions::class.java).option
                        if (value !in options) {
                            throw IllegalInputParamException(
                                "${key} has wrong type.should be one of ${options.contentToString()} but got $value"
                            )
                        }
                    }

                    Number::class.java -> {
                        val options = method.getAnnotation(IntOptions::class.java).option
                        // requireInt truncates before the lookup, so 2.7 with options [1,2]
                        // becomes 2 and is accepted.
                        if (requireInt(value) !in options) {
                            throw IllegalInputParamException(
                                "${key} has wrong value.should be one of ${options.contentToString()} but got $value"
                            )
                        }
                    }

                    // For Map getters each value in the object is checked. StringOptions takes
                    // precedence over IntOptions, and no check runs when neither is present.
                    // mapValues serves only to iterate here, and its result is discarded.
                    Map::class.java -> {
                        // 处理StringOptions的Map校验
                        val stringOptions = method.getAnnotation(StringOptions::class.java)
                        if (stringOptions != null) {
                            mapValues(value as JSONObject) { (_, mapValue) ->
                                if (mapValue !in stringOptions.option) {
                                    throw IllegalInputParamException(
                                        "${key} has wrong value.should be one of ${stringOptions.option.contentToString()} but got $value"
                                    )
                                }
                            }
                        } else {
                            // 处理IntOptions的Map校验
                            method.getAnnotation(IntOptions::class.java)?.let { intOptions ->
                                mapValues(value as JSONObject) { (_, mapValue) ->
                                    if (requireInt(mapValue) !in intOptions.option) {
                                        throw IllegalInputParamException(
                                            "${key} has wrong value.should be one of ${intOptions.option.contentToString()} but got $value"
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Numbers are narrowed with toInt, so 3.9 becomes 3 and a long outside the int range wraps.
     * JSONObject.NULL is not a Number and gets the "not a number" error.
     */
    private fun requireInt(value: Any?): Int {
        return when (value) {
            is Number -> value.toInt()
            null -> throw IllegalInputParamException("the key is null")
            else -> throw IllegalInputParamException("the key is not a number")
        }
    }

    /**
     * 映射JSON对象的值
     * @param params JSON对象
     * @param transform 值转换函数
     * @return 转换后的Map
     */
    private fun <R> mapValues(
        params: JSONObject,
        transform: (Pair<String, Any?>) -> R
    ): Map<String, R> {
        // The result is a HashMap, so key order from the JSONObject is not kept. opt returns
        // JSONObject.NULL for explicit nulls, and transform sees that value unchanged.
        val result = HashMap<String, R>()
        params.keys().forEach { key ->
            result[key] = transform(key to params.opt(key))
        }
        return result
    }


    /**
     * 创建模型代理
     * @param clazz 模型类
     * @param params 原始JSON参数
     * @return 模型代理实例
     */
    private fun createModelProxy(
        clazz: Class<*>?,
        params: JSONObject,
    ): Any? {
        // Proxy.newProxyInstance accepts only interfaces, so clazz must be an interface model.
        clazz ?: return null
        // Defaults and validation for the nested object run eagerly here, before any getter is
        // called; the returned map itself is not kept.
        collectAnnotatedMethods(clazz, params) ?: return null
        // The handler holds a reference to params, so each getter reads the value present at call
        // time, including defaults written in earlier.
        return Proxy.newProxyInstance(
            clazz.classLoader,
            arrayOf(clazz),
            InvocationHandler { proxy, method, args ->
                method.name == "toJSON" && return@InvocationHandler buildJsonFromModel(clazz, params)
                // Object methods such as toString, hashCode and equals carry no BridgeParam and
                // are answered from the proxy's identity.
                if (method.declaringClass == Any::class.java) {
                    return@InvocationHandler when (method.name) {
                        "equals" -> proxy === args?.getOrNull(0)
                        "hashCode" -> System.identityHashCode(proxy)
                        else -> "${clazz.name}@${Integer.toHexString(System.identityHashCode(proxy))}"
                    }
                }
                // Every other proxied method must carry BridgeParam. Each call converts again, so
                // nested proxies and lists are rebuilt on every access rather than cached.
                val bridgeParam = method.getAnnotation(BridgeParam::class.java)
                val jsonValue = params.opt(bridgeParam.key)
                // Goes through the same convertValue as the top-level map, so nested models nest
                // recursively.
                convertValue(jsonValue, bridgeParam)
            }
        )
    }

    /**
     * 转换值
     * @param value 原始值
     * @param param 方法注解
     * @return 转换后的值
     */
    private fun convertValue(value: Any?, param: BridgeParam?) = with(value) {
        when {
            // The nested-model checks must come before the generic JSONArray and JSONObject cases.
            // Otherwise a value such as {"x":1} for a getter whose nestedClassType is a model
            // class would become a plain map instead of a proxy.
            isNestedModel(this, param) -> createModelProxy(param?.nestedClassType?.java, this as JSONObject)
            // Each array element is expected to be a JSONObject and becomes its own proxy of the
            // nested class.
            isNestedModelArray(this, param) -> JsonArrayUtils.mapElements(this as JSONArray) {
                createModelProxy(param?.nestedClassType?.java, it as JSONObject)
            }
            this is JSONArray -> JsonUtils.converter.jsonArrayToList(this)
            this is JSONObject -> JsonUtils.converter.jsonToMap(this)

            // JSONObject.NULL becomes a Kotlin null, while strings, numbers and booleans pass
            // through unchanged.
            this == JSONObject.NULL -> null
            else -> this
        }
    }

    /**
     * 判断是否为嵌套模型
     * @param data 值
     * @param bridgeParam 桥接参数注解
     * @return 是否为嵌套模型
     */
    private fun isNestedModel(data: Any?, bridgeParam: BridgeParam?): Boolean {
        // XBaseModel.BaseModelType serves as the "no nested type" value; any other nestedClassType
        // marks the value as a model.
        return data is JSONObject && bridgeParam?.nestedClassType != XBaseModel.BaseModelType::class
    }

    private fun isNestedModelArray(value: Any?, bridgeParam: BridgeParam?) =
        value is JSONArray && bridgeParam?.nestedClassType != XBaseModel.BaseModelType::class

    /**
     * 从模型构建JSON
     * @param clazz 模型类
     * @param params 原始JSON参数
     * @return 构建的JSON对象
     */
    private fun buildJsonFromModel(
        clazz: Class<*>?,
        params: JSONObject
    ): JSONObject {
        // Only getters whose BridgeParam sets includeInJson are written, and a null clazz yields
        // an empty JSONObject.
        return clazz?.declaredMethods
            ?.filter { it.getAnnotation(BridgeParam::class.java)?.includeInJson == true }
            ?.fold(JSONObject()) { json, method ->
                val bridgeParam = method.getAnnotation(BridgeParam::class.java)
                // opt returns null only for an absent key, so an explicit JSON null is kept and
                // never replaced by a default.
                val value = params.opt(bridgeParam.key)

                // 默认值填充
                if (value == null && bridgeParam.defaultValue.type != DefaultType.NONE) {
                    // The default goes into params after value was read, so the nested branches
                    // still see the old value. The else branch reads params again and therefore
                    // writes the default into the output.
                    params.put(
                        bridgeParam.key,
                        defaultValueOf(method, bridgeParam)
                    )
                }

                // 递归处理嵌套模型
                val type = bridgeParam.nestedClassType
                json.put(
                    bridgeParam.key, when {
                        // A nested object is rebuilt from its own model class, so its
                        // includeInJson filter also applies at that level.
                        bridgeParam.nestedClassType != XBaseModel.BaseModelType::class && value is JSONObject ->
                            buildJsonFromModel(type.java, value)

                        bridgeParam.nestedClassType != XBaseModel.BaseModelType::class && value is JSONArray ->
                            JsonArrayUtils.mapElements(value) {
                                // Array elements must be JSONObjects; each one becomes JSON built
                                // from the nested model class.
                                buildJsonFromModel(type.java, it as JSONObject)
                            }

                        else -> params.opt(bridgeParam.key)
                    }
                )
                json
            } ?: JSONObject()
    }

    /**
     * 获取方法的默认值
     * @param method 方法
     * @param bridgeParam 方法注解
     * @return 默认值
     */
    private fun defaultValueOf(method: Method, bridgeParam: BridgeParam):Any? {
        // Number getters pick their default by DefaultType, so DOUBLE yields doubleValue and LONG
        // yields longValue. Any other type falls back to intValue.
        return when {
            method.returnType === Number::class.java -> {
                when (bridgeParam.defaultValue.type){
                    DefaultType.INT -> bridgeParam.defaultValue.intValue
                    DefaultType.DOUBLE -> bridgeParam.defaultValue.doubleValue
                    DefaultType.LONG -> bridgeParam.defaultValue.longValue
                    else -> bridgeParam.defaultValue.intValue
                }
            }

            // Boolean getters, boxed or primitive, use boolValue. Every other return type,
            // including List and Map, receives stringValue.
            method.returnType === Boolean::class.javaPrimitiveType || method.returnType === Boolean::class.javaObjectType -> {
                bridgeParam.defaultValue.boolValue
            }

            else -> bridgeParam.defaultValue.stringValue
        }
    }

    /**
     * idlClass is not used; the map is converted by JsonUtils.converter alone.
     */
    override fun mapToJson(data: Map<String, Any?>, idlClass: Class<out IDLXBridgeMethod>): JSONObject {
        return JsonUtils.converter.mapToJson(data)
    }

    /**
     * Delegates directly to JsonUtils.converter with no model or IDL lookup.
     */
    override fun jsonToMap(data: JSONObject): Map<String, Any?> {
        return JsonUtils.converter.jsonToMap(data)
    }
}
