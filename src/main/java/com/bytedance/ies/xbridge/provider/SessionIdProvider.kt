/*
 * Hands out the current session id as a string to whoever asks.
 */
package com.bytedance.ies.xbridge.provider

interface SessionIdProvider {
    fun getSessionId(): String
}
