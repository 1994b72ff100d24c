/*
 * Bridge handler that updates an open dialog's content and size based on a popup type string.
 * "webview_popup" and "lynxview_popup" pass the same args to updateDialogProps and differ only in
 * the H5 or LYNX hybrid type. Any other type calls onTerminate instead. Every call returns null,
 * and nothing happens unless the dialog is a BaseDialogFragment and args is present.
 */
package com.bytedance.android.annie.bridge.method

import com.bytedance.android.annie.api.container.HybridDialogFragment
import com.bytedance.android.annie.container.dialog.BaseDialogFragment
import com.bytedance.android.annie.scheme.vo.refactor.BaseHybridParamVoNew
import com.bytedance.ies.bullet.core.context.ContextRegistry
import com.bytedance.ies.web.jsbridge2.BridgeContext
import com.bytedance.ies.web.jsbridge2.StatelessBridgeMethod
import com.google.gson.annotations.SerializedName

class ShowPopupMethod : StatelessBridgeMethod<ShowPopupMethod.PopupParams, Any?> {

    private var dialogFragment: HybridDialogFragment? = null

    constructor(dialogFragment: HybridDialogFragment) : super() {
        this.dialogFragment = dialogFragment
    }

    constructor(providerFactory: ContextRegistry) : super() {
        // Stays null when the registry lacks a HybridDialogFragment, so both popup branches do
        // nothing.
        this.dialogFragment = providerFactory.getInstance(HybridDialogFragment::class.java) ?: this.dialogFragment
    }

    override fun handle(params: PopupParams, context: BridgeContext): Any? {
        when (params.type) {
            "webview_popup" -> {
                // A missing args object skips the update without reporting an error.
                params.args?.let {
                    (dialogFragment as? BaseDialogFragment)?.updateDialogProps(it.url, it.width, it.height, it.radius, it.closeByMask, BaseHybridParamVoNew.HybridType.H5)
                }
            }

            "lynxview_popup" -> {
                params.args?.let {
                    (dialogFragment as? BaseDialogFragment)?.updateDialogProps(it.url, it.width, it.height, it.radius, it.closeByMask, BaseHybridParamVoNew.HybridType.LYNX)
                }
            }

            else -> {
                // Unknown or null types end up here, including a correctly named type with a
                // different letter case.
                onTerminate()
            }
        }
        // The return value is null in every branch.
        return null
    }

    class PopupParams {
        @SerializedName("type")
        val type: String? = null

        @SerializedName("args")
        val args: PopupArgs? = null

        /**
         * Has a no-arg constructor, so keys absent from the JSON keep these initial values: a null
         * url and zero sizes.
         */
        class PopupArgs {
            @SerializedName("url")
            val url: String? = null

            @SerializedName("width")
            val width: Int = 0

            @SerializedName("height")
            val height: Int = 0

            @SerializedName("radius")
            val radius: Int = 0

            /**
             * Passed to updateDialogProps as the raw integer, with no conversion to a Boolean
             * here.
             */
            @SerializedName("close_by_mask")
            val closeByMask: Int = 0
        }
    }
}
