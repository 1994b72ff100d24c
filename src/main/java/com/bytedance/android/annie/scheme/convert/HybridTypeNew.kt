/*
 * Lists the two page types, H5 and Lynx, that a scheme can open.
 */
package com.bytedance.android.annie.scheme.convert

enum class HybridTypeNew {
    H5,
    Lynx
}
