/*
 * Handles x.defaultTest by echoing the request: it builds an empty result model, stores the params
 * there as a JSON string and reports success.
 */
package com.bytedance.sdk.xbridge.cn.methods

import com.bytedance.sdk.xbridge.cn.registry.core.BridgeCallContext
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.CompletionBlock
import com.bytedance.sdk.xbridge.cn.registry.core.utils.ModelCreator
import org.json.JSONException

class DefaultTestMethodImpl: DefaultTestMethod() {
  /**
   * If serializing the params throws JSONException, the exception leaves handle before onSuccess
   * runs, so the callback gets no answer.
   */
  @Throws(JSONException::class)
  public override fun handle(
      bridgeContext: BridgeCallContext,
      params: DefaultTestParams,
      callback: CompletionBlock<DefaultTestResult>,
  ): Unit {
  val model=ModelCreator.createModel(DefaultTestResult::class)
  // echoes the received params back as a JSON string
  model.setResult(modelToJson(params).toString())
  callback.onSuccess(model)
  
  }
}
