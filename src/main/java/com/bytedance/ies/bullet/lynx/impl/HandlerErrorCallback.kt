/*
 * Forwards each error to the handler as the second argument, with null first.
 */
package com.bytedance.ies.bullet.lynx.impl

import com.zenlafen.tasm.behavior.h.a_2

class HandlerErrorCallback(private val handler: a_2): (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        handler.a(null, error)
    }
}
