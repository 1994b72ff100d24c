/*
 * Creates an instance of type T from the given Class object.
 */
package com.bytedance.sdk.xbridge.cn.runtime.depend

interface XIRetrofit {
    fun <T> create(clazz: Class<T>): T
}
