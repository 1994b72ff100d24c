/*
 * Mutable prefetch metadata plus an expiry check that uses expireTime, a freshness window and an
 * optional staleAt instant.
 */
package com.bytedance.ies.bullet.prefetchv2

import org.json.JSONObject

class PrefetchSessionState {

    var bid: String? = null

    var startTime: Long? = null

    var expireTime: Long? = null

    var maxRetries: Int? = null

    var priority: Int? = null

    var maxAge: Long? = null

    var staleAt: Long? = null

    var extras: JSONObject? = null

    var headers: Map<String, String>? = null

    var status: String = "unknown"
        set(value) {
            field = value
        }

    fun isExpired(): Boolean = checkExpired(maxAge, staleAt)

    /**
     * The parameters shadow the fields, so callers can test other limits against this state's
     * expireTime.
     */
    fun checkExpired(maxAge: Long?, staleAt: Long?): Boolean {
        val expireTime = expireTime
        if (expireTime != null) {
            // maxAge defaults to 30000 ms. For example, with expireTime 1000 and now 31001, 31001
            // - 30000 - 1000 = 1 > 0, so the state is expired.
            val maxAge = (maxAge ?: 30000L)
            val timeNow = System.currentTimeMillis()
            val isExpiredByFresh = (timeNow - maxAge - expireTime) > 0
            val isExpiredByStale = staleAt != null && timeNow > staleAt
            return isExpiredByFresh || isExpiredByStale
        }
        // Without an expireTime, the state always counts as expired.
        return true
    }
}
