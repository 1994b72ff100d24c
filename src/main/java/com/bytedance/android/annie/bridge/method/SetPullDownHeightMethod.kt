/*
 * Bridge handler that reads pull_down_height from the nested "args" object and passes it to the
 * dialog's setPullDownHeight. It works only when the dialog is a BaseDialogFragment.
 */
package com.bytedance.android.annie.bridge.method

import com.bytedance.android.annie.api.container.HybridDialogFragment
import com.bytedance.android.annie.container.dialog.BaseDialogFragment
import com.bytedance.ies.bullet.core.context.ContextRegistry
import com.bytedance.ies.web.jsbridge2.BridgeContext
import com.bytedance.ies.web.jsbridge2.StatelessBridgeMethod
import org.json.JSONObject

class SetPullDownHeightMethod : StatelessBridgeMethod<JSONObject, Any?> {

    private var dialogFragment: HybridDialogFragment? = null

    constructor(dialogFragment: HybridDialogFragment) : super() {
        this.dialogFragment = dialogFragment
    }

    constructor(providerFactory: ContextRegistry) : super() {
        // Leaves the field null when the registry has no HybridDialogFragment, which makes handle
        // a no-op.
        this.dialogFragment =
            providerFactory.getInstance(HybridDialogFragment::class.java) ?: this.dialogFragment
    }

    override fun handle(params: JSONObject, context: BridgeContext): Any? {
        val args = params.optJSONObject("args")
        // A missing "args" object or key still sets the height to 0, rather than leaving the
        // current height.
        var pullDownHeight = 0
        args?.let {
            pullDownHeight = it.optInt("pull_down_height", 0)
        }
        (dialogFragment as? BaseDialogFragment)?.setPullDownHeight(pullDownHeight)
        return null
    }
}
