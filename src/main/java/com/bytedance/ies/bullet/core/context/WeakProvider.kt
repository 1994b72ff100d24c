/*
 * Holds the value only weakly, so get returns null once the value is garbage-collected or after
 * release.
 */
package com.bytedance.ies.bullet.core.context

import java.lang.ref.WeakReference

class WeakProvider<T>(o: T?) : ContextProvider<T> {
    /**
     * A null argument stores no reference at all.
     */
    private var reference: WeakReference<T>? = if (o == null) null else WeakReference(o)
    override fun get(): T? = reference?.get()
    override fun release() {
        reference?.clear()
        reference = null
    }
}
