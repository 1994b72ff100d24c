package com.bytedance.ies.bullet.prefetchv2.bridge

import android.net.Uri
import com.bytedance.ies.bullet.prefetchv2.PrefetchManager
import com.bytedance.sdk.xbridge.cn.registry.core.d_2
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.CompletionBlock

class PrefetchBridgeMethodImpl : PrefetchBridgeMethod() {

    /**
     * The callback carries no prefetch outcome and is completed straight after the runnable is
     * passed to PrefetchManager.execute.
     */
    override fun a(bridgeContext: d_2, params: PrefetchParams, callback: CompletionBlock<PrefetchResult>) {
        PrefetchManager.execute(PrefetchRunnable(params))
        CompletionBlock.a_2.a(callback, com.bytedance.sdk.xbridge.cn.registry.core.b.d_2.a(PrefetchResult::class), null, 2, null)
    }

    internal class PrefetchRunnable(private val params: PrefetchParams): Runnable {

        override fun run() {
            val schema = params.getSchema()
            val bid = params.getBid()
            val uri = Uri.parse(schema)
            // Without a bid, the one-argument prefetch overload is used.
            if (null != bid) {
                PrefetchManager.prefetch(uri, null, bid)
            } else {
                PrefetchManager.prefetch(uri)
            }
        }

    }

}
