/*
 * Returns the overlay dialog list that OverlayManager provides. If the proxy result reports
 * isSupported, that result is returned instead.
 */
package com.bytedance.ies.xelement.overlay

import android.app.Dialog
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import java.util.ArrayList

class LynxOverlayViewCaptureHelper {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    fun getGlobalOVerlayView(): ArrayList<Dialog> {
        val captureHelperPatchResult =
            PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 36365)
        if (captureHelperPatchResult.isSupported) {
            return captureHelperPatchResult.result as ArrayList<Dialog>
        }
        return OverlayManager.getOverlayDialogs()
    }
}
