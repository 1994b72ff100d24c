/*
 * Holds a strong reference to the value until release sets it to null.
 */
package com.bytedance.ies.bullet.core.context

class StrongProvider<T>(private var value: T?) : ContextProvider<T> {
    override fun get(): T? = value
    override fun release() {
        value = null
    }
}
