package com.bytedance.android.annie.bridge.method

import com.bytedance.android.annie.api.container.HybridFragment
import com.bytedance.android.annie.container.fragment.ContainerFragment
import com.bytedance.ies.bullet.core.context.ContextRegistry
import com.bytedance.ies.web.jsbridge2.CallContext
import com.bytedance.ies.web.jsbridge2.PermissionGroup
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod
import org.json.JSONObject

/**
 * "cancelLoading": the page ends the container's loading view itself (the one the container shows
 * while the page loads); fails when its container has none.
 */
class CancelLoadingMethod(private val fragment: HybridFragment?) : StatefulBridgeMethod<JSONObject, JSONObject>() {
    constructor(providerFactory: ContextRegistry) : this(providerFactory.getInstance(HybridFragment::class.java))

    override val permissionGroup: PermissionGroup = PermissionGroup.PROTECTED

    override fun invoke(params: JSONObject, context: CallContext) {
        val loadingView = (fragment as? ContainerFragment)?.getLoadingView()
        if (loadingView == null) {
            finishWithFailure(IllegalStateException("the container has no loading view"))
            return
        }
        loadingView.hide()
        finishWithResult(JSONObject().put("msg", "SUCCESS"))
    }
}
