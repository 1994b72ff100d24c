package com.bytedance.sdk.xbridge.cn.runtime.model

/**
 * The kind of value a host setting holds.
 */
enum class SettingValueType {
    STRING,
    NUMBER,
    BOOLEAN,
    OBJECT,
    ARRAY
}
