/*
 * Declares one shared method registry object, constructed with MethodRegistry(500).
 */
package com.bytedance.sdk.xbridge.cn.protocol

import com.bytedance.sdk.xbridge.cn.registry.core.MethodRegistry

object ExtendedMethodRegistry : MethodRegistry(500)
