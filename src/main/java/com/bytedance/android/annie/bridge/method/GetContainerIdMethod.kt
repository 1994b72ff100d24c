/*
 * Replies with the container id of the hybrid component this method was built with. The component
 * is either passed in directly or looked up in a ContextRegistry. If the lookup fails, the call
 * still reports SUCCESS with an empty containerID. invoke answers at once through
 * finishWithResult, and onTerminate has nothing to release.
 */
package com.bytedance.android.annie.bridge.method

import com.bytedance.android.annie.api.card.IHybridComponent
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.bullet.core.context.ContextRegistry
import com.bytedance.ies.web.jsbridge2.CallContext
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod
import org.json.JSONObject

class GetContainerIdMethod : StatefulBridgeMethod<JSONObject, JSONObject> {
    private var hybridComponent: IHybridComponent? = null

    constructor(hybridComponent: IHybridComponent) {
        this.hybridComponent = hybridComponent
    }

    constructor(contextProviderFactory: ContextRegistry) {
        val hybridContainer = contextProviderFactory.getInstance(IHybridComponent::class.java)
        if (hybridContainer != null) {
            hybridComponent = hybridContainer
        }
    }

    override fun invoke(params: JSONObject, context: CallContext) {
        // If the PatchProxy call reports isSupported, invoke returns without sending any reply
        // here.
        if (PatchProxy.proxy(arrayOf(params, context), this, quickRedirect, false, 5105).isSupported) {
            return
        }

        val result = JSONObject()
        // A missing component or a null id both become "", so the containerID key is always
        // present.
        result.put("containerID", hybridComponent?.getContainerId() ?: "")
        result.put("msg", "SUCCESS")
        finishWithResult(result)
    }

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    override fun onTerminate() {

    }
}
