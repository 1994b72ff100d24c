/*
 * Builds the query string for a verification page. A subclass supplies the scene type, endpoint
 * and timeout. buildQuery starts a builder from the scene, endpoint and activity, adds preload
 * when set, and then lets the subclass append its own parameters.
 */
package com.bytedance.bdturing.verify.query

import android.app.Activity
import com.bytedance.bdturing.init.QueryBuilder
import com.bytedance.bdturing.runtime.QueryUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect

abstract class BaseQuery {
    companion object {
        @JvmField
        var redirect: ChangeQuickRedirect? = null
    }

    var label = ""
        set(value) {
            // When the redirect handles the call, the new value is not stored.
            if (PatchProxy.proxy(arrayOf<Any>(value), this, redirect, false, 18754).isSupported) return
            field = value
        }

    open var enabled = false
    var backable = true
    var cancelable = true
    var isReady = false
        private set
    private var preload = false
    var activity: Activity? = null

    abstract val sceneType: Int
    abstract val endpoint: String
    abstract val timeout: Int

    fun buildQuery(): String {
        // A supported redirect result replaces the whole built string.
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, redirect, false, 18755)
        if (result.isSupported) {
            return result.result as String
        }
        QueryBuilder.createQueryBuilder(sceneType, endpoint, activity).let {
            if (preload) QueryUtils.appendQuery(it, "preload", 1)
            // This runs last, so a subclass can still rewrite or clear what was built before it.
            it.appendParams()
            return it.toString()
        }
    }

    abstract fun StringBuilder.appendParams()
}
