/*
 * Enumerates value kinds, listing Int separately from Number.
 */
package com.bytedance.ies.xbridge

enum class XReadableType {
    Null,
    Boolean,
    Number,
    Int,
    String,
    Map,
    Array
}
