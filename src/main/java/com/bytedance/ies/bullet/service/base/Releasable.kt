/*
 * One-method interface, usable as a type for anything with release().
 */
package com.bytedance.ies.bullet.service.base

interface Releasable {
    fun release()
}
