/*
 * Holds two lookup tables of MethodModel, one keyed by reflected Method and one keyed by String.
 */
package com.bytedance.sdk.xbridge.cn.registry.core

import java.lang.reflect.Method
import java.util.HashMap

data class IDLAnnotationModel(
    val methodModel: HashMap<Method, MethodModel> = HashMap(),
    val stringModel: HashMap<String, MethodModel> = HashMap()
)
