/*
 * Declares the bridge method x.defaultTest. Its parameters cover ints, doubles, booleans, strings,
 * a two-value string enum, free-form maps, lists and values, and a nested object two levels deep.
 * DefaultTestParams reaches DefaultTestNestModel through nest1, and that model reaches
 * DefaultTestSharedModel through nest2. The input models expose only getters, while
 * DefaultTestResult has getter and setter pairs so a handler can write result and metaData.
 * Several getters carry DefaultValue annotations, and the shared model declares 0 for intNum where
 * the other two models declare 1.
 */
package com.bytedance.sdk.xbridge.cn.methods

import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeParam
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.DefaultType
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.DefaultValue
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.MethodKeys
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.ParamsModel
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.ResultModel
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.StringOptions
import com.bytedance.sdk.xbridge.cn.registry.core.base.AbsIDLMethod

abstract class DefaultTestMethod: AbsIDLMethod<DefaultTestMethod.DefaultTestParams, DefaultTestMethod.DefaultTestResult>() {
  companion object {
    private val extraInfo: Map<String, Any> = mapOf(
        "IDLVersion" to "1009",
        "UID" to "613afd6d7b6d8d004fd0ab43"
    )
  }
  
  /**
   * The params list names exactly the nine top-level keys of DefaultTestParams. Keys of the nested
   * models, such as nestMapInList or nest2, are not listed here.
   */
  @field:MethodKeys(params=[ "intNum", "fruit", "mapAny", "listAny", "doubleNum", "boolValue", "strValue", "anyValue", "nest1", ], results=[ "result", "metaData", ])
  public final override val name: String = "x.defaultTest"
  
  /**
   * Access is PRIVATE, unlike the PROTECT level of the other two methods in this package.
   */
  public final override val access: IDLXBridgeMethod.Access = com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod.Access.PRIVATE
  
  @ResultModel
  public interface DefaultTestResult : com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseResultModel {
    /**
     * result is required, so a handler has to set it before reporting success;
     * DefaultTestMethodImpl fills it with the params serialized as JSON.
     */
    @BridgeParam(isRequired=true, keyPath="result", isGetter=true)
    public abstract fun getResult(): String?
    
    @BridgeParam(isRequired=true, keyPath="result", isGetter=false)
    public abstract fun setResult(result: String?)
    
    /**
     * metaData is optional and untyped.
     */
    @BridgeParam(isRequired=false, keyPath="metaData", isGetter=true)
    public abstract fun getMetaData(): Any?
    
    @BridgeParam(isRequired=false, keyPath="metaData", isGetter=false)
    public abstract fun setMetaData(result: Any?)
  }
  
  /**
   * This is the inner model for nest1. It is neither a params nor a result model, so it carries no
   * ParamsModel or ResultModel annotation.
   */
  public interface DefaultTestNestModel : com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseModel {
    /**
     * Unlike the params version, intNum and boolValue here are non-null, and they are paired with
     * defaults of 1 and true.
     */
    @BridgeParam(isRequired=false, keyPath="intNum", isGetter=true, defaultValue=DefaultValue(type=DefaultType.INT, intValue=1))
    public abstract fun getIntNum(): Number
    
    @BridgeParam(isRequired=false, keyPath="doubleNum", isGetter=true, defaultValue=DefaultValue(type=DefaultType.DOUBLE, doubleValue=123.31))
    public abstract fun getDoubleNum(): Number?
    
    @BridgeParam(isRequired=false, keyPath="boolValue", isGetter=true, defaultValue=DefaultValue(type=DefaultType.BOOL, boolValue=true))
    public abstract fun getBoolValue(): Boolean
    
    /**
     * mapAny and listAny have no defaults and stay nullable. nestMapInList below names Map as its
     * primitiveClassType to give the element type of its list.
     */
    @BridgeParam(isRequired=false, keyPath="mapAny", isGetter=true)
    public abstract fun getMapAny(): Map<String, Object?>?
    
    @BridgeParam(isRequired=false, keyPath="listAny", isGetter=true)
    public abstract fun getListAny(): List<Object?>?
    
    @BridgeParam(isRequired=false, keyPath="nestMapInList", primitiveClassType=Map::class, isGetter=true)
    public abstract fun getNestMapInList(): List<Map<String, String?>>?
    
    @BridgeParam(isRequired=false, keyPath="nest2", nestedClassType=DefaultTestSharedModel::class, isGetter=true)
    public abstract fun getNest2(): DefaultTestSharedModel?
  }
  
  @ParamsModel
  public interface DefaultTestParams : com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseParamModel {
    /**
     * This getter is a nullable Number with a default of 1. Further down, doubleNum defaults to
     * 123.31, boolValue to true and strValue to abc.
     */
    @BridgeParam(isRequired=false, keyPath="intNum", isGetter=true, defaultValue=DefaultValue(type=DefaultType.INT, intValue=1))
    public abstract fun getIntNum(): Number?
    
    @BridgeParam(isRequired=false, keyPath="doubleNum", isGetter=true, defaultValue=DefaultValue(type=DefaultType.DOUBLE, doubleValue=123.31))
    public abstract fun getDoubleNum(): Number?
    
    @BridgeParam(isRequired=false, keyPath="boolValue", isGetter=true, defaultValue=DefaultValue(type=DefaultType.BOOL, boolValue=true))
    public abstract fun getBoolValue(): Boolean
    
    /**
     * fruit is declared as an enum that StringOptions restricts to apple or banana. anyValue and
     * the map and list keys accept untyped content.
     */
    @BridgeParam(isRequired=false, keyPath="mapAny", isGetter=true)
    public abstract fun getMapAny(): Map<String, Object?>?
    
    @BridgeParam(isRequired=false, keyPath="listAny", isGetter=true)
    public abstract fun getListAny(): List<Object?>?
    
    @BridgeParam(isRequired=false, keyPath="strValue", isGetter=true, defaultValue=DefaultValue(type=DefaultType.STRING, stringValue="abc"))
    public abstract fun getStrValue(): String?
    
    @BridgeParam(isRequired=false, keyPath="fruit", isEnum=true, isGetter=true)
    @StringOptions(values=["apple", "banana", ])
    public abstract fun getFruit(): String?
    
    @BridgeParam(isRequired=false, keyPath="nest1", nestedClassType=DefaultTestNestModel::class, isGetter=true)
    public abstract fun getNest1(): DefaultTestNestModel?
    
    @BridgeParam(isRequired=false, keyPath="anyValue", isGetter=true)
    public abstract fun getAnyValue(): Object?
    
    public companion object {
    }
  }
  
  /**
   * This model is reached only through nest2 of DefaultTestNestModel. It shares that model's
   * scalar, map and list keys, adds anyValue and nests no further.
   */
  public interface DefaultTestSharedModel : com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseModel {
    /**
     * The intNum default declared below is 0, not the 1 declared in the other two models.
     */
    @BridgeParam(isRequired=false, keyPath="anyValue", isGetter=true)
    public abstract fun getAnyValue(): Object?
    
    @BridgeParam(isRequired=false, keyPath="intNum", isGetter=true, defaultValue=DefaultValue(type=DefaultType.INT, intValue=0))
    public abstract fun getIntNum(): Number?
    
    @BridgeParam(isRequired=false, keyPath="doubleNum", isGetter=true, defaultValue=DefaultValue(type=DefaultType.DOUBLE, doubleValue=123.31))
    public abstract fun getDoubleNum(): Number?
    
    @BridgeParam(isRequired=false, keyPath="boolValue", isGetter=true, defaultValue=DefaultValue(type=DefaultType.BOOL, boolValue=true))
    public abstract fun getBoolValue(): Boolean
    
    /**
     * These two keys are declared nullable and without defaults.
     */
    @BridgeParam(isRequired=false, keyPath="mapAny", isGetter=true)
    public abstract fun getMapAny(): Map<String, Object?>?
    
    @BridgeParam(isRequired=false, keyPath="listAny", isGetter=true)
    public abstract fun getListAny(): List<Object?>?
  }
}
