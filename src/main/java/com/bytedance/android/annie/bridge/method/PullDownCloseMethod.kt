/*
 * Bridge method that lets the page turn pull-down-to-close on or off for the dialog that hosts it.
 * The dialog is either given directly or looked up in a ContextRegistry. handle forwards the flag
 * only when that dialog is a BaseDialogFragment, and it returns null every time.
 */
package com.bytedance.android.annie.bridge.method

import com.bytedance.android.annie.api.container.HybridDialogFragment
import com.bytedance.android.annie.container.dialog.BaseDialogFragment
import com.bytedance.ies.bullet.core.context.ContextRegistry
import com.bytedance.ies.web.jsbridge2.CallContext
import com.bytedance.ies.web.jsbridge2.StatelessBridgeMethod
import com.google.gson.annotations.SerializedName

class PullDownCloseMethod: StatelessBridgeMethod<PullDownCloseMethod.PullDownCloseParams, Any?> {
    private var container: HybridDialogFragment? = null

    constructor(dialogFragment: HybridDialogFragment) : super() {
        container = dialogFragment
    }

    constructor(providerFactory: ContextRegistry) : super() {
        // If the registry has no HybridDialogFragment, container stays null and handle does
        // nothing.
        providerFactory.getInstance(HybridDialogFragment::class.java)?.let {
            container = it
        }
    }

    /**
     * Only a value of exactly 1 passes true; 0, which is the default when the field is absent, or
     * any other number passes false.
     */
    override fun handle(params: PullDownCloseParams, context: CallContext): Any? {
        (container as? BaseDialogFragment)?.onBackPressedChanged(params.pullDownClose == 1)
        return null
    }

    class PullDownCloseParams {
        @SerializedName("pull_down_close")
        val pullDownClose: Int = 0
    }
}
