/*
 * Answers "x.canIUse" by looking up the requested name in the MethodLookup service under the
 * caller's namespace. On a hit it reports isAvailable true, plus the params and results names it
 * reads by reflection from the BridgeFields annotation on a declared field of the method class's
 * superclass. On a miss, or when there is no MethodLookup service, it reports isAvailable false.
 * An empty name fails with -3.
 */
package com.bytedance.sdk.xbridge.cn.methods2

import com.bytedance.sdk.xbridge.cn.host.MethodLookup
import com.bytedance.sdk.xbridge.cn.registry.core.BridgeCallContext
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeFields
import com.bytedance.sdk.xbridge.cn.registry.core.utils.ModelCreator
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.CompletionBlock
import java.lang.reflect.Field

class CanIUseMethodImpl : CanIUseMethod() {

    override fun handle(
        bridgeContext: BridgeCallContext,
        params: CanIUseParams,
        block: CompletionBlock<CanIUseResult>
    ) {
        if (params.method.isNullOrEmpty()) {
            CompletionBlock.CompletionHelper.fail(block, -3)
            return
        }
        val method = params.method
        val lookup = bridgeContext.getService(MethodLookup::class.java)
        // The namespace comes from the current call, so the same name can be found in one
        // namespace and be missing in another.
        val bridgeMethod = lookup?.lookupMethod(bridgeContext.params.namespace, method)

        if (bridgeMethod != null) {
            val result = ModelCreator.create(CanIUseResult::class)
            result.isAvailable = true
            // Any reflection failure is swallowed, so the caller still gets success with
            // isAvailable true and perhaps no lists.
            try {
                // The instance is built with the no-argument constructor only to reach its class.
                // Its superclass is the abstract declaration that holds the annotated name field,
                // e.g. CanIUseMethodImpl to CanIUseMethod.
                val clz = bridgeMethod.javaClass.newInstance()
                val clzClazz = clz.javaClass.superclass ?: return
                val fields: Array<Field?> = clzClazz.declaredFields ?: return
                // Only the first annotated field is used; if there is none, both lists stay unset.
                val field = fields.find {
                    it?.isAnnotationPresent(BridgeFields::class.java)?:false
                } ?: return
                field.isAccessible = true
                if (field.isAnnotationPresent(BridgeFields::class.java)) {
                    val annotation = field.getAnnotation(BridgeFields::class.java)
                    result.params = annotation.params.toList()
                    result.results = annotation.results.toList()
                }
            } catch (e: Exception) {
                // do nothing.
            } finally {
                // the result is reported also after an early return above
                CompletionBlock.CompletionHelper.success(block, result)
            }
        } else {
            val result = ModelCreator.create(CanIUseResult::class)
            result.isAvailable = false
            CompletionBlock.CompletionHelper.success(block, result)
        }
    }

}
