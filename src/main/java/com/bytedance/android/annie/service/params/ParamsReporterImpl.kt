/*
 * Params reporter whose report method only offers its arguments to PatchProxy and otherwise does
 * nothing; getTag always returns null.
 */
package com.bytedance.android.annie.service.params

import android.content.Context
import com.bytedance.android.annie.param.GlobalPropsParams
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class ParamsReporterImpl : ParamsReporter {

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    override fun getTag(): String? {
        return null
    }

    override fun report(
        params: GlobalPropsParams,
        context: Context?,
        caller: String?,
        enableSend: Boolean,
        debugTag: String?
    ) {
        // the boolean argument is handed to the patch as a byte
        if (PatchProxy.proxy(
                arrayOf<Any?>(params, context, caller, (if (enableSend) 1 else 0).toByte(), debugTag), this, quickRedirect, false, 9289
            ).isSupported
        ) {
            // The unhandled path also ends without reporting, so enableSend has no effect here
            // unless a patch acts on it.
            return
        }

    }
}
