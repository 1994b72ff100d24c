/*
 * Builds one BridgeContext for each method class and caches it in a concurrent map. register
 * resolves the param and result model classes, then readModel walks each model's annotated getters
 * and recurses into nested model interfaces. The param walk and the result walk of one class share
 * classModels, so a model reached from both is read only once. MethodRegistry.registerMethod calls
 * register before it stores a method.
 */
package com.bytedance.sdk.xbridge.cn.registry.core

import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeParam
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.IntOptions
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.StringOptions
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseModel
import java.lang.reflect.Method
import java.util.concurrent.ConcurrentHashMap

/**
 * Reads the IDL annotations of each registered method class once and keeps them for the param
 * converters.
 */
object XBridgeRegistryCenter {
    private val registerInfoMap = ConcurrentHashMap<Class<out IDLXBridgeMethod>, BridgeContext>()

    fun getRegisterInfoMap(): Map<Class<out IDLXBridgeMethod>, BridgeContext> = registerInfoMap

    fun register(methodClass: Class<out IDLXBridgeMethod>): BridgeContext {
        registerInfoMap[methodClass]?.let { return it }
        val classModels = HashMap<Class<*>, IDLAnnotationModel>()
        val paramModel = ModelClassResolver.get(methodClass)?.let { readModel(it, classModels) }
        val resultModel = ModelClassResolver.getResultClass(methodClass)?.let { readModel(it, classModels) }
        val context = BridgeContext(methodClass, paramModel, resultModel, classModels)
        registerInfoMap[methodClass] = context
        return context
    }

    private fun readModel(clazz: Class<*>, classModels: HashMap<Class<*>, IDLAnnotationModel>): IDLAnnotationModel {
        // The model is stored before its getters are walked, so a model that refers back to itself
        // or to an ancestor gets the unfinished entry instead of recursing forever.
        classModels[clazz]?.let { return it }
        val model = IDLAnnotationModel()
        classModels[clazz] = model
        // Class.getMethods also lists the public methods inherited from super-interfaces, so a
        // model that extends another model picks up that model's getters.
        clazz.methods.forEach { method ->
            val param = method.getAnnotation(BridgeParam::class.java) ?: return@forEach
            // Setters of result models carry the same key; the getter describes the value.
            if (method.parameterCount > 0) return@forEach
            val methodModel = methodModel(method, param)
            model.methodModel[method] = methodModel
            // Each getter is indexed both by its reflective method and by its key; when two
            // getters share a key, stringModel keeps the one visited last.
            model.stringModel[methodModel.key] = methodModel
            // For example, ReportLogParams.getCodePosition names CodePosition, so the getters of
            // CodePosition are read into classModels as well.
            if (methodModel.type != XBaseModel.BaseModelType::class) {
                readModel(methodModel.type.java, classModels)
            }
        }
        return model
    }

    fun methodModel(method: Method, param: BridgeParam): MethodModel {
        val stringOptions = method.getAnnotation(StringOptions::class.java)
        val intOptions = method.getAnnotation(IntOptions::class.java)
        val default = BridgeParamReader.defaultOf(param)
        return MethodModel(
            key = BridgeParamReader.keyOf(param, method),
            required = param.required || param.isRequired || param.a,
            paramClass = method.returnType,
            type = BridgeParamReader.nestedTypeOf(param),
            enum = param.isEnum || param.e,
            stringEnum = stringOptions?.let { BridgeParamReader.optionsOf(it) } ?: emptyList(),
            intEnum = intOptions?.let { (it.option.toList() + it.a.toList()) } ?: emptyList(),
            default = default
        )
    }
}
