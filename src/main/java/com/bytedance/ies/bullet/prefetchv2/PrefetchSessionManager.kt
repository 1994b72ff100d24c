/*
 * Process-wide map that creates one PrefetchSessionContext per id on first request and keeps it
 * until removeSession.
 */
package com.bytedance.ies.bullet.prefetchv2

import java.util.concurrent.ConcurrentHashMap

object PrefetchSessionManager {

    // 全局 Session 管理器
    private val sessionMap = ConcurrentHashMap<String, PrefetchSessionContext>()

    fun getSession(sessionId: String): PrefetchSessionContext {
        // Above 10 sessions, each call warns but still returns the session.
        if (sessionMap.size > 10){
            ResponseCallback.warn("Session 可能存在泄漏")
        }
        return sessionMap.getOrPut(sessionId) { PrefetchSessionContext() }
    }

    fun removeSession(sessionId: String) {
        sessionMap.remove(sessionId)
    }
}
