/*
 * Read-only key and value pair; both start as null.
 */
package com.bytedance.android.annie.bridge.method

class ResultPayload {
    val key: String? = null
    val value: Any? = null
}
