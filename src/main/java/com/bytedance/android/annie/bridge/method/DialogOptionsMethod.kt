/*
 * Applies three integer switches sent by the page to a HybridDialogFragment. The container is
 * either passed in directly or looked up in a ContextRegistry. If the lookup finds nothing,
 * container stays null, and invoke changes nothing and still returns null. A switch counts as on
 * only when it equals 1, so any other value, including the default 0 for a missing field, passes
 * false to its setter.
 */
package com.bytedance.android.annie.bridge.method

import com.bytedance.android.annie.api.container.HybridDialogFragment
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.bullet.core.context.ContextRegistry
import com.bytedance.ies.web.jsbridge2.CallContext
import com.bytedance.ies.web.jsbridge2.StatelessBridgeMethod
import com.google.gson.annotations.SerializedName

class DialogOptionsMethod : StatelessBridgeMethod<DialogOptionsMethod.DialogOptionsParams, Any?> {

    constructor(dialogFragment: HybridDialogFragment) {
        this.container = dialogFragment
    }

    /**
     * The lookup can return null; the property initializer has already run, so container then
     * stays null.
     */
    constructor(providerFactory: ContextRegistry) {
        val hybridContainer = providerFactory.getInstance(HybridDialogFragment::class.java)
        if (hybridContainer != null) {
            container = hybridContainer
        }
    }

    private var container: HybridDialogFragment? = null

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null

        //Enable status of each mode (1:enable; 0:disable)
        private const val enableToHalfValue = 1
        private const val enableToFullValue = 1
        private const val showCloseIconValue = 1
    }

    override fun invoke(params: DialogOptionsParams, context: CallContext): Any? {
        // When the PatchProxy call reports isSupported, its result is returned and the body below
        // is skipped.
        val result = PatchProxy.proxy(arrayOf(params, context), this, quickRedirect, false, 5119)
        if (result.isSupported) {
            return result.result
        }

        // Only exactly 1 gives true. For example, enable_to_half 2 or a missing field (0) both
        // give false.
        container?.setInteractive(params.enableToHalf == enableToHalfValue)
        container?.setCloseable(params.enableToFull == enableToFullValue)
        container?.setLoading(params.showCloseIcon == showCloseIconValue)
        return null
    }

    /**
     * Fields keep 0 when their snake_case key is absent from the request.
     */
    inner class DialogOptionsParams {
        //fullscreen，1=on，0=off
        @SerializedName("enable_to_full")
        val enableToFull: Int = 0

        //half screen，1=on，0=off
        @SerializedName("enable_to_half")
        val enableToHalf: Int = 0

        //show close icon，1=on，0=off
        @SerializedName("show_close_icon")
        val showCloseIcon: Int = 0

    }
}
