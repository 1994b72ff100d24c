/*
 * Serves the sendCustomPerfMetric bridge call by locating the Bullet container behind the calling
 * context, reporting an update for its context, and then completing the call with a newly created
 * result model.
 */
package com.bytedance.ies.bullet.perfmetric

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.bullet.core.container.IBulletContainer
import com.bytedance.ies.bullet.core.context.ContextRegistry
import com.bytedance.ies.bullet.service.monitor.reliability.Hooks
import com.bytedance.sdk.xbridge.cn.registry.core.BridgeCallContext
import com.bytedance.sdk.xbridge.cn.registry.core.utils.ModelCreator
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.CompletionBlock

class CustomPerfMetricHandler : CustomPerfMetricMethod() {
    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }
    override fun handle(
        bridgeContext: BridgeCallContext,
        params: CustomPerfMetricParams,
        callback: CompletionBlock<CustomPerfMetricResult>
    ) {
        // When the proxy call reports support, that handling replaces this body and the callback
        // is not invoked here.
        if (PatchProxy.proxy(arrayOf<Any>(bridgeContext, params, callback), this, quickRedirect, false, 29174).isSupported) {
            return
        }
        // Any step in this chain may yield null; the report is then skipped, but the callback
        // below still signals success.
        bridgeContext.getService(ContextRegistry::class.java)
            ?.getInstance(IBulletContainer::class.java)
            ?.getBulletContext()?.let {
                Hooks.report(it, "update")
            }
        callback.onSuccess(ModelCreator.create(CustomPerfMetricResult::class))
    }
}
