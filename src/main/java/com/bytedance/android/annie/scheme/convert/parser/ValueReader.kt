package com.bytedance.android.annie.scheme.convert.parser

/**
 * hasKey and getValue read the source directly. The query pair serves the scheme-optimize path.
 */
interface ValueReader {
    /**
     * Direct lookup on the source
     */
    fun hasKey(key: String?): Boolean

    fun <O : Any?> getValue(key: String?, defaultValue: O): O

    /**
     * Query parameter parsing
     */
    fun hasQueryKey(key: String?): Boolean

    fun <O : Any?> getQueryValue(key: String?, defaultValue: O): O
}
