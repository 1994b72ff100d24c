/*
 * Supplies a value of type T that may be absent, and can be released.
 */
package com.bytedance.ies.bullet.core.context

import com.bytedance.ies.bullet.service.base.Releasable

interface ContextProvider<T> : Releasable {
    fun get(): T?
}
