/*
 * Converts parameters that arrive from Lynx as a ReadableMap into the Map an IDL bridge method
 * receives, and packages outgoing maps back for Lynx. parseParams hands the raw map to
 * LynxMethodInvoker when the method class has registry info. Otherwise it resolves a param model
 * interface and runs validateAndConvert. Validation goes through collectDefaultParams, which reads
 * BridgeParam annotations, writes defaults into the caller's HashMap and only then runs
 * checkParamTypes. Nested objects become dynamic proxies of their model interfaces, which convert
 * fields on each getter call, while the useNewParser flag only affects wrapParams.
 */
package com.bytedance.sdk.xbridge.cn.platform.lynx

import com.bytedance.sdk.xbridge.cn.protocol.PlatformDataConverter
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
import com.zenlafen.react.bridge.JavaOnlyMap
import com.zenlafen.react.bridge.ReadableArray
import com.zenlafen.react.bridge.ReadableMap
import org.json.JSONObject
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy

/**
 * Implements PlatformDataConverter with ReadableMap as the incoming type; the only mutable state
 * is the useNewParser flag.
 */
class LynxParamConverter :
    PlatformDataConverter<ReadableMap, Any?> {

    /**
     * 为true时使用LynxPiperDataHolder包装跨层数据，默认false
     */
    private var useNewParser: Boolean = false

    /*nameSpace未使用，直接按parseParams解析*/
    override fun parseParamsInNamespace(
        params: ReadableMap,
        clazz: Class<out IDLXBridgeMethod>,
        nameSpace: String
    ): Map<String, Any?>? = parseParams(params, clazz)


    override fun parseParams(
        params: ReadableMap,
        clazz: Class<out IDLXBridgeMethod>
    ): Map<String, Any?>? {
        // Methods found in the registry info map skip the annotation path entirely; only
        // unregistered classes fall back to ModelClassResolver.
        val modelContext = XBridgeRegistryCenter.getRegisterInfoMap()[clazz]
        return if (modelContext != null) {
            LynxMethodInvoker.inflateParams(params.toHashMap(), modelContext)
        } else {
            // If the resolver knows no model class for this method, the result is null; the cast
            // assumes the resolved class is an XBaseParamModel subtype.
            ModelClassResolver.get(clazz)?.let {
                validateAndConvert(
                    params.toHashMap(),
                    it as Class<out XBaseParamModel>
                )
            }
        }
    }

    /**
     * Returns null only when collectDefaultParams does; invalid input instead surfaces as
     * IllegalInputParamException thrown from checkParamTypes.
     */
    private fun validateAndConvert(
        params: HashMap<String, Any?>,
        clazz: Class<out XBaseParamModel>
    ): Map<String, Any?>? {
        // This call mutates params, so defaults added here are iterated below and appear in the
        // result next to the input keys.
        val paramMap = collectDefaultParams(clazz, params) ?: return null
        val result = LinkedHashMap<String, Any?>(params.size)
        // Input keys that no BridgeParam declares are still copied with a null annotation, which
        // passes isNestedMap and isNestedList for Map or List values because null differs from
        // BaseModelType.
        for ((key, value) in params) {
            result[key] = convertValue(value, paramMap[key]?.second)
        }
        return result
    }

    /**
     * Defaults and validation run once here, so a bad nested object throws when the proxy is
     * created rather than on first access; a null class yields null.
     */
    private fun createProxyModel(
        clazz: Class<out XBaseModel>?,
        params: HashMap<String, Any?>
    ): Any? {
        return clazz?.let {
            collectDefaultParams(it, params) ?: return null
            Proxy.newProxyInstance(
                clazz.classLoader,
                arrayOf(clazz),
                object : InvocationHandler {
                    // The proxy keeps the raw params map and converts on every call, so each
                    // getter call on a nested field builds fresh proxies instead of returning a
                    // cached one.
                    override fun invoke(`object`: Any?, method: Method, args: Array<Any>?): Any? {
                        if (method.name == "toJSON") {
                            // toJSON serializes through buildNestedMap, which keeps only fields
                            // marked includedInJson.
                            return JSONObject(buildNestedMap(clazz, params))
                        }
                        // Object methods such as toString, hashCode and equals carry no
                        // BridgeParam and are answered from the proxy's identity.
                        if (method.declaringClass == Any::class.java) {
                            return when (method.name) {
                                "equals" -> `object` === args?.getOrNull(0)
                                "hashCode" -> System.identityHashCode(`object`)
                                else -> "${clazz.name}@${Integer.toHexString(System.identityHashCode(`object`))}"
                            }
                        }
                        // Any other method is treated as a field getter: its BridgeParam keyName
                        // selects the stored value, which is converted with that annotation.
                        method.getAnnotation(BridgeParam::class.java).apply {
                            return convertValue(params[this.keyName()], this)
                        }
                    }
                })
        }
    }

    /**
     * A Map becomes one proxy, a List becomes a list of proxies, and anything else goes through
     * LynxMapConverter. A nestedClassType of BaseModelType marks a plain value, so its Map or List
     * is not proxied.
     */
    private fun convertValue(value: Any?, bridgeParam: BridgeParam?): Any? {
        return when {
            isNestedMap(value, bridgeParam) -> {
                // The value is cast to ReadableMap even though the check only tested for Map, so
                // nested objects must arrive in that form.
                createProxyModel(
                    bridgeParam?.nestedClassType(),
                    (value as ReadableMap).toHashMap()
                )
            }
            // Every element must be a ReadableMap; each gets its own proxy and list order is kept.
            isNestedList(value, bridgeParam) -> {
                (value as List<*>).map { listItem ->
                    createProxyModel(
                        bridgeParam?.nestedClassType(),
                        (listItem as ReadableMap).toHashMap()
                    )
                }
            }
            else -> {
                LynxMapConverter.fromLynxValue(value)
            }
        }
    }

    /**
     * Checks run in three steps: required keys, then the getter's declared return type against the
     * runtime value, then enum options. Return types outside the five listed are not type-checked.
     * Only an exact Number return type matches the Number branch, so a getter with a narrower
     * numeric type skips both the type and IntOptions checks.
     */
    private fun checkParamTypes(
        paramMap: HashMap<String, Pair<Method, BridgeParam>>,
        params: HashMap<String, Any?>
    ) {
        paramMap.forEach { simpleParam ->
            val bridgeParam = simpleParam.value.second
            val paramMethod = simpleParam.value.first
            // This local shadows the outer map and holds just this key's value; an explicit null
            // counts as missing.
            val params = params[simpleParam.key]
            if (bridgeParam.required() && params == null) {
                throw IllegalInputParamException("${simpleParam.key} param is missing from input")
            }
            when (paramMethod.returnType) {
                String::class.java -> {
                    if (params != null && params !is String) {
                        throw IllegalInputParamException("${simpleParam.key} param has wrong declared type. except string,but ${params.javaClass}")
                    }
                }

                Number::class.java -> {
                    if (params != null && params !is Number) {
                        throw IllegalInputParamException("${simpleParam.key} param has wrong declared type. except number,but ${params.javaClass}")
                    }
                }
                // Both the boxed and the primitive Boolean class are listed because a Boolean
                // getter may be declared with either.
                Boolean::class.javaObjectType, Boolean::class.java -> {
                    if (params != null && params !is Boolean) {
                        throw IllegalInputParamException("${simpleParam.key} param has wrong declared type. except boolean,but ${params.javaClass}")
                    }
                }

                List::class.java -> {
                    if (params != null && params !is List<*>) {
                        throw IllegalInputParamException("${simpleParam.key} param has wrong declared type. except List ,but ${params.javaClass}")
                    }
                }
                Map::class.java -> {
                    if (params != null && params !is Map<*, *>) {
                        throw IllegalInputParamException("${simpleParam.key} param has wrong declared type. except Map ,but ${params.javaClass}")
                    }
                }
            }

            // Options are checked only for present values, so an optional enum that is left out
            // passes.
            if (params != null && bridgeParam.isEnum()) {
                val paramMethod = simpleParam.value.first
                when (paramMethod.returnType) {
                    String::class.java -> {
                        paramMethod.getAnnotation(StringOptions::class.java).run {
                            if (!this.options().contains(params)) {
                                throw IllegalInputParamException("${simpleParam.key} has wrong type.should be one of ${this.options()
                                    .contentToString()} but got $params")
                            }
                        }
                    }

                    Number::class.java -> {
                        paramMethod.getAnnotation(IntOptions::class.java).run {
                            // Numbers are truncated before the lookup: with IntOptions {1, 2, 3},
                            // an input of 2.9 becomes 2 and is accepted.
                            if (!this.options().contains(params.toIntValue())) {
                                throw IllegalInputParamException("${simpleParam.key} has wrong value.should be one of ${this.options()
                                    .contentToString()} but got $params")
                            }
                        }
                    }

                    // For a Map getter the options apply to every value, not to the keys;
                    // StringOptions wins when both annotations are present, and with neither the
                    // map is not checked.
                    Map::class.java -> {
                        val stringOptions = paramMethod.getAnnotation(StringOptions::class.java)
                        val intOptions = paramMethod.getAnnotation(IntOptions::class.java)
                        when {
                            stringOptions != null -> {
                                params as Map<*, *>
                                if (params.values.any { !stringOptions.options().contains(it) }) {
                                    throw IllegalInputParamException("${simpleParam.key} has wrong type.should be one of ${stringOptions.options()
                                        .contentToString()} but got $params")
                                }
                            }

                            intOptions != null -> {
                                params as Map<*, *>
                                if (params.values.any { !intOptions.options().contains(it.toIntValue()) }) {
                                    throw IllegalInputParamException("${simpleParam.key} has wrong value.should be one of ${intOptions.options()
                                        .contentToString()} but got $params")
                                }
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * Truncates any Number toward zero through toInt; null and non-numbers throw instead of
     * falling back to a value.
     */
    private fun Any?.toIntValue(): Int {
        return if (this is Number) {
            this.toInt()
        } else if (this == null) {
            throw IllegalInputParamException("the key is null")
        } else {
            throw IllegalInputParamException("the key is not a number")
        }
    }

    private fun isNestedMap(value: Any?, bridgeParam: BridgeParam?): Boolean {
        return value is Map<*, *> && bridgeParam?.nestedClassType()?.kotlin != XBaseModel.BaseModelType::class
    }

    private fun isNestedList(value: Any?, bridgeParam: BridgeParam?): Boolean {
        return value is List<*> && bridgeParam?.nestedClassType()?.kotlin != XBaseModel.BaseModelType::class
    }



    /**
     * Builds the keyName to getter-and-annotation table and merges defaults into the input. Java's
     * declaredMethods lists only methods declared on clazz itself, not inherited ones; when two
     * getters share a keyName, the one visited later wins.
     */
    private fun collectDefaultParams(
        clazz: Class<out XBaseModel>?,
        params: HashMap<String, Any?>
    ): HashMap<String, Pair<Method, BridgeParam>>? {

        return clazz?.let { modelClass ->
            modelClass.declaredMethods?.let { methods ->
                val paramMap = HashMap<String, Pair<Method, BridgeParam>>()
                methods.forEach { method ->
                    val bridgeParam = method.getAnnotation(BridgeParam::class.java)
                    if (bridgeParam != null) {
                        paramMap[bridgeParam.keyName()] = Pair(method, bridgeParam)
                    }
                }
                //取出现在入参中没有但需要设置为默认值的入参
                paramMap.filter {
                    // Absent keys and keys mapped to null are treated alike, so an explicit null
                    // is replaced by the default.
                    params[it.key] == null && it.value.second.defaultValue()
                        .type() != DefaultType.NONE
                }.let { filteredMap ->
                    //如果有参数为null且需要设置默认值
                    if (filteredMap.isNotEmpty()) {
                        //修改params并把默认值修改到params中
                        filteredMap.forEach {
                            params[it.key] = getDefaultValue(it.value.first, it.value.second)
                        }
                    }
                }
                // Because defaults are filled first, a required key that has a default never fails
                // as missing.
                checkParamTypes(paramMap, params)
                paramMap
            }
        }
    }

    /**
     * For a Number getter, a DOUBLE default gives a Double, LONG gives a Long and any other type
     * gives an Int. Every return type other than Number or Boolean, Lists and Maps included,
     * receives the string value.
     */
    private fun getDefaultValue(method: Method, bridgeParam: BridgeParam): Any? {
        return when (method.returnType) {
            Number::class.java -> {
                when (bridgeParam.defaultValue().type()) {
                    DefaultType.DOUBLE -> bridgeParam.defaultValue().doubleValue()
                    DefaultType.LONG -> bridgeParam.defaultValue().longValue()
                    else -> bridgeParam.defaultValue().intValue()
                }
            }
            Boolean::class.java, Boolean::class.javaObjectType -> bridgeParam.defaultValue().boolValue()
            else -> bridgeParam.defaultValue().stringValue()
        }
    }

    /**
     * Builds the plain map behind toJSON and, like collectDefaultParams, writes missing defaults
     * back into params. A ReadableMap of a nested type recurses into its own class, a
     * ReadableArray becomes a list of such maps, and other values are copied as stored, without
     * LynxMapConverter.
     */
    private fun buildNestedMap(
        clazz: Class<out XBaseModel>?,
        params: HashMap<String, Any?>
    ): HashMap<String, Any?>? {
        return clazz?.declaredMethods?.filter {
            it.getAnnotation(BridgeParam::class.java)?.includedInJson() == true
        }?.associate {
            // The default is stored before the value is read below, so a missing field that has a
            // default appears in the JSON with that default.
            it.getAnnotation(BridgeParam::class.java).apply {
                if (params[this.keyName()] == null && this.defaultValue().type() != DefaultType.NONE) {
                    params[this.keyName()] = getDefaultValue(it, this)
                }
            }.keyName() to when {
                it.getAnnotation(BridgeParam::class.java).nestedClassType().kotlin != XBaseModel.BaseModelType::class && params[it.getAnnotation(
                    BridgeParam::class.java
                ).keyName()] is ReadableMap -> {
                    buildNestedMap(it.getAnnotation(BridgeParam::class.java).nestedClassType(),
                        (params[it.getAnnotation(BridgeParam::class.java).keyName()] as ReadableMap).toHashMap())
                }
                it.getAnnotation(BridgeParam::class.java).nestedClassType().kotlin != XBaseModel.BaseModelType::class && params[it.getAnnotation(
                    BridgeParam::class.java
                ).keyName()] is ReadableArray -> {
                    (params[it.getAnnotation(BridgeParam::class.java).keyName()] as ReadableArray).toArrayList()
                        .map { listItem ->
                            buildNestedMap(
                                it.getAnnotation(BridgeParam::class.java).nestedClassType(),
                                (listItem as ReadableMap).toHashMap()
                            )
                        }
                }
                else -> {
                    params[it.getAnnotation(BridgeParam::class.java).keyName()]
                }
            }
        }?.let { HashMap(it) }
    }

    /**
     * Parsing behaves the same for either value; the flag only changes wrapParams.
     */
    fun setUseNewParser(useNewParser: Boolean) {
        this.useNewParser = useNewParser
    }

    /**
     * clazz is not consulted, so equal params produce the same form of output for any method.
     */
    override fun wrapParams(params: Map<String, Any?>, clazz: Class<out IDLXBridgeMethod>): Any? {
        return if (useNewParser) {
            LynxPiperDataHolder(params)
        } else {
            LynxMapConverter.toLynxMap(params)
        }
    }

    override fun toParamMap(params: ReadableMap): Map<String, Any?>? {
        // The cast requires a JavaOnlyMap; any other ReadableMap implementation throws
        // ClassCastException.
        return LynxMapConverter.fromJavaOnlyMap(params as JavaOnlyMap)
    }

}
