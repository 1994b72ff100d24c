/*
 * Answers "x.getContainerID" by copying the containerId of the current BridgeCallContext into a
 * new result model and reporting success. It has no failure path and reads no parameters.
 */
package com.bytedance.sdk.xbridge.cn.methods2

import com.bytedance.sdk.xbridge.cn.registry.core.BridgeCallContext
import com.bytedance.sdk.xbridge.cn.registry.core.utils.ModelCreator
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.CompletionBlock

class GetContainerIdMethodImpl : GetContainerIdMethod() {

    override fun handle(
        bridgeContext: BridgeCallContext,
        params: GetContainerIdParams,
        block: CompletionBlock<GetContainerIdResult>
    ) {
        val id = bridgeContext.containerId
        val result = ModelCreator.create(GetContainerIdResult::class)
        result.containerID = id
        CompletionBlock.CompletionHelper.success(block, result)
    }
}
