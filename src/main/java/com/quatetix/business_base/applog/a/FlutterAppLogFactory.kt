/*
 * Supplies the Flutter layer with an AppLog handler: create delegates to createHandler, which
 * builds a new FlutterAppLogHandler on the factory's context at each call.
 */
package com.quatetix.business_base.applog.a

import android.content.Context
import com.valneren.flutter.a.FlutterHandler
import com.valneren.flutter.c.ServiceFactory
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * 创建 AppLog Flutter 处理器的工厂
 */
class FlutterAppLogFactory(private val context: Context) : ServiceFactory<Any> {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun create(): Any {
        return createHandler()
    }

    fun createHandler(): FlutterHandler {
        // When PatchProxy reports isSupported, its result is cast to FlutterHandler and returned,
        // and no new handler is built.
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 3390)
        if (result.isSupported) {
            return result.result as FlutterHandler
        }
        return FlutterAppLogHandler(context)
    }

}
