/*
 * Declares the bridge method x.getDebugInfo, which takes no parameters and answers with four
 * optional fields: the useBOE and usePPE flags and the boeChannel and ppeChannel strings. The
 * class is abstract, so a subclass has to supply the handler that fills a DebugInfoResult. Each
 * result field is reached through a getter and setter pair bound to the same keyPath, and those
 * keyPaths are the keys listed in the MethodKeys results.
 */
package com.bytedance.sdk.xbridge.cn.methods

import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeParam
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.MethodKeys
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.ParamsModel
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.ResultModel
import com.bytedance.sdk.xbridge.cn.registry.core.base.AbsIDLMethod

abstract class DebugInfoMethod: AbsIDLMethod<DebugInfoMethod.DebugInfoParams, DebugInfoMethod.DebugInfoResult>() {
  companion object {
    private val extraInfo: Map<String, Any> = mapOf(
        "TicketID" to "16600"
    )
  }
  
  /**
   * Every key in this list must match a keyPath on DebugInfoResult, so adding or renaming a field
   * means changing both places.
   */
  @field:MethodKeys(results=[ "useBOE", "boeChannel", "usePPE", "ppeChannel", ])
  public final override val name: String = "x.getDebugInfo"
  
  /**
   * Access is PROTECT here, unlike the PRIVATE level of x.defaultTest.
   */
  public final override val access: IDLXBridgeMethod.Access = com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod.Access.PROTECT
  
  /**
   * It declares no getters, so the call reads no input keys.
   */
  @ParamsModel
  public interface DebugInfoParams : com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseParamModel {
  }
  
  @ResultModel
  public interface DebugInfoResult : com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseResultModel {
    /**
     * Because isRequired is false and the types are nullable, a handler may leave any of the four
     * fields unset.
     */
    @BridgeParam(isRequired=false, keyPath="useBOE", isGetter=true)
    public abstract fun getUseBOE(): Boolean?
    
    @BridgeParam(isRequired=false, keyPath="useBOE", isGetter=false)
    public abstract fun setUseBOE(result: Boolean?)
    
    @BridgeParam(isRequired=false, keyPath="boeChannel", isGetter=true)
    public abstract fun getBoeChannel(): String?
    
    @BridgeParam(isRequired=false, keyPath="boeChannel", isGetter=false)
    public abstract fun setBoeChannel(result: String?)
    
    @BridgeParam(isRequired=false, keyPath="usePPE", isGetter=true)
    public abstract fun getUsePPE(): Boolean?
    
    @BridgeParam(isRequired=false, keyPath="usePPE", isGetter=false)
    public abstract fun setUsePPE(result: Boolean?)
    
    @BridgeParam(isRequired=false, keyPath="ppeChannel", isGetter=true)
    public abstract fun getPpeChannel(): String?
    
    @BridgeParam(isRequired=false, keyPath="ppeChannel", isGetter=false)
    public abstract fun setPpeChannel(result: String?)
  }
}
