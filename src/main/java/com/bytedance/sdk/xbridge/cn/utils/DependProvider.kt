/*
 * Resolves host dependencies for one bridge call. Most getters look first among the call context's
 * services, then in the app-wide DependencyHub, and answer null when neither has one. A null
 * context goes straight to DependencyHub. The style UI getter never answers null, because it falls
 * back to DefaultHostStyleUI. The user and router getters skip the call context and read
 * DependencyHub alone.
 */
package com.bytedance.sdk.xbridge.cn.utils

import com.bytedance.sdk.xbridge.cn.registry.core.BridgeCallContext
import com.bytedance.sdk.xbridge.cn.runtime.depend.DependencyHub
import com.bytedance.sdk.xbridge.cn.ui.host.DefaultHostStyleUI
import com.bytedance.sdk.xbridge.cn.runtime.depend.IHostExternalStorageDepend
import com.bytedance.sdk.xbridge.cn.runtime.depend.IHostLocationPermissionDepend
import com.bytedance.sdk.xbridge.cn.runtime.depend.IHostLogDependV2
import com.bytedance.sdk.xbridge.cn.runtime.depend.IHostNetworkDepend
import com.bytedance.sdk.xbridge.cn.runtime.depend.IHostPermissionDepend
import com.bytedance.sdk.xbridge.cn.runtime.depend.IHostRouterDepend
import com.bytedance.sdk.xbridge.cn.runtime.depend.IHostStyleUIDepend
import com.bytedance.sdk.xbridge.cn.runtime.depend.IHostUserDepend

/**
 * A depend for one call: the container's own (a service of its bridge host) before the app's
 * (DependencyHub).
 */
object DependProvider {
    /**
     * instance is the object itself, so DependProvider.instance.x and DependProvider.x are the
     * same call.
     */
    val instance: DependProvider
        get() = this

    /**
     * A service on the call context wins even when DependencyHub also has one, so one container
     * can override the app-wide depend.
     */
    private fun <T : Any> find(context: BridgeCallContext?, clazz: Class<T>): T? =
        context?.getService(clazz) ?: DependencyHub.get(clazz)

    /**
     * Without a host UI, the tree's default one (system toasts) serves.
     */
    fun getHostStyleUIDepend(context: BridgeCallContext?): IHostStyleUIDepend? =
        find(context, IHostStyleUIDepend::class.java) ?: DefaultHostStyleUI()

    /**
     * No default here; a null return is left to each caller.
     */
    fun getPermissionDepend(context: BridgeCallContext?): IHostPermissionDepend? = find(context, IHostPermissionDepend::class.java)

    fun getLocationPermissionDepend(context: BridgeCallContext?): IHostLocationPermissionDepend? =
        find(context, IHostLocationPermissionDepend::class.java)

    fun getHostLogDepend(context: BridgeCallContext?): IHostLogDependV2? = find(context, IHostLogDependV2::class.java)

    fun getNetworkDepend(context: BridgeCallContext?): IHostNetworkDepend? = find(context, IHostNetworkDepend::class.java)

    fun getExternalStorageDepend(context: BridgeCallContext?): IHostExternalStorageDepend? =
        find(context, IHostExternalStorageDepend::class.java)

    /**
     * These two take no context, so no container can override them.
     */
    fun getUserDepend(): IHostUserDepend? = DependencyHub.get(IHostUserDepend::class.java)

    fun getRouterDepend(): IHostRouterDepend? = DependencyHub.get(IHostRouterDepend::class.java)
}
