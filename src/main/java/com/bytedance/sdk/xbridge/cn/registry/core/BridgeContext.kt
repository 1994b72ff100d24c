package com.bytedance.sdk.xbridge.cn.registry.core

/**
 * What the registry knows of one method class: the annotation models of its params, its result
 * and every nested model class they reach.
 */
class BridgeContext(
    val methodClass: Class<out IDLXBridgeMethod>,
    val paramModel: IDLAnnotationModel?,
    val resultModel: IDLAnnotationModel?,
    val classModels: Map<Class<*>, IDLAnnotationModel>
)
