/*
 * Lets this package refer to DeviceUtils under the name ContextHolder.
 */
package com.bytedance.ies.bullet.core.device

typealias ContextHolder = DeviceUtils
