/*
 * Resolves a name to an AppEvent, and returns null wherever fromName throws
 * IllegalArgumentException.
 */
package com.bytedance.ies.xbridge.event

object AppEventFinder {
    fun findEvent(name: String): AppEvent? {
        return try {
            AppEvent.fromName(name)
        } catch (e: IllegalArgumentException) {
            null
        }
    }
}
