package com.bytedance.android.annie.bridge.method.abs

/**
 * Base of bridge method results, carrying a message that defaults to empty.
 */
interface BaseResultModel {
    /**
     * Implementers override this with a backing field; this getter alone always returns empty.
     */
    val msg: String?
        get() = ""
}
