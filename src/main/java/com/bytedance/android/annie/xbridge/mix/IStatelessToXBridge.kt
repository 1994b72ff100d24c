/*
 * Exposes a jsbridge2 stateless method as an A2B bridge method. A single StatelessBridgeMethod
 * instance is created on first need and shared by every call. It is also used at construction to
 * derive access from its permission group. Each handle call sets a new proxy from
 * createTerminateCallback and invokes the method synchronously with the parsed params and a new
 * CallContext. The return value is passed to onSuccess.
 */
package com.bytedance.android.annie.xbridge.mix

import android.util.Log
import com.bytedance.ies.bullet.core.context.ContextRegistry
import com.bytedance.ies.bullet.service.base.bridge.IBridgeMethod.Access
import com.bytedance.ies.web.jsbridge2.BaseStatelessMethod
import com.bytedance.ies.web.jsbridge2.CallContext
import com.bytedance.ies.web.jsbridge2.PermissionGroup
import com.bytedance.ies.web.jsbridge2.StatelessBridgeMethod
import com.bytedance.sdk.xbridge.cn.protocol.StatefulMethod
import org.json.JSONObject

abstract class  IStatelessToXBridge (contextProviderFactory: ContextRegistry) : BaseA2BBridgeMethod(contextProviderFactory),
    StatefulMethod {
    override var needCallback: Boolean = true
    /**
     * Usually already set during construction by getMethodProcess, which runs to initialise
     * access.
     */
    var method: StatelessBridgeMethod<Any, Any>? = null

    override var access: Access = getMethodProcess()
    override fun handle(params: JSONObject, iReturn: A2BResultCallback) {
        if (method == null) {
            method = createStatelessMethod(contextProviderFactory) as StatelessBridgeMethod<Any, Any>
        }
        try {
            val method = this.method
            if (method != null) {
                // The shared instance gets a new proxy on every call, so its proxy always belongs
                // to the latest caller.
                method?.proxy = createTerminateCallback(iReturn)
                // The returned value reaches onSuccess, where CallbackAdapter converts it to JSON
                // for the framework callback.
                iReturn.onSuccess(method.invokeProxy(JsonResultParser.invokeGenericTarget(params.toString(), method), getCallContext()))
                Log.i("ToXBridge", "StatelessMethod===>${this.method}")
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            iReturn.onError(e)
        }
    }


    private fun getMethodProcess(): Access {
        if (method == null) {
            method = createStatelessMethod(contextProviderFactory) as StatelessBridgeMethod<Any, Any>
        }

        // Example: PUBLIC maps to Access.PUBLIC, and a null method or an unlisted group falls back
        // to Access.PRIVATE.
        return when (method?.permissionGroup ?: PermissionGroup.PRIVATE) {
            PermissionGroup.PRIVATE -> Access.PRIVATE
            PermissionGroup.PROTECTED -> Access.PROTECT
            PermissionGroup.PUBLIC -> Access.PUBLIC
            PermissionGroup.SECURE -> Access.SECURE
            else -> Access.PRIVATE
        }
    }



    override fun release() {
    }

    private fun getCallContext(): CallContext {
        // Builds a new CallContext on every call rather than caching one.
        return buildJsBridge(contextProviderFactory)
    }

    /**
     * 创建无状态的bridge方法
     */
    abstract fun createStatelessMethod(contextProviderFactory: ContextRegistry): BaseStatelessMethod<*, *>?

}
