/*
 * Data holder for an optional name and a nullable map of string parameters.
 */
package com.bytedance.android.latch

class LatchParams {
    val name: String? = null
    val params: Map<String, String?>? = null

    companion object
}
