/*
 * Holds bridge method handlers and releases the stateful ones before emptying itself.
 */
package com.bytedance.sdk.xbridge.cn.protocol

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.sdk.xbridge.cn.registry.core.MethodRegistry

class StatefulMethodRegistry : MethodRegistry(50) {

    /**
     * 释放所有已注册的状态方法，然后清理注册表
     */
    fun releaseAll() {
        // A supported patch result returns early, skipping both the release loop and clear.
        if (PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 53318).isSupported) return
        // 遍历所有已注册的方法
        getMethodMap().forEach { (_, map) ->
            map.forEach { (_, handler) ->
                if (handler is StatefulMethod) {
                    handler.release()
                }
            }
        }
        // Clearing comes after the loop, so every StatefulMethod handler is released before the
        // registry drops it.
        clear()
    }

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }
}
