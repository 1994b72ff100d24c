package com.bytedance.sdk.xbridge.cn.runtime.depend

import android.app.Activity

/**
 * The host app's account for x.login and x.logout.
 */
interface IHostUserDepend {
    fun hasLogin(): Boolean

    /**
     * The signed-in user's id (the user-domain storage's owner), null when nobody is signed in.
     */
    fun getUserId(): String? = null

    fun getSecUid(): String? = null

    fun getUniqueID(): String? = null

    fun getNickname(): String? = null

    fun getAvatarURL(): String? = null

    fun getBoundPhone(): String? = null

    fun getUserModelExt(): UserModelExt? = null

    fun login(activity: Activity, loginCallback: ILoginStatusCallback, params: Map<String, String>?)

    fun login(activity: Activity, loginCallback: ILoginStatusCallback, params: Map<String, String>?, tips: LoginParamsExt)

    fun logout(activity: Activity, logoutCallback: ILogoutStatusCallback, params: Map<String, String>?)

    interface ILoginStatusCallback {
        fun onSuccess()

        fun onFail()
    }

    interface ILogoutStatusCallback {
        fun onSuccess()

        fun onFail()
    }

    /**
     * Further user data the host may give; the app gives none.
     */
    class UserModelExt

    /**
     * Login options beyond the params map: whether the page stays open meanwhile.
     */
    class LoginParamsExt {
        var isKeepOpen: Boolean = true
    }
}

/**
 * The host app's page routing: openSchema opens a page (x.open) through the host's route handlers, asked
 * in order until one opens it (a handler that throws goes to the exception handler); closeView closes a
 * container's page.
 */
interface IHostRouterDepend {
    fun provideRouteOpenHandlerList(bridgeContext: com.bytedance.sdk.xbridge.cn.registry.core.BridgeCallContext?): List<HandlerNode>? = null

    fun provideRouteOpenExceptionHandler(bridgeContext: com.bytedance.sdk.xbridge.cn.registry.core.BridgeCallContext?): HandlerNode? = null

    fun openSchema(bridgeCallContext: com.bytedance.sdk.xbridge.cn.registry.core.BridgeCallContext?, schema: String?, param: Map<String, Any?>?, context: android.content.Context?): Boolean {
        if (schema.isNullOrEmpty()) return false
        @Suppress("UNCHECKED_CAST")
        val extra = param.orEmpty().filterValues { it != null } as Map<String, Any>
        return try {
            provideRouteOpenHandlerList(bridgeCallContext).orEmpty().any { it.handle(schema, extra, context) }
        } catch (e: Exception) {
            provideRouteOpenExceptionHandler(bridgeCallContext)?.handle(schema, extra, context) ?: false
        }
    }

    fun closeView(bridgeContext: com.bytedance.sdk.xbridge.cn.registry.core.BridgeCallContext?, containerID: String?, animated: Boolean): Boolean
}
