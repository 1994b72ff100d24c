/*
 * Exposes a jsbridge2 stateful method as an A2B bridge method. Each handle call takes one
 * StatefulBridgeMethod instance: the one created while computing access, if it is still unused, or
 * else a new one from createStatefulMethod. The instance is queued in methods, gets its proxy from
 * createCallback and is invoked with a CallContext from buildJsBridge. The MethodRegistrar passed
 * to createCallback removes the instance from the queue. release terminates whatever is still
 * queued and empties the queue.
 */
package com.bytedance.android.annie.xbridge.mix

import android.util.Log
import com.bytedance.ies.bullet.core.context.ContextRegistry
import com.bytedance.ies.bullet.service.base.bridge.IBridgeMethod.Access
import com.bytedance.ies.web.jsbridge2.BaseStatefulMethod
import com.bytedance.ies.web.jsbridge2.PermissionGroup
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod
import org.json.JSONObject
import java.util.concurrent.ConcurrentLinkedQueue

abstract class IStatefulToXBridge(contextProviderFactory: ContextRegistry) :
    BaseA2BBridgeMethod(contextProviderFactory) {
    /**
     * Holds the instance created while computing access, so the first handle call can reuse it
     * instead of creating another.
     */
    @Volatile
    private var tempMethod: StatefulBridgeMethod<Any, Any>? = null
    /**
     * A concurrent queue of instances that handle has started and that have not yet been removed
     * by their callback.
     */
    private var methods: ConcurrentLinkedQueue<StatefulBridgeMethod<Any, Any>> = ConcurrentLinkedQueue()
    private var bridgeAccess: Access? = null

    override fun handle(params: JSONObject, iReturn: A2BResultCallback) {
        var tempMethod = this.tempMethod
        if (tempMethod == null) {
            tempMethod = createStatefulMethod(contextProviderFactory) as StatefulBridgeMethod<Any, Any>
        }
        // Cleared so the cached instance serves at most one call; later calls create their own.
        this.tempMethod = null
        try {
            val callContext = buildJsBridge(contextProviderFactory)
            methods.add(tempMethod)
            tempMethod?.proxy = createCallback(tempMethod, invokeCallBack, callContext, iReturn)
            tempMethod?.invokeProxy(JsonResultParser.invokeTarget(params.toString(), tempMethod), callContext)
            Log.i("ToXBridge", "StatefulMethod===>$tempMethod")
        } catch (e: Throwable) {
            e.printStackTrace()
            // Any throwable from building the context, setting the proxy or invoking is sent to
            // onError, which CallbackAdapter turns into BridgeResults.errorToJson.
            iReturn.onError(e)
        }
    }

    // a new callback on each access; it drops the finished method from the queue
    private val invokeCallBack: MethodRegistrar
        get() = MethodRemovalCallback(this)

    private class MethodRemovalCallback(private val bridge: IStatefulToXBridge) :
        MethodRegistrar

    {

        override fun registerMethod(method: StatefulBridgeMethod<Any, Any>) {
            bridge.methods.remove(method)
        }
    }

    /**
     * Computed once when the object is constructed.
     */
    override var access: Access = methodProcess

    private val methodProcess: Access
        get() = run {
            // The first computation creates an instance and caches both it (in tempMethod) and its
            // mapped access; later reads return the cached access.
            if (bridgeAccess == null) {
                tempMethod = createStatefulMethod(contextProviderFactory) as StatefulBridgeMethod<Any, Any>
                bridgeAccess = getMethodAccess(tempMethod)
            }
            bridgeAccess ?: Access.PRIVATE
        }

    private fun getMethodAccess(statefulMethod: StatefulBridgeMethod<Any, Any>?) =
        when (statefulMethod?.permissionGroup ?: PermissionGroup.PRIVATE) {
            PermissionGroup.PRIVATE -> Access.PRIVATE
            PermissionGroup.PROTECTED -> Access.PROTECT
            PermissionGroup.PUBLIC -> Access.PUBLIC
            PermissionGroup.SECURE -> Access.SECURE
            else -> Access.PRIVATE
        }


    /**
     * 创建有状态的bridge方法
     */
    abstract fun createStatefulMethod(contextProviderFactory: ContextRegistry): BaseStatefulMethod<*, *>?

    override fun release() {
        // Stops the proxy of each instance still in flight before dropping it.
        methods.forEach { it?.terminateActualProxy() }
        methods.clear()
        tempMethod = null
    }


}
