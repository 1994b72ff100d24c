package com.bytedance.ies.xelement.api

/**
 * You can implement this interface to customize resource load.
 */
interface XResourceLoader<T> {
    /**
     * The result comes back through the callbacks, so load may finish after it returns.
     */
    fun load(uri: String, onSuccess: (T) -> Unit, onError: (Throwable, Boolean) -> Unit)
}
