/*
 * Debug service whose three methods only offer their arguments to PatchProxy and then return;
 * without a patch, showing a card and registering stateful or stateless bridge methods have no
 * effect here.
 */
package com.bytedance.android.annie.service.debug

import android.content.Context
import com.bytedance.android.annie.card.AnnieCardView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod
import com.bytedance.ies.web.jsbridge2.StatelessBridgeMethod

class DebugAnnieService : DebugService {

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    override fun showCard(context: Context, annieCard: AnnieCardView) {
        // Both branches end the method, so the patch result matters only for what the patch itself
        // does with the arguments.
        if (PatchProxy.proxy(arrayOf<Any?>(context, annieCard), this, quickRedirect, false, 9251).isSupported) {
            return
        }
    }

    override fun <P, R> registerTypedMethod(name: String, method: StatelessBridgeMethod<P, R>) {
        if (PatchProxy.proxy(arrayOf<Any?>(name, method), this, quickRedirect, false, 9250).isSupported) {
            return
        }
    }

    override fun registerBridgeMethod(name: String, method: StatefulBridgeMethod.Handler) {
        if (PatchProxy.proxy(arrayOf<Any?>(name, method), this, quickRedirect, false, 9252).isSupported) {
            return
        }
    }
}
