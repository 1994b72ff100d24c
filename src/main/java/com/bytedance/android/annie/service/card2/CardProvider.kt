/*
 * Card service whose loadCard first offers its arguments to PatchProxy and returns the patch's
 * card when the patch handles the call, otherwise null.
 */
package com.bytedance.android.annie.service.card2

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.bytedance.android.annie.api.callback.HybridCallback
import com.bytedance.android.annie.api.card.AnnieCard
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class CardProvider : CardService {

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    override fun loadCard(
        context: Context,
        rawUri: Uri,
        hybridCallback: HybridCallback?,
        bizParams: Bundle?
    ): AnnieCard? {
        // The four arguments go in declaration order alongside the class-wide quickRedirect field,
        // which starts as null.
        val result = PatchProxy.proxy(
            arrayOf<Any?>(
                context,
                rawUri,
                hybridCallback,
                bizParams
            ), this, quickRedirect, false, 9186
        )
        if (result.isSupported) {
            // A handled call may still yield null, since the patch result is cast to a nullable
            // card.
            return result.result as AnnieCard?
        }

        return null
    }
}
