package com.bytedance.ies.xbridge.utils

import com.bytedance.sdk.xbridge.cn.registry.core.utils.ModelCreator
import kotlin.reflect.KClass

/**
 * Empty result models for the legacy methods' answers.
 */
object ResultFactory {
    fun <T : Any> create(clazz: KClass<T>): T = ModelCreator.create(clazz)
}

object ResultCreator {
    @JvmStatic
    fun <T : Any> create(clazz: Class<T>): T = ModelCreator.create(clazz)
}
