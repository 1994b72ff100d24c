/*
 * Forwards a page visibility change to the share services. When the page is shown, the stored
 * bridge call info goes to BridgeService2.handleShareInfo. When it is hidden, share is called on
 * the ShareService resolved for the given business key.
 */
package com.bytedance.android.annie.card

import android.app.Activity
import com.bytedance.android.annie.Annie
import com.bytedance.android.annie.api.bridge.BridgeCallInfo
import com.bytedance.android.annie.service.bridge.BridgeService2
import com.bytedance.android.annie.service.share.ShareService
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import java.lang.ref.WeakReference

class CardVisibilityManager {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private val listeners = mutableListOf<WeakReference<CardStateListener>>()
    private var bridge: BridgeCallInfo? = null

    fun addListener(listener: CardStateListener) {
        if (PatchProxy.proxy(arrayOf(listener), this, changeQuickRedirect, false, 6295).isSupported) { return }

        listeners.add(WeakReference(listener))
    }

    /**
     * Does nothing unless both the activity and the bridge call info are non-null. The !! calls
     * depend on that check, because bridge is a mutable field that is read again after it.
     */
    fun dispatchVisibility(visible: Boolean, activity: Activity?, bizKey: String) {
        if (PatchProxy.proxy(arrayOf(visible, activity, bizKey), this, changeQuickRedirect, false, 6296).isSupported) { return }

        if (activity != null && bridge != null) {
            if (visible) {
                Annie.getService(BridgeService2::class.java)
                    .handleShareInfo(bridge!!, activity)
            } else {
                Annie.getService(ShareService::class.java, bizKey).share(bridge!!, activity)
            }
        }
    }
}
