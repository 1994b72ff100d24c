/*
 * Declares one callback that receives each message to print.
 */
package com.bytedance.sdk.xbridge.cn.utils

interface MessageSink {
    fun print(message: CharSequence)
}
