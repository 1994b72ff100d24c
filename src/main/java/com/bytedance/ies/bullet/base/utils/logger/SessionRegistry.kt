/*
 * Keeps name and session-id pairs as LogSession entries in insertion order, duplicates included.
 */
package com.bytedance.ies.bullet.base.utils.logger

class SessionRegistry {

    val sessions: MutableList<LogSession> = ArrayList()

    fun addSession(name: String, sessionId: String) {
        sessions.add(LogSession(name, sessionId))
    }
}
