/*
 * Answers a prefetch bridge call by queuing a task on PrefetchManager and replying success at
 * once. The caller therefore never waits for, or hears about, the prefetch outcome. The queued
 * task parses the schema into a Uri and prefetches it, passing the bid when one was given.
 */
package com.bytedance.ies.bullet.prefetchv2.bridge

import android.net.Uri
import com.bytedance.ies.bullet.prefetchv2.PrefetchManager
import com.bytedance.sdk.xbridge.cn.registry.core.BridgeCallContext
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.CompletionBlock
import com.bytedance.sdk.xbridge.cn.registry.core.utils.ModelCreator

class PrefetchBridgeMethodImpl : PrefetchBridgeMethod() {

    override fun handle(bridgeContext: BridgeCallContext, params: PrefetchParams, callback: CompletionBlock<PrefetchResult>) {
        PrefetchManager.execute(PrefetchRunnable(params))
        callback.onSuccess(ModelCreator.create(PrefetchResult::class))
    }

    internal class PrefetchRunnable(private val params: PrefetchParams): Runnable {

        override fun run() {
            val schema = params.getSchema()
            val bid = params.getBid()
            val uri = Uri.parse(schema)
            // A non-null bid goes to the three-argument overload, with the middle argument null.
            if (null != bid) {
                PrefetchManager.prefetch(uri, null, bid)
            } else {
                PrefetchManager.prefetch(uri)
            }
        }

    }

}
