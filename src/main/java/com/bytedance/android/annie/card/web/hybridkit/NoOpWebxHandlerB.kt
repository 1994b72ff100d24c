/*
 * A callback that accepts any webx extension; invoking it has no effect.
 */
package com.bytedance.android.annie.card.web.hybridkit

internal object NoOpWebxHandlerB: (com.bytedance.webx.a_2<*>) -> Unit {
    override fun invoke(extension: com.bytedance.webx.a_2<*>) {
       // nothing
    }
}
