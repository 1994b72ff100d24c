package com.bytedance.sdk.xbridge.cn.registry.core.factory

/**
 * The model factory under the package name some methods import.
 */
typealias ModelCreator = com.bytedance.sdk.xbridge.cn.registry.core.utils.ModelCreator
