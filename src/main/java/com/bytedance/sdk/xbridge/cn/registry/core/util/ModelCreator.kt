package com.bytedance.sdk.xbridge.cn.registry.core.util

/**
 * The model factory under the package name some methods import.
 */
typealias ModelCreator = com.bytedance.sdk.xbridge.cn.registry.core.utils.ModelCreator
