/*
 * Two-valued enum separating the INPUT direction from the OUTPUT direction.
 */
package com.bytedance.ies.xbridge

enum class ConverterDir {
    INPUT,
    OUTPUT
}
