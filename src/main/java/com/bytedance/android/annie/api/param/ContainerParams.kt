/*
 * Extends BaseHybridParams with the launch Bundle, a session key, kit and schema strings, and the
 * HybridCallback passed in as manager.
 */
package com.bytedance.android.annie.api.param

import android.os.Bundle
import com.bytedance.android.annie.api.callback.HybridCallback
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.lynx.hybrid.param.BaseHybridParams

open class ContainerParams(manager: HybridCallback?, val bundle: Bundle?, sessionKey: String?) : BaseHybridParams() {


    @Volatile
    var kitName: String? = null
    /**
     * A null sessionKey argument is replaced once, at construction, by generateSessionKey(), so
     * this property is never null.
     */
    val sessionKey: String = sessionKey ?: generateSessionKey()
    var schemaUrl: String? = null
    /** The page's kind in monitor reports ("web" or "lynx"). */
    var monitorString: String? = null
    var managerCallback: HybridCallback? = manager

    private var pageTitle: String? = ""
    fun setPageTitle(title: String?) {
        this.pageTitle = title
    }
    private var priority = -1
    fun setFetcherPriority(priority: Int) {
        this.priority = priority
    }

    fun getBizKey(): String {
        val result = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 4881)
        if (result.isSupported) {
            return result.result as String
        }
        // Reads "biz_key" from the bundle; a null bundle, a missing key or any exception during
        // the read all fall back to "host".
        return try {
            bundle?.getString("biz_key") ?: "host"
        } catch (t: Throwable) {
            "host"
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
