/*
 * Declares the bridge method x.getMethodList, which takes no parameters and returns a single
 * required map from string keys to MethodDescriptor values. The class is abstract, and
 * MethodListMethodImpl supplies the handler.
 */
package com.bytedance.sdk.xbridge.cn.methods

import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeParam
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.MethodKeys
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.ParamsModel
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.ResultModel
import com.bytedance.sdk.xbridge.cn.registry.core.base.AbsIDLMethod

abstract class MethodListMethod: AbsIDLMethod<MethodListMethod.MethodListParams, MethodListMethod.MethodListResult>() {
  companion object {
    private val extraInfo: Map<String, Any> = mapOf(
        "IDLVersion" to "1000",
        "UID" to "61c2c23396e215004a3477e8",
        "TicketID" to "16602"
    )
  }
  
  /**
   * methodList is the only result key, and it matches the keyPath shared by the result getter and
   * setter.
   */
  @field:MethodKeys(results=[ "methodList", ])
  public final override val name: String = "x.getMethodList"
  
  public final override val access: IDLXBridgeMethod.Access = com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod.Access.PROTECT
  
  /**
   * It declares no getters, so no input keys are read.
   */
  @ParamsModel
  public interface MethodListParams : com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseParamModel {
  }
  
  @ResultModel
  public interface MethodListResult : com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseResultModel {
    /**
     * nestedClassType maps the map's values to MethodDescriptor. Together with isRequired set to
     * true and the non-null types, this means a handler must always set the map, even when it is
     * empty.
     */
    @BridgeParam(isRequired=true, keyPath="methodList", nestedClassType=MethodDescriptor::class, isGetter=true)
    public abstract fun getMethodList(): Map<String, MethodDescriptor>
    
    @BridgeParam(isRequired=true, keyPath="methodList", nestedClassType=MethodDescriptor::class, isGetter=false)
    public abstract fun setMethodList(result: Map<String, MethodDescriptor>)
  }
}
