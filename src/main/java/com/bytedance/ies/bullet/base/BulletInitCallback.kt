/*
 * Declares a single callback hook, onInit, which takes no arguments and returns nothing.
 */
package com.bytedance.ies.bullet.base

interface BulletInitCallback {
    fun onInit()
}
