/*
 * Adapts a Kotlin lambda to Runnable so it can be posted to a Handler.
 */
package com.bytedance.sdk.xbridge.cn.utils

internal class ActionRunnable(private val action: () -> Unit) : Runnable {
    override fun run() {
        action()
    }
}
