/*
 * Sets the title of a HybridFragment from the page's title field, then finishes with a null
 * result. The fragment is either passed in directly or looked up in a ContextRegistry. Without a
 * fragment the title is not applied, but the call still finishes normally. onTerminate releases
 * nothing.
 */
package com.bytedance.android.annie.bridge.method

import com.bytedance.android.annie.api.container.HybridFragment
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.bullet.core.context.ContextRegistry
import com.bytedance.ies.web.jsbridge2.CallContext
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod
import org.json.JSONObject

class SetTitleMethod : StatefulBridgeMethod<JSONObject, Any> {

    private var hybridFragment: HybridFragment? = null

    constructor(hybridFragment: HybridFragment) {
        this.hybridFragment = hybridFragment
    }

    constructor(providerFactory: ContextRegistry) {
        val hybridContainer = providerFactory.getInstance(HybridFragment::class.java)
        if (hybridContainer != null) {
            hybridFragment = hybridContainer
        }
    }

    override fun invoke(params: JSONObject, context: CallContext) {
        if (PatchProxy.proxy(arrayOf(params, context), this, quickRedirect, false, 5120).isSupported) {
            return
        }

        // optString returns "" for a missing title, so setTitle then receives an empty string.
        val title = params.optString("title")
        hybridFragment?.setTitle(title)
        // Runs even when no fragment was found.
        finishWithResult(null)
        return
    }

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    override fun onTerminate() {

    }

}
