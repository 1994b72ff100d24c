/*
 * Wraps one nullable Int, which is private and has no accessor here.
 */
package com.bytedance.sdk.xbridge.cn.runtime.model

class IntValue(private val value: Int?)
