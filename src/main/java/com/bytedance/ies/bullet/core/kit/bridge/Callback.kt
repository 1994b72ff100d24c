package com.bytedance.ies.bullet.core.kit.bridge

/**
 * How a container's bridge answers a Lynx page's call: the answer, as the page's callback takes it.
 */
fun interface Callback {
    fun invoke(result: Any?)
}
