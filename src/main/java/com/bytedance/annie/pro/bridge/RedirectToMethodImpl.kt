package com.bytedance.annie.pro.bridge

import com.bytedance.annie.pro.ui.AnnieProActivity
import com.bytedance.annie.pro.ui.AnnieProFragment
import com.bytedance.sdk.xbridge.cn.registry.core.d_2
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.CompletionBlock

class RedirectToMethodImpl : RedirectToBridgeMethod() {

    override fun a(
        bridgeContext: d_2,
        params: RedirectParams,
        callback: CompletionBlock<RedirectResult>
    ) {
        // The bridge context must hold an AnnieProActivity, or this cast throws.
        val activity = bridgeContext.e() as AnnieProActivity
        // Same container id that AnnieProActivity adds its fragment to.
        val annieFragment =
            activity.supportFragmentManager.findFragmentById(com.bytedance.ies.bullet.a_2.d_2.b) as? AnnieProFragment
        val url = params.url
        // If the fragment is absent, nothing loads, yet the callback below still reports success.
        if (url != null && annieFragment != null) {
            annieFragment.loadUrl(url)
        }
        // report success with an empty result model
        CompletionBlock.a_2.a(
            callback,
            com.bytedance.sdk.xbridge.cn.registry.core.b.d_2.a(RedirectResult::class.java),
            null,
            2,
            null
        )
    }
}
