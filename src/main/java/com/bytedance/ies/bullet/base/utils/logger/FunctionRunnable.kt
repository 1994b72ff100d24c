/*
 * Adapts a Kotlin lambda to Runnable, discarding its return value.
 */
package com.bytedance.ies.bullet.base.utils.logger

class FunctionRunnable(private val action: () -> Any?) : Runnable {
    override fun run() {
        action.invoke()
    }
}
