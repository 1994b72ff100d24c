/*
 * Forwards each result to the handler as the first argument, with null second.
 */
package com.bytedance.ies.bullet.lynx.impl

import com.zenlafen.tasm.behavior.h.a_2

class HandlerSuccessCallback(private val handler: a_2): (Any?) -> Unit {
    override fun invoke(result: Any?) {
        handler.a(result, null)
    }
}
