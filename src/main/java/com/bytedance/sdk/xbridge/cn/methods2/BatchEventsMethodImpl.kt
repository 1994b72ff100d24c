/*
 * Handles "x.batchEvents" by checking the incoming list and handing it to the container as an
 * event observer. An empty list, or any item with an empty methodName, fails with code -3.
 * Otherwise the container is found through the ContextRegistry service and receives the action
 * plus two parallel lists, of method names and of params as JSONObject. An empty result model is
 * then reported as success.
 */
package com.bytedance.sdk.xbridge.cn.methods2

import com.bytedance.ies.bullet.core.container.IBulletContainer
import com.bytedance.ies.bullet.core.context.ContextRegistry
import com.bytedance.sdk.xbridge.cn.registry.core.BridgeCallContext
import com.bytedance.sdk.xbridge.cn.registry.core.utils.ModelCreator
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.CompletionBlock
import org.json.JSONObject

class BatchEventsMethodImpl : BatchEventsMethod() {

    private val invalidParamMessage = "invalid Parameter"

    override fun handle(
        bridgeContext: BridgeCallContext,
        params: BatchEventsParams,
        block: CompletionBlock<BatchEventsResult>
    ) {
        // An exception thrown while reading actionList is handled like an empty list: both end in
        // failure -3, here with no message.
        try {
            if (params.actionList.isEmpty()) {
                CompletionBlock.CompletionHelper.fail(block, -3)
                return
            }
        } catch (e: Exception) {
            CompletionBlock.CompletionHelper.fail(block, -3)
            return
        }

        val action = params.actionType
        val list = params.actionList

        // 校验list大小
        if (list?.isNotEmpty() == true) {
            // 校验每个方法的methodName
            for (item in list) {
                val methodName = item.methodName
                if (methodName.isEmpty()) {
                    CompletionBlock.CompletionHelper.fail(block, -3, invalidParamMessage)
                    return
                }
            }
            // Both lists are mapped from the same list in the same order, so index i matches:
            // items [{a, {x:1}}, {b, {}}] give ["a","b"] and [{"x":1}, {}]. If either lookup
            // returns null, nothing is registered, yet success is still reported below.
            bridgeContext.getService(ContextRegistry::class.java)?.getInstance(
                IBulletContainer::class.java
            )?.addEventObserver(
                action,
                list.map {
                    it.methodName
                },
                list.map {
                    JSONObject(it.params)
                },
            )
        } else {
            CompletionBlock.CompletionHelper.fail(block, -3, invalidParamMessage)
            return
        }

        CompletionBlock.CompletionHelper.success(
            block,
            ModelCreator.create(BatchEventsResult::class)
        )
    }
}
