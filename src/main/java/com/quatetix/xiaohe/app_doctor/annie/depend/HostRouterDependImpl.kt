/*
 * Supplies the routing hooks the bridge runtime asks for. The route handler list holds one
 * SchemaOpenDepend, while the exception handler and openSchema fall through to the interface's
 * default implementations. closeView closes a container by its ID through BulletSdk.
 */
package com.quatetix.xiaohe.app_doctor.annie.depend

import android.content.Context
import com.bytedance.sdk.xbridge.cn.runtime.depend.IHostRouterDepend

/**
 * Only the handler list and closeView differ from the interface defaults; the other two overrides
 * just call super.
 */
class HostRouterDependImpl: IHostRouterDepend {

    /**
     * @return handler列表，在此handler列表中注册了Route handler
     */
    override fun provideRouteOpenHandlerList(bridgeContext: com.bytedance.sdk.xbridge.cn.registry.core.BridgeCallContext?): List<com.bytedance.sdk.xbridge.cn.runtime.depend.HandlerNode>? {
        // A new list and handler are built on every call, so no handler state carries over between
        // calls.
        return listOf(
            SchemaOpenDepend(),
        )
    }

    /**
     * 向SDK提供handler中抛出异常列表拦截方法的实现
     */
    override fun provideRouteOpenExceptionHandler(bridgeContext: com.bytedance.sdk.xbridge.cn.registry.core.BridgeCallContext?) =
        super.provideRouteOpenExceptionHandler(bridgeContext)

    /**
     * 跳转接口
     */
    override fun openSchema(
        bridgeCallContext: com.bytedance.sdk.xbridge.cn.registry.core.BridgeCallContext?,
        schema: String?,
        param: Map<String, Any?>?,
        context: Context?
    ) = super.openSchema(bridgeCallContext, schema, param, context)

    /**
     * 关闭指定容器的页面
     */
    override fun closeView(
        bridgeContext: com.bytedance.sdk.xbridge.cn.registry.core.BridgeCallContext?,
        containerID: String?,
        isCombineSession: Boolean
    ): Boolean = if (containerID != null) {
        // A null containerID returns false without calling BulletSdk.close. Otherwise the result of BulletSdk.close is
        // returned as it is. isCombineSession is not read.
        com.bytedance.ies.bullet.base.BulletSdk.close(containerID)
    }else false

}
