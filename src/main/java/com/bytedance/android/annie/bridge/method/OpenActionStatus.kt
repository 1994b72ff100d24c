/*
 * Marks whether a step runs before or after an open action.
 */
package com.bytedance.android.annie.bridge.method

enum class OpenActionStatus {
    BEFORE_OPEN,
    AFTER_OPEN
}
