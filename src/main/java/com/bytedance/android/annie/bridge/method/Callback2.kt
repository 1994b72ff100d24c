/*
 * A no-argument callback run through execute; as a fun interface it can be written as a lambda.
 */
package com.bytedance.android.annie.bridge.method

fun interface Callback2 {
    fun execute()
}
