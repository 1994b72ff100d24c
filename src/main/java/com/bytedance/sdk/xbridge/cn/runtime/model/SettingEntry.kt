/*
 * Holds a nullable key, value and count, which are private and have no accessors.
 */
package com.bytedance.sdk.xbridge.cn.runtime.model

class SettingEntry(private val key: String?, private val value: String?, private val count: Int?)
