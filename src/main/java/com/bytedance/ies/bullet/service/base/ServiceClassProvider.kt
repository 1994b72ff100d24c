/*
 * Reports the class an implementation targets, always as a non-null Class.
 */
package com.bytedance.ies.bullet.service.base

interface ServiceClassProvider {

    fun getTargetClass(): Class<out Any>
}
