/*
 * Bridge handler that turns a forbid_right_back string flag into a call to the container's
 * setCloseable. The container is given directly or looked up in a ContextRegistry.
 */
package com.bytedance.android.annie.bridge.method

import com.bytedance.android.annie.api.container.HybridFragment
import com.bytedance.ies.bullet.core.context.ContextRegistry
import com.bytedance.ies.web.jsbridge2.BridgeContext
import com.bytedance.ies.web.jsbridge2.StatelessBridgeMethod
import org.json.JSONObject

class SetForbidRightBackMethod : StatelessBridgeMethod<JSONObject, Any?> {

    private var container: HybridFragment? = null

    constructor(hybridFragment: HybridFragment) : super() {
        container = hybridFragment
    }

    constructor(providerFactory: ContextRegistry) : super() {
        // Without a registered HybridFragment the field stays null and every setCloseable call
        // becomes a no-op.
        container = providerFactory.getInstance(HybridFragment::class.java) ?: container
    }

    override fun handle(params: JSONObject, context: BridgeContext): Any? {
        applyForbidRightBack(params, context)
        // Always returns Unit, whatever the flag's value.
        return Unit
    }

    fun applyForbidRightBack(params: JSONObject, context: BridgeContext) {
        // A missing key yields "", and a numeric 1 is read as the string "1". Any value other than
        // "1" or "0" changes nothing.
        val forbidRightBackString = params.optString("forbid_right_back", "")
        // "1" forbids closing, "0" allows it again
        when (forbidRightBackString) {
            "1" -> {
                container?.setCloseable(false)
            }
            "0" -> {
                container?.setCloseable(true)
            }
        }
    }
}
