package com.bytedance.sdk.xbridge.cn.registry.core

import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseResultModel
import java.lang.reflect.Method
import java.lang.reflect.ParameterizedType

/**
 * Finds the param and result model classes of a method class from the type arguments of its
 * base class.
 */
object ModelClassResolver {

    fun get(idlClass: Class<*>): Class<*>? = typeArgument(idlClass, XBaseParamModel::class.java)

    fun getResultClass(idlClass: Class<*>): Class<*>? = typeArgument(idlClass, XBaseResultModel::class.java)

    /**
     * The model class that a getter returns, or the element class of a list getter.
     */
    fun getClassFromMethod(method: Method): Class<*>? {
        val generic = method.genericReturnType
        if (generic is ParameterizedType) {
            val arg = generic.actualTypeArguments.firstOrNull()
            return (arg as? Class<*>) ?: ((arg as? java.lang.reflect.WildcardType)?.upperBounds?.firstOrNull() as? Class<*>)
        }
        return method.returnType
    }

    private fun typeArgument(idlClass: Class<*>, bound: Class<*>): Class<*>? {
        var clazz: Class<*>? = idlClass
        while (clazz != null && clazz != Any::class.java) {
            val superType = clazz.genericSuperclass
            if (superType is ParameterizedType) {
                superType.actualTypeArguments.forEach {
                    if (it is Class<*> && bound.isAssignableFrom(it)) return it
                }
            }
            clazz = clazz.superclass
        }
        return null
    }
}
