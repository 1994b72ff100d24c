/*
 * Gives ImCallback a base where every accessor returns null, every state check returns false, and
 * reset, handleRequestItem and onStatusChanged do nothing, so a subclass overrides only the
 * members it needs. The only member with real behavior is getCurrentTime, which asks PatchProxy
 * first and otherwise reads the system clock.
 */
package com.bytedance.im.core.client

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.im.core.internal.queue.RequestItem
import com.bytedance.im.core.internal.utils.ISP
import com.bytedance.im.core.monitor.ImMonitor

abstract class DefaultImCallback : ImCallback {
    override fun getCallback(): ImListener? = null

    override fun getDispatcher(): ImMonitor? = null

    override fun getIsp(key: String?): ISP? = null

    override fun getExtraParams(): Map<String, String>? = null

    override fun getSessionCache(): ImConfig? = null

    override fun reset() {
    }

    /**
     * Returns wall-clock milliseconds unless the PatchProxy call reports isSupported; in that case
     * its result, cast to Long, is returned instead.
     */
    override fun getCurrentTime(): Long {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 37419)
        if (result.isSupported) {
            return (result.result as Long)
        }

        return System.currentTimeMillis()
    }

    override fun handleRequestItem(requestItem: RequestItem?) {
    }

    override fun isEnabled(): Boolean {
        return false
    }

    override fun isPaused(): Boolean {
        return false
    }

    override fun isClosed(): Boolean {
        return false
    }

    override fun isLoggedIn(): Boolean {
        return false
    }

    override fun isConnected(): Boolean {
        return false
    }

    override fun onStatusChanged(oldStatus: Int, newStatus: Int) {
    }

    companion object {
        /**
         * Passed to getCurrentTime's proxy call; it starts as null and is changed only by code
         * that assigns it.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
