/*
 * Kinds of value a readable map or array entry can hold, as returned by getType.
 */
package com.bytedance.ies.lynx.lynx_adapter.wrapper

enum class ReadableTypeWrapper() {
    Null,
    Boolean,
    Int,
    Number,
    String,
    Map,
    Array,
    Long,
    ByteArray
}
