/*
 * Supplies default bodies for IClientBridge members: Unit hooks do nothing, nullable getters
 * return null and Boolean queries return false, so a subclass overrides only the callbacks it
 * needs.
 */
package com.bytedance.im.core.client

import com.bytedance.im.core.internal.queue.RequestItem
import com.bytedance.im.core.internal.utils.ISP
import com.bytedance.im.core.search.ISearchBridge

abstract class AbsImClientBridge : IClientBridge {

    open override fun getRequestCommonHeader(): MutableMap<String, String>? {
        return null
    }

    open override fun doDBProxy() {
    }

    open override fun getExtendMsgHandler(): IExtendMsgHandler? {
        return null
    }

    open override fun isNewUser(): Boolean {
        return false
    }

    open override fun getFtsProxy(): IFTSProxy? {
        return null
    }

    open override fun getSearchBridge(): ISearchBridge? {
        return null
    }

    /**
     * Every forbid* default is false, so the bridge forbids nothing unless a subclass overrides
     * it.
     */
    open override fun forbidGetConfig(): Boolean {
        return false
    }

    open override fun forbidInitWhileLogin(): Boolean {
        return false
    }

    open override fun logRequest(item: RequestItem?) {
    }

    open override fun forbidReportMetrics(): Boolean {
        return false
    }

    open override fun forbidReportUnreadCount(): Boolean {
        return false
    }

    open override fun canUpdateMsgTableFlag(): Boolean {
        return false
    }

    /**
     * Pull and global-pulling callbacks ignore their arguments by default.
     */
    open override fun onPullRecentMsg(inbox: Int, source: String?, state: Int) {
    }

    open override fun onGlobalPulling(inbox: Int, result: Int) {
    }

    /**
     * The spName argument is ignored and no store is returned.
     */
    open override fun kevaSP(spName: String?): ISP? {
        return null
    }
}
