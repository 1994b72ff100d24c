package com.bytedance.android.annie.xbridge.mix

/**
 * Supplies a name-keyed map of bridge parameter values.
 */
interface ParamsProvider {
    val params: Map<String, Any>
}
