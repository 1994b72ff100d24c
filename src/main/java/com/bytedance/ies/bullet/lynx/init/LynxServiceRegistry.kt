/*
 * Base for registries that supply Lynx services keyed by class and that can be set up with the
 * application and a Lynx context.
 */
package com.bytedance.ies.bullet.lynx.init

import android.app.Application
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.zenlafen.tasm.e_2

abstract class LynxServiceRegistry {

    private var serviceMap: Map<Class<*>, Any>? = null

    /**
     * The private map is never assigned here, so this returns null unless a subclass overrides it.
     */
    open fun getServiceMap(): Map<Class<*>, Any>? {
        return serviceMap
    }


    // 默认实现不做任何处理
    open fun init(context: Application, lynxContext: e_2) {
        if (PatchProxy.proxy(arrayOf(context, lynxContext ), this, changeQuickRedirect, false, 28860).isSupported) {
            return
        }
    }

    companion object {

        @JvmStatic
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }


}
