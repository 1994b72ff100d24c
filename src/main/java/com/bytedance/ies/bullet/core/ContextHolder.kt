/*
 * Keeps the given BulletSessionContext in a private, read-only property.
 */
package com.bytedance.ies.bullet.core

class ContextHolder(mContext: BulletSessionContext) {
    private val context = mContext
}
