/*
 * Handles x.getMethodList by creating a result model, setting methodList to a new empty mutable
 * map and reporting success, so every call returns an empty method list.
 */
package com.bytedance.sdk.xbridge.cn.methods

import com.bytedance.sdk.xbridge.cn.registry.core.BridgeCallContext
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.CompletionBlock
import com.bytedance.sdk.xbridge.cn.registry.core.utils.ModelCreator

class MethodListMethodImpl: MethodListMethod() {
  public override fun handle(
      bridgeContext: BridgeCallContext,
      params: MethodListParams,
      callback: CompletionBlock<MethodListResult>,
  ): Unit {
  val model=ModelCreator.createModel(MethodListResult::class)
  model.setMethodList(mutableMapOf())
  callback.onSuccess(model)
  }
}
