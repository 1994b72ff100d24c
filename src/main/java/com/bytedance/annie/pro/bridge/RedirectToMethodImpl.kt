/*
 * Handles annie.redirectTo by loading the given url into the AnnieProFragment inside the calling
 * activity, then reporting success.
 */
package com.bytedance.annie.pro.bridge

import com.bytedance.annie.pro.ui.AnnieProActivity
import com.bytedance.annie.pro.ui.AnnieProFragment
import com.bytedance.ies.bullet.R
import com.bytedance.sdk.xbridge.cn.registry.core.BridgeCallContext
import com.bytedance.sdk.xbridge.cn.registry.core.utils.ModelCreator
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.CompletionBlock

class RedirectToMethodImpl : RedirectToBridgeMethod() {

    override fun handle(
        bridgeContext: BridgeCallContext,
        params: RedirectParams,
        callback: CompletionBlock<RedirectResult>
    ) {
        // The call must come from an AnnieProActivity, because any other activity makes this hard
        // cast throw.
        val activity = bridgeContext.activity as AnnieProActivity
        // Gives null when the container holds no AnnieProFragment.
        val annieFragment =
            activity.supportFragmentManager.findFragmentById(R.id.annie_pro_fragment_container) as? AnnieProFragment
        val url = params.url
        // If either value is missing, nothing loads, but success is still reported below.
        if (url != null && annieFragment != null) {
            annieFragment.loadUrl(url)
        }
        // report success with an empty result model
        callback.onSuccess(ModelCreator.create(RedirectResult::class))
    }
}
