package com.bytedance.ies.xbridge.model.idl

// The legacy model names stand for the IDL runtime's own, so one ModelCreator serves both.

typealias XBaseParamModel = com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseParamModel

typealias XBaseResultModel = com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseResultModel

typealias CompletionBlock<T> = com.bytedance.sdk.xbridge.cn.registry.core.model.idl.CompletionBlock<T>
